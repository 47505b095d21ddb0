/*
 * Exports meter data as CSV files and uploads them to an FTP server, one scheduled task per
 * StartExec call. StartExec turns the task's execution time and cycle into a reading window,
 * stored in instance fields (sDate/eDate, plus FDATE, FDATE1, FDATE2, rDate and FPeriod). It then
 * branches on the task key: 041/042 export day or month freezing history through CDNKwhReport, 043
 * exports events through SendEvent, and 044 exports load readings through PrepareData and
 * LoadDevice2. Each export builds CSV text in memory and starts a new file at about 100000 rows.
 * SaveCsvFile writes each file and SendToFtp uploads the list. The outcome text is left in
 * FResultMsg and returned, and because all these helpers share the instance fields, every export
 * must run after StartExec has set them.
 */
package com.syviren.tp.service.impl;

import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.AmrDeviceProfile;
import com.syviren.model.AmrEvent;
import com.syviren.model.AmrFields;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.AmrRead;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpEventCode;
import com.syviren.tp.dao.AaTaskPlanMapper;
import com.syviren.tp.dao.AmrDeviceProfileMapper;
import com.syviren.tp.dao.AmrEventMapper;
import com.syviren.tp.dao.AmrMonthFreezingMapper;
import com.syviren.tp.dao.AmrReadFMapper;
import com.syviren.tp.dao.AmrReadIMapper;
import com.syviren.tp.dao.AmrReadKwhMapper;
import com.syviren.tp.dao.AmrReadMapper;
import com.syviren.tp.dao.AmrReadPMapper;
import com.syviren.tp.dao.AmrReadPfMapper;
import com.syviren.tp.dao.AmrReadUMapper;
import com.syviren.tp.dto.AmrReadF;
import com.syviren.tp.dto.AmrReadI;
import com.syviren.tp.dto.AmrReadKwh;
import com.syviren.tp.dto.AmrReadP;
import com.syviren.tp.dto.AmrReadPf;
import com.syviren.tp.dto.AmrReadU;
import com.syviren.tp.dto.LoadDevice;
import com.syviren.tp.dto.TAmDevice;
import com.syviren.tp.dto.TParam;
import com.syviren.tp.dto.TRead;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class u_tp_csv {

	private static final Logger logger = LoggerFactory.getLogger(u_tp_csv.class);

	/**
	 * Shared full-timestamp formatter used for the window bounds and the allRecords keys.
	 * SimpleDateFormat is not thread-safe; in the shown code it is reached only through the
	 * synchronized StartExec.
	 */
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Cycle type of the current task ("1" to "5"); it decides which unit the window in StartExec
	 * is measured in.
	 */
	String FDATA_TYPE;
	/**
	 * Task key of the current run ("041" to "044"); SaveCsvFile, LoadDevice and the result
	 * messages branch on it.
	 */
	String FType;
	/**
	 * End of the reading window: the last second of the period just before the execution time.
	 */
	String FDATE;
	/**
	 * Start of the reading window, formatted as a full timestamp, except in task 042, where it is
	 * year-month only.
	 */
	String FDATE1;
	/**
	 * Set only for task 042: the last day of the previous month as yyyy-MM-dd, used as the date
	 * column in StaMonDevice.
	 */
	String FDATE2;
	/**
	 * Set only for task 042: the last second of the month of execution, the upper bound
	 * GetLastMonthProfile passes with eDate.
	 */
	String rDate;
	/**
	 * sDate and eDate are the query window read by the mapper calls in GetRemainKwh, StaProfile,
	 * SendEvent and PrepareData.
	 */
	String sDate;
	String eDate;

	String TType;

	/**
	 * Period label written into every freezing-history row and used as the query key: yyyyMMdd for
	 * 041, yyyyMM for 042.
	 */
	String FPeriod;
	/**
	 * Load readings built by PrepareData, keyed by "deviceNum|yyyy-MM-dd HH:mm:ss". Each array
	 * holds one slot per requested field code, in the order the codes were given.
	 */
	Map<String, String[]> allRecords = new HashMap<String, String[]>();

	@Autowired
	AaTaskPlanMapper aaTaskPlanMapper;

	@Autowired
	AmrDeviceProfileMapper amrDeviceProfileMapper;

	@Autowired
	AmrReadMapper amrReadMapper;

	@Autowired
	AmrReadUMapper amrReadUMapper;

	@Autowired
	AmrReadIMapper amrReadIMapper;

	@Autowired
	AmrReadFMapper amrReadFMapper;

	@Autowired
	AmrReadKwhMapper amrReadKwhMapper;

	@Autowired
	AmrReadPfMapper amrReadPfMapper;

	@Autowired
	AmrReadPMapper amrReadPMapper;

	@Autowired
	SysDictionaryMapper sysdic;

	@Autowired
	AmrMonthFreezingMapper amrMonthFreezingMapper;

	@Autowired
	AmrEventMapper amrEventMapper;

	/**
	 * Column separator for every CSV line this class builds.
	 */
	private String split = ",";

	/**
	 * Outcome text of the last export. It is an instance field, so a call that sets no message
	 * returns the previous one.
	 */
	private String FResultMsg = "";

	/**
	 * Success flag of the last export; StartExec returns only the message.
	 */
	private Boolean FResult;

	/**
	 * Runs one task and returns its result message. It is synchronized because every step reads or
	 * writes the shared window, key and result fields. Any exception from the export steps,
	 * including file and dictionary failures, is logged and rethrown as IllegalStateException.
	 */
	public synchronized String StartExec(TParam AParam) {
		SimpleDateFormat sd1 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sd3 = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat sd4 = new SimpleDateFormat("yyyyMM");

		FDATA_TYPE = AParam.getDATE_TYPE();

		Short aCycle = 1;
		// The cycle type, not DATE_TYPE, is what the branches below test, because this assignment
		// overwrites the previous one. aCycle is the number of units the window reaches back.
		FDATA_TYPE = AParam.getCYCLE_TYPE().toString();
		aCycle = AParam.getCYCLE();

		Calendar cal = Calendar.getInstance();
		cal.setTime(AParam.getEXEC_TIME());

		// Minute cycle. With execution at 10:15:30 and aCycle 15, FDATE becomes 10:14:59 (seconds
		// set to 59, then one minute back) and FDATE1 becomes 10:00:30. FDATE1 keeps the execution
		// seconds.
		if (FDATA_TYPE.equals("1")) {
			cal.set(Calendar.SECOND, 59);// 将当前时间的秒钟位调整到59
			cal.add(Calendar.MINUTE, -1); // 前推1分钟到上次抄表时间。
			FDATE = sd.format(cal.getTime());

			cal.setTime(AParam.getEXEC_TIME());
			cal.add(Calendar.MINUTE, 0 - aCycle); // 往前推设置周期到上次抄表时间。
			FDATE1 = sd.format(cal.getTime());

			sDate = FDATE1;
		} else if (FDATA_TYPE.equals("2")) {
			cal.set(Calendar.MINUTE, 0); // 将当前时间调整到分钟位为0
			cal.set(Calendar.SECOND, 0); // 将当前时间调整到秒钟位为0

			cal.add(Calendar.SECOND, -1); // 前推1秒钟到上次抄表时间。
			FDATE = sd.format(cal.getTime());

			cal.setTime(AParam.getEXEC_TIME());
			cal.add(Calendar.HOUR, 0 - aCycle); // 往前推设置周期到上次抄表时间。
			FDATE1 = sd.format(cal.getTime());

			sDate = FDATE1;
		} else if (FDATA_TYPE.equals("3")) {
			cal.set(Calendar.HOUR_OF_DAY, 0); // 将当前时间调整到小时位为0
			cal.set(Calendar.MINUTE, 0); // 将当前时间调整到分钟位为0
			cal.set(Calendar.SECOND, 0); // 将当前时间调整到秒钟位为0

			cal.add(Calendar.SECOND, -1); // 前推1秒钟到上次抄表时间。
			FDATE = sd.format(cal.getTime());

			cal.add(Calendar.SECOND, 1); // 匹配上次时间。
			cal.add(Calendar.DAY_OF_MONTH, 0 - aCycle); // 往前推设置周期到上次抄表时间。

			FDATE1 = sd.format(cal.getTime());

			sDate = FDATE1;
		} else if (FDATA_TYPE.equals("4")) {
			cal.set(Calendar.DAY_OF_MONTH, 1); // 将当前时间调整到日期位为1
			cal.set(Calendar.HOUR_OF_DAY, 0); // 将当前时间调整到小时位为0
			cal.set(Calendar.MINUTE, 0); // 将当前时间调整到分钟位为0
			cal.set(Calendar.SECOND, 0); // 将当前时间调整到秒钟位为0

			cal.add(Calendar.SECOND, -1); // 前推1秒钟到上次抄表时间。
			FDATE = sd.format(cal.getTime());

			cal.setTime(AParam.getEXEC_TIME());
			cal.add(Calendar.MONTH, 0 - aCycle); // 往前推设置周期到上次抄表时间。
			FDATE1 = sd.format(cal.getTime());

			sDate = FDATE1;
		} else if (FDATA_TYPE.equals("5")) {
			cal.set(Calendar.MONTH, Calendar.JANUARY); // 将当前时间调整到月份位为1
			cal.set(Calendar.DAY_OF_MONTH, 1); // 将当前时间调整到日期位为1
			cal.set(Calendar.HOUR_OF_DAY, 0); // 将当前时间调整到小时位为0
			cal.set(Calendar.MINUTE, 0); // 将当前时间调整到分钟位为0
			cal.set(Calendar.SECOND, 0); // 将当前时间调整到秒钟位为0

			cal.add(Calendar.SECOND, -1); // 前推1秒钟到上次抄表时间。
			FDATE = sd.format(cal.getTime());

			cal.setTime(AParam.getEXEC_TIME());
			cal.add(Calendar.YEAR, 0 - aCycle); // 往前推设置周期到上次抄表时间。
			FDATE1 = sd.format(cal.getTime());

			sDate = FDATE1;
		}

		// For a cycle type outside "1" to "5" no branch runs, so FDATE, FDATE1 and sDate keep
		// whatever an earlier call on this instance left.
		eDate = FDATE;

		FType = AParam.getKEY();// 任务类型号

		try {
			// Day freezing export. FPeriod is the execution day as yyyyMMdd, and CDNKwhReport with
			// type "0" reads the day table for that period.
			if (AParam.getKEY().equals("041")) {
				FPeriod = sd1.format(AParam.getEXEC_TIME());
				TType = "0";
				// PARAMS holds the |-separated field codes to export. With none given, nothing is
				// queried and only the message is set.
				if (AParam.getPARAMS().equals("")) {
					FResult = false;
					FResultMsg = "041 Params is empty,do not execute!";
					logger.info(FResultMsg);
				} else {
					FResult = CDNKwhReport("0", AParam.getPARAMS());
				}
			} else if (AParam.getKEY().equals("042")) {
				// Month freezing window. With aCycle 1 and execution in month M: FDATE2 is the
				// last day of M-1, FDATE and eDate are its last second, sDate is the first second
				// of M-1, rDate is the last second of M, and FPeriod is M as yyyyMM.
				TType = "1";
				cal.setTime(AParam.getEXEC_TIME());
				cal.set(Calendar.DAY_OF_MONTH, 1); // 将当前时间调整到本月日期位为1
				cal.set(Calendar.HOUR_OF_DAY, 0); // 将当前时间调整到小时位为0
				cal.set(Calendar.MINUTE, 0); // 将当前时间调整到分钟位为0
				cal.set(Calendar.SECOND, 0); // 将当前时间调整到秒钟位为0

				// 查询上个月最后时刻和上月上次数据。
				cal.add(Calendar.DAY_OF_MONTH, -1); // 前推1天到当前月上月。
				FDATE2 = sd2.format(cal.getTime());

				cal.setTime(AParam.getEXEC_TIME());
				cal.set(Calendar.DAY_OF_MONTH, 1); // 将当前时间调整到本月日期位为1
				cal.set(Calendar.HOUR_OF_DAY, 0); // 将当前时间调整到小时位为0
				cal.set(Calendar.MINUTE, 0); // 将当前时间调整到分钟位为0
				cal.set(Calendar.SECOND, 0); // 将当前时间调整到秒钟位为0

				cal.add(Calendar.DAY_OF_MONTH, -1); // 前推1天到当前月上月。
				FDATE2 = sd2.format(cal.getTime());

				cal.add(Calendar.DAY_OF_MONTH, 1); // 后推1天到本月初。
				cal.add(Calendar.SECOND, -1); // 前推1秒到上个月底。
				FDATE = sd.format(cal.getTime());

				// 抄表数据时段。
				cal.add(Calendar.SECOND, 1); // 后推1秒到本月初。
				// Steps back from the first instant of the execution month, so the start always
				// falls on a month boundary.
				cal.add(Calendar.MONTH, -aCycle); // 前推设置周期的月数
				FDATE1 = sd3.format(cal.getTime());

				// 用电量起始时间
				sDate = sd.format(cal.getTime());

				// 推到本月月底
				cal.add(Calendar.MONTH, aCycle); // 后推设置周期的月数
				// Adding aCycle months back returns to the execution month; one more month minus
				// one second lands on its last second, which becomes rDate.
				cal.add(Calendar.MONTH, 1); // 后推1个月
				cal.add(Calendar.SECOND, -1); // 前推1秒到本月底。

				rDate = sd.format(cal.getTime());

				// 用电量结束时间
				eDate = FDATE;

				// 编号
				cal.setTime(AParam.getEXEC_TIME());
				FPeriod = sd4.format(cal.getTime());

				if (AParam.getPARAMS().equals("")) {
					FResult = false;
					FResultMsg = "042 Params is empty,do not execute!";
					logger.info(FResultMsg);
				} else {
					FResult = CDNKwhReport("1", AParam.getPARAMS());
				}
			} else if (AParam.getKEY().equals("043")) {
				// 事件
				FResult = SendEvent();
			} else if (AParam.getKEY().equals("044")) {
				// 导出负荷数据
				FResult = LoadDevice2(AParam.getPARAMS());
			}
		} catch (Exception e) {
			// Failures are logged here and then propagate to the caller. FResultMsg may still hold
			// the text of an earlier run.
			e.printStackTrace();
			logger.error("", e);
			throw new IllegalStateException(e);
		}
		// For an unknown key no branch runs and the previous FResultMsg is returned.
		return FResultMsg;
	}

	// 读取需要导出终端表号和类型
	private void LoadDevice() {
		// Builds day (041) or month (042) per-device lines from profile data via StaDayDevice or
		// StaMonDevice, saves them in files and uploads them, logging the outcome instead of
		// setting FResultMsg.
		String aLine = "";
		String DataList = "";
		String aFileName = "";
		String FileStr = "";
		boolean succ = false;
		String aTitle = "Meter No,Data Time,Active Energy(+) Total,Active Energy(+) T1,Active Energy(+) T2,Active Energy(+) T3,Active Energy(+) T4,Reactive Energy(+) Total,Meter Balance";

		List<String> aFileList = new ArrayList<String>();
		// One TAmDevice is reused for every device; its fields are overwritten on each pass.
		TAmDevice ADevice = new TAmDevice();
		int i = 1;
		List<LoadDevice> deviceList = aaTaskPlanMapper.getLoadDevice("");
		for (LoadDevice execing : deviceList) {
			// i counts devices, not lines. A file is saved once more than 100000 devices have been
			// visited, counting devices that produced an empty line.
			if (i > 100000) {
				if (DataList.length() > 0) {
					aFileName = SaveCsvFile(DataList, aTitle);
					aFileList.add(aFileName);
					FileStr = FileStr + "," + aFileName;
					DataList = "";
				}
				i = 1;
			}

			ADevice.setID(execing.getId());
			ADevice.setDEVICE_NUM(execing.getDeviceNum());
			ADevice.setPTCT(execing.getPtct());
			// FType picks the builder; for any other key aLine stays empty and the device adds
			// nothing.
			if (this.FType.equals("041")) {
				aLine = StaDayDevice(ADevice);
			} else if (this.FType.equals("042")) {
				aLine = StaMonDevice(ADevice);
			}
			// An empty line means the device had no total value and is left out.
			if (!aLine.equals("")) {
				DataList = DataList + aLine;
			}
			i++;
			aLine = "";
		}

		// Saves the rows left after the last full batch.
		if (DataList.length() > 0) {
			aFileName = SaveCsvFile(DataList, aTitle);
			aFileList.add(aFileName);
			FileStr = FileStr + "," + aFileName;
			DataList = "";
		}
		if (aFileList.size() > 0) {
			// Drops the comma that precedes the first name, since each name was appended as
			// ",name".
			FileStr = FileStr.substring(1, FileStr.length());
			// 发送文件
			succ = SendToFtp(aFileList);
			if (succ) {
				if (this.FType.equals("041")) {
					logger.info("041 Day Freezing Data :[" + FileStr + "] upload to FTP server success!");
				} else {
					logger.info("042 Month Freezing Data :[" + FileStr + "] upload to FTP server success!");
				}
			} else {
				if (this.FType.equals("041")) {
					logger.info("041 Day Freezing Data :[" + FileStr + "] upload to FTP server fail!");
				} else {
					logger.info("042 Month Freezing Data :[" + FileStr + "] upload to FTP server fail!");
				}
			}
		} else {
			if (this.FType.equals("041")) {
				logger.info("041 No Day Freezing Data can be exported");
			} else {
				logger.info("042 No Month Freezing Data can be exported");
			}
		}
	}

	/**
	 * Collects field name to value pairs from the profile rows of device ID for the given date
	 * under profile iFieldID. Each row offers 18 name/value slots. Slots with an empty name are
	 * skipped, and a later row overwrites a name already taken.
	 */
	private Map<String, String> GetLastDayProfile(String ID, String ADate, String iFieldID) {
		Map<String, String> rData = new HashMap<String, String>();
		String Key = "";
		String Value = "";
		List<AmrDeviceProfile> prolist = amrDeviceProfileMapper.selectByLastDayProfile(ID, iFieldID, ADate + "%");
		for (AmrDeviceProfile execing : prolist) {
			for (int i = 1; i <= 18; i++) {
				Key = execing.getFieldName(i);
				Value = execing.getFieldValue(i);
				if (!Key.equals(""))
					rData.put(Key, Value);
			}
		}
		return rData;
	}

	/**
	 * Builds the CSV rows of one device from allRecords, which PrepareData must fill first. The
	 * prefix includes the "|" so device "12" does not pick up keys of device "123". With key
	 * "12|T" and value {"220.1", null}, the row is "12,T,220.1,null", because a slot no source
	 * filled joins the text as null. Rows follow HashMap order, not time order.
	 */
	private List<String> getDeviceProfile(TAmDevice ADevice) {
		List<String> rData = new ArrayList<>();

		for (String key : allRecords.keySet()) {
			if (key.startsWith(ADevice.getDEVICE_NUM() + "|")) {
				String[] value = allRecords.get(key);

				String aTmp = "";

				for (int i = 0; i < value.length; i++) {
					aTmp = aTmp + "," + value[i];
				}
				rData.add(ADevice.getDEVICE_NUM() + "," + key.split("\\|")[1] + aTmp);

			}
		}
		return rData;

	}

	/**
	 * Builds one row per reading time of the device in sDate..eDate. For each time, GetProfile
	 * fetches the values and each column takes every value whose key occurs inside the field code.
	 * With fields [A, B] and values {A: 1}, the tail is ",1,". A time that yields no values
	 * produces no row.
	 */
	private List<String> StaProfile(TAmDevice ADevice, String AParam) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sd1 = new SimpleDateFormat("yyyyMMddHHmmss");

		String aDateTime = "";
		String aTmp = "";
		List<String> rData = new ArrayList<String>();
		Map<String, String> sValueList = new HashMap<String, String>();

		String iAPowerCode = "03474002"; // 三相有功功率。
		String[] FieldList;
		// With no codes given, a default list is used, and a device whose ATYPE is "3" gets the
		// other power code in the seventh column.
		if (AParam.equals("")) {
			if (ADevice.getATYPE().equals("3"))
				iAPowerCode = "03474102"; // 单相有功功率
			AParam = "03471102|03471202|03471302|03470102|03470202|03470302|" + iAPowerCode
					+ "|03474202|03474302|03473002|03472102|03472202|03472302|";
			AParam = AParam + "03000002|03001002|03002002|03003002|03004002|03040002|03560202";
		}

		// Turns "a|b" into "'a','b'", the quoted list the mapper queries receive as fStr.
		String fStr = "'" + AParam.replaceAll("\\|", "','") + "'";

		FieldList = AParam.split("\\|");

		List<TRead> readList = amrReadMapper.selectByTime(ADevice.getID(), this.sDate, this.eDate, fStr);
		for (TRead execing : readList) {
			aDateTime = sd.format(execing.getReadTime());
			sValueList = GetProfile(ADevice.getID(), aDateTime, fStr);
			if (sValueList.size() > 0) {
				aTmp = "";
				for (int i = 0; i <= FieldList.length - 1; i++) {
					aTmp = aTmp + ",";
					for (String key : sValueList.keySet()) {
						if (FieldList[i].indexOf(key) != -1) {
							aTmp = aTmp + sValueList.get(key);
						}
					}
				}
				rData.add(ADevice.getDEVICE_NUM() + "," + sd1.format(execing.getReadTime()) + aTmp);
			}
		}
		return rData;
	}

	/**
	 * Maps field name to value for the device readings at one exact time among the fields in fStr.
	 * Empty names are skipped and a repeated name keeps the last value.
	 */
	private Map<String, String> GetProfile(String ID, String ADate, String fStr) {
		Map<String, String> rData = new HashMap<String, String>();
		String Key = "";
		String Value = "";
		List<AmrRead> prolist = amrDeviceProfileMapper.selectByProfile2(ID, ADate, fStr);
		for (AmrRead execing : prolist) {
			Key = execing.getFieldName();
			Value = execing.getFieldValue();
			if (Key.equals(""))
				continue;
			else
				rData.put(Key, Value);
		}
		return rData;
	}

	/**
	 * Same mapping as GetProfile, but over the eDate..rDate bounds, so it is only meaningful after
	 * the 042 branch of StartExec has set rDate.
	 */
	private Map<String, String> GetLastMonthProfile(String ID) {
		Map<String, String> rData = new HashMap<String, String>();
		String Key = "";
		String Value = "";
		List<AmrRead> prolist = amrDeviceProfileMapper.selectByLastMonthProfile(ID, this.eDate, this.rDate);
		for (AmrRead execing : prolist) {
			Key = execing.getFieldName();
			Value = execing.getFieldValue();
			if (Key.equals(""))
				continue;
			else
				rData.put(Key, Value);
		}
		return rData;
	}

	/**
	 * Returns the stored value of field iFieldID in the sDate..eDate window as a number, or -1
	 * when the mapper returns an empty string. Callers turn -1 back into an empty column.
	 */
	private Double GetRemainKwh(String ID, String iDATE, String iFieldID) {
		String readValue = amrReadMapper.selectByValue(ID, this.sDate, this.eDate, iFieldID);
		if (!readValue.equals("")) {
			return Double.parseDouble(readValue);
		} else {
			return Double.parseDouble("-1");
		}
	}

	/**
	 * Builds the day line of one device from the total and tariff values stored for FDATE, the
	 * remaining value and one more stored value. The line reads number, date, total, T1, empty,
	 * T2, empty, T3, empty, T4, the extra value, and remaining, twelve columns in all. T5 to T8
	 * are collected but not written.
	 */
	private String StaDayDevice(TAmDevice ADevice) {
		String aLine = "";
		String TOTAL_KWH = "";
		String KWH_T1 = "";
		String KWH_T2 = "";
		String KWH_T3 = "";
		String KWH_T4 = "";
		String KWH_T5 = "";
		String KWH_T6 = "";
		String KWH_T7 = "";
		String KWH_T8 = "";
		String KWH_PR = "";

		String REMAIN_KWH = "";

		Map<String, String> LastDay = GetLastDayProfile(ADevice.getID(), this.FDATE, "07100002"); // 总电能数据。
		if (LastDay.size() > 0) {
			// 电能累加数据。
			if (!LastDay.get("03000002").equals(""))
				TOTAL_KWH = LastDay.get("03000002");
			if (!LastDay.get("03001002").equals(""))
				KWH_T1 = LastDay.get("03001002");
			if (!LastDay.get("03002002").equals(""))
				KWH_T2 = LastDay.get("03002002");
			if (!LastDay.get("03003002").equals(""))
				KWH_T3 = LastDay.get("03003002");
			if (!LastDay.get("03004002").equals(""))
				KWH_T4 = LastDay.get("03004002");
			if (!LastDay.get("03005002").equals(""))
				KWH_T5 = LastDay.get("03005002");
			if (!LastDay.get("03006002").equals(""))
				KWH_T6 = LastDay.get("03006002");
			if (!LastDay.get("03007002").equals(""))
				KWH_T7 = LastDay.get("03007002");
			if (!LastDay.get("03008002").equals(""))
				KWH_T8 = LastDay.get("03008002");
		}

		// Only the -1 sentinel maps to an empty column; a real reading of -1 would be
		// indistinguishable from a missing one.
		Double REMAIN_KWH1 = GetRemainKwh(ADevice.getID(), this.FDATE1, "03560202"); // 剩余电量召测
		if (REMAIN_KWH1 == -1) {
			REMAIN_KWH = "";
		} else {
			REMAIN_KWH = REMAIN_KWH1.toString();
		}

		// A second profile with another profile id supplies the extra value; an empty map leaves
		// that column empty.
		LastDay = GetLastDayProfile(ADevice.getID(), this.FDATE, "07100302"); // 功率记忆数据
		if (LastDay.size() > 0) {
			KWH_PR = LastDay.get("03050002");
		} else {
			KWH_PR = "";
		}

		// The date column is FDATE1 with only its dashes removed, so the time part with its colons
		// stays in the column.
		aLine = ADevice.getDEVICE_NUM() + split + this.FDATE1.replaceAll("-", "") + split + TOTAL_KWH + split + KWH_T1
				+ split + split + KWH_T2 + split + split + KWH_T3 + split + split + KWH_T4 + split + KWH_PR + split
				+ REMAIN_KWH;
		// A device without a total value yields an empty line, which the caller treats as no data.
		if (TOTAL_KWH.equals("")) {
			aLine = "";
		}
		return aLine;
	}

	/**
	 * Month counterpart of StaDayDevice. It reads the eDate..rDate profile via
	 * GetLastMonthProfile, takes the extra value from the same map, and writes FDATE2 without
	 * dashes (yyyyMMdd) as the date column, in the same twelve-column layout.
	 */
	private String StaMonDevice(TAmDevice ADevice) {
		String aLine = "";
		String TOTAL_KWH = "";
		String KWH_T1 = "";
		String KWH_T2 = "";
		String KWH_T3 = "";
		String KWH_T4 = "";
		String KWH_T5 = "";
		String KWH_T6 = "";
		String KWH_T7 = "";
		String KWH_T8 = "";
		String KWH_PR = "";

		String REMAIN_KWH = "";

		Map<String, String> LastMon = GetLastMonthProfile(ADevice.getID());
		if (LastMon.size() > 0) {
			// 电能累加数据。
			if (!LastMon.get("03000102").equals(""))
				TOTAL_KWH = LastMon.get("03000102");
			if (!LastMon.get("03001102").equals(""))
				KWH_T1 = LastMon.get("03001102");
			if (!LastMon.get("03002102").equals(""))
				KWH_T2 = LastMon.get("03002102");
			if (!LastMon.get("03003102").equals(""))
				KWH_T3 = LastMon.get("03003102");
			if (!LastMon.get("03004102").equals(""))
				KWH_T4 = LastMon.get("03004102");
			if (!LastMon.get("03005102").equals(""))
				KWH_T5 = LastMon.get("03005102");
			if (!LastMon.get("03006102").equals(""))
				KWH_T6 = LastMon.get("03006102");
			if (!LastMon.get("03007102").equals(""))
				KWH_T7 = LastMon.get("03007102");
			if (!LastMon.get("03008102").equals(""))
				KWH_T8 = LastMon.get("03008102");
			if (!LastMon.get("03050102").equals(""))
				KWH_PR = LastMon.get("03050102");
		}

		Double REMAIN_KWH1 = GetRemainKwh(ADevice.getID(), this.FDATE1, "03560202"); // 剩余电量召测
		if (REMAIN_KWH1 == -1) {
			REMAIN_KWH = "";
		} else {
			REMAIN_KWH = REMAIN_KWH1.toString();
		}

		aLine = ADevice.getDEVICE_NUM() + split + this.FDATE2.replaceAll("-", "") + split + TOTAL_KWH + split + KWH_T1
				+ split + split + KWH_T2 + split + split + KWH_T3 + split + split + KWH_T4 + split + KWH_PR + split
				+ REMAIN_KWH;
		if (TOTAL_KWH.equals("")) {
			aLine = "";
		}
		return aLine;
	}

	/**
	 * Maps a field code to the history column it is exported from. Each code pair (one with 0 and
	 * one with 1 in the fifth digit) shares a column name, and any other code maps to an empty
	 * string, which CDNKwhReport uses to drop the code.
	 */
	private String GetDesc(String cmd) {
		switch (cmd) {
		case "03000002":
			return "VALUE_FREEZING";
		case "03000102":
			return "VALUE_FREEZING";
		case "03001002":
			return "VALUE_FREEZING_T1";
		case "03001102":
			return "VALUE_FREEZING_T1";
		case "03002002":
			return "VALUE_FREEZING_T2";
		case "03002102":
			return "VALUE_FREEZING_T2";
		case "03003002":
			return "VALUE_FREEZING_T3";
		case "03003102":
			return "VALUE_FREEZING_T3";
		case "03004002":
			return "VALUE_FREEZING_T4";
		case "03004102":
			return "VALUE_FREEZING_T4";
		case "03005002":
			return "VALUE_FREEZING_T5";
		case "03005102":
			return "VALUE_FREEZING_T5";
		case "03006002":
			return "VALUE_FREEZING_T6";
		case "03006102":
			return "VALUE_FREEZING_T6";
		case "03007002":
			return "VALUE_FREEZING_T7";
		case "03007102":
			return "VALUE_FREEZING_T7";
		case "03008002":
			return "VALUE_FREEZING_T8";
		case "03008102":
			return "VALUE_FREEZING_T8";
		default:
			return "";

		}
	}

	/**
	 * Exports freezing history for FPeriod. With iParam "03000002|03001102|X", X is dropped, the
	 * columns are VALUE_FREEZING and VALUE_FREEZING_T1, and the header is
	 * "DeviceNum,Date,VALUE_FREEZING,VALUE_FREEZING_T1". The column list and table name go to
	 * selectByPeriod. The result message depends on FType, not iType.
	 */
	private boolean CDNKwhReport(String iType, String iParam) {
		String[] aList = iParam.split("\\|");
		String AParam = "";
		String tmp = "";
		String aLine = "";
		String FileStr = "";
		String aFileName = "";
		String iDesc = "";
		int iNum = 1;
		Boolean succ = false;

		List<String> aFileList = new ArrayList<String>();

		String aTList = "";

		for (int i = 0; i <= aList.length - 1; i++) {
			iDesc = GetDesc(aList[i]);
			if (!iDesc.equals("")) {
				AParam = AParam + split + aList[i];
				tmp = tmp + split + iDesc;
			}
		}
		// If no code was recognised, no query runs, no file is made, and the method reports that
		// nothing could be exported.
		if (!tmp.equals("")) {
			AParam = AParam.substring(1, AParam.length());
			tmp = tmp.substring(1, tmp.length());
			String aTitle = "DeviceNum" + split + "Date" + split + tmp;
			String iTable = "amr_month_freezing_history";
			if (iType.equals("0")) {
				iTable = "amr_day_freezing_history";
			}
			// The table is the day history for iType "0" and the month history otherwise.
			List<AmrMonthFreezing> freeList = amrMonthFreezingMapper.selectByPeriod(tmp, this.FPeriod, iTable);
			aList = tmp.split(",");
			for (AmrMonthFreezing execing : freeList) {
				// iNum starts at 1, so the first file is saved when the 100001st row arrives and
				// holds 100000 rows.
				if (iNum > 100000) {
					aFileName = SaveCsvFile(aTList, aTitle);
					aFileList.add(aFileName);
					FileStr = FileStr + "," + aFileName;
					iNum = 0;
					aTList = "";
				}
				aLine = "";
				for (int i = 0; i <= aList.length - 1; i++) {
					// Values are fetched by column name in header order, so each row lines up with
					// the title.
					aLine = aLine + split + execing.getFieldValue(aList[i]);
				}
				if (!aLine.equals("")) {
					aLine = execing.getDeviceNum() + split + this.FPeriod + aLine;
					aTList = aTList + aLine + "\r\n";
					iNum = iNum + 1;
				}
			}
			if (aTList.length() > 0) {
				aFileName = SaveCsvFile(aTList, aTitle);
				aFileList.add(aFileName);
				FileStr = FileStr + "," + aFileName;
				aTList = "";
			}
		}

		if (aFileList.size() > 0) {
			FileStr = FileStr.substring(1, FileStr.length());
			// 发送文件
			succ = SendToFtp(aFileList);
			if (succ) {
				succ = true;
				if (this.FType.equals("041")) {
					FResultMsg = "041 Day Freezing Data :[" + FileStr + "] upload to FTP server success!";
				} else {
					FResultMsg = "042 Month Freezing Data :[" + FileStr + "] upload to FTP server success!";
				}
			} else {
				succ = false;
				if (this.FType.equals("041")) {
					FResultMsg = "041 Day Freezing Data :[" + FileStr + "] upload to FTP server fail!";
				} else {
					FResultMsg = "042 Month Freezing Data :[" + FileStr + "] upload to FTP server fail!";
				}
			}
		} else {
			succ = false;
			if (this.FType.equals("041")) {
				FResultMsg = "041 No Day Freezing Data can be exported";
			} else {
				FResultMsg = "042 No Month Freezing Data can be exported";
			}
		}
		logger.info(FResultMsg);
		return succ;
	}

	/**
	 * Writes the title, CRLF and the rows to a file in the working directory and returns its name,
	 * or "" if there are no rows. The name is a task prefix (01 to 04, else 00) plus the current
	 * time to the second. The text is encoded with the platform default charset.
	 */
	private String SaveCsvFile(String aTList, String aTitle) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
		String aFileName = "00_" + sd.format(new Date()) + ".csv";
		if (this.FType.equals("041")) {
			aFileName = "01_" + sd.format(new Date()) + ".csv";
		} else if (this.FType.equals("042")) {
			aFileName = "02_" + sd.format(new Date()) + ".csv";
		} else if (this.FType.equals("043")) {
			aFileName = "03_" + sd.format(new Date()) + ".csv";
		} else if (this.FType.equals("044")) {
			aFileName = "04_" + sd.format(new Date()) + ".csv";
		}

		if (aTList.length() > 0) {

			aTList = aTitle + "\r\n" + aTList;

			byte[] buff = new byte[0];

			buff = aTList.getBytes();// 这里把字符串转为字节数组

			try {
				// The stream opens in append mode, so if a file of the same name already exists,
				// the new title and rows are added to its end.
				FileOutputStream out = new FileOutputStream(aFileName, true);

				out.write(buff, 0, buff.length);

				out.close();
				logger.info("File Saved:" + aFileName);

			} catch (FileNotFoundException e) {

				e.printStackTrace();
				// Write errors become IllegalStateException, which ends the whole export through
				// StartExec.
				throw new IllegalStateException(e);

			} catch (IOException e) {

				e.printStackTrace();
				throw new IllegalStateException(e);

			}

			return aFileName;
		} else {
			return "";
		}
	}

	/**
	 * Exports the events in sDate..eDate as rows of meter number, unified event code, start and
	 * end time in yyyyMMddHHmmss. Files are split at about 100000 rows and uploaded, and the
	 * result message is set.
	 */
	private boolean SendEvent() {
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");

		int iNum = 1;
		String aFileName = "";
		String FileStr = "";
		String aLine = "";
		String DataList = "";
		Boolean succ = false;

		List<String> aFileList = new ArrayList<String>();
		String MeterNo = "";
		String EventCode = "";
		String StartTime = "";
		String EndTime = "";

		List<AmrEvent> evtList = amrEventMapper.selectByPeriod(this.sDate, this.eDate);
		for (AmrEvent execing : evtList) {
			if ((iNum > 100000) && (DataList.length() > 0)) {
				aFileName = SaveCsvFile(DataList, "MeterNo,EventCode,Event Start Time,Event End Time");
				aFileList.add(aFileName);
				FileStr = FileStr + "," + aFileName;
				DataList = "";
				iNum = 1;
			}
			MeterNo = execing.getDevicenum();
			EventCode = execing.getEventtype().toString();
			String[] aUnified = GetUnifiedCode(EventCode);
			// Events whose type has no unified code are logged and skipped; they do not count
			// toward the file split.
			if (aUnified[0].equals("N")) {
				logger.info("Meter:" + MeterNo + " Can Not Found EVENT_CODE tp_event_code.ID=" + EventCode);
				continue;
			}

			EventCode = aUnified[1];
			StartTime = sd.format(execing.getEventtime());
			// An event without an end time gets an empty last column.
			if (execing.getOptime() != null) {
				EndTime = sd.format(execing.getOptime());
			} else {
				EndTime = "";
			}
			aLine = MeterNo + split + EventCode + split + StartTime + split + EndTime;
			DataList = DataList + aLine + "\r\n";
			iNum = iNum + 1;
		}

		if (DataList.length() > 0) {
			aFileName = SaveCsvFile(DataList, "MeterNo,EventCode,Event Start Time,Event End Time");
			aFileList.add(aFileName);
			FileStr = FileStr + "," + aFileName;
			DataList = "";
		}

		if (aFileList.size() > 0) {
			FileStr = FileStr.substring(1, FileStr.length());
			// 发送文件
			succ = SendToFtp(aFileList);
			if (succ) {
				succ = true;
				FResultMsg = "043 Event :[" + FileStr + "] upload to FTP server success!";
			} else {
				succ = false;
				FResultMsg = "043 Event :[" + FileStr + "] upload to FTP server fail!";
			}
		} else {
			succ = false;
			FResultMsg = "043 No Month Freezing Data can be exported";
		}
		logger.info(FResultMsg);
		return succ;
	}

	/**
	 * Looks up the unified code of an event type. It returns {"Y", code}, or {"N", ""} when there
	 * is no matching row or the code is empty.
	 */
	private String[] GetUnifiedCode(String EventCode) {
		TpEventCode aEventCode = aaTaskPlanMapper.getCimCode(EventCode);

		String[] arr = new String[2];
		if (aEventCode == null) {
			arr[0] = "N";
			arr[1] = "";
		} else {
			if (!aEventCode.getCimCode().equals("")) {
				arr[0] = "Y";
				arr[1] = aEventCode.getCimCode();
			} else {
				arr[0] = "N";
				arr[1] = "";
			}
		}

		return arr;
	}

	/**
	 * Builds the header cells for the given field codes. With AParam "a|b" and only "a" described
	 * as "Volt A", the text goes "'a','b'" to "'Volt A','b'". The quotes stay in the header and a
	 * code with no description stays as the raw code. Ids are used as regular expressions in
	 * replaceAll.
	 */
	private String LoadTitle(String AParam) {
		String aTmp = "'" + AParam.replaceAll("\\|", "','") + "'";
		List<AmrFields> fieldlist = amrEventMapper.selectByID(aTmp);
		for (AmrFields execing : fieldlist) {
			aTmp = aTmp.replaceAll(execing.getId(), execing.getDescription());
		}
		return aTmp.replaceAll("\\|", ",");
	}

	/**
	 * Fills allRecords from six reading tables over sDate..eDate. Each table writes only the slots
	 * whose field code it handles, and rows from different tables with the same device and time
	 * merge into one array. Codes no table handles, such as 03560202 in the default list, keep a
	 * null slot.
	 */
	private void PrepareData(String AParam) {
		if (AParam.equals("")) {
			AParam = "03471102|03471202|03471302|03470102|03470202|03470302|03474002|03474102|03474202|03474302|03473002|03472102|03472202|03472302|03000002|03040002|03560202";
		}

		String[] fields = AParam.split("\\|");
		// Clearing first keeps rows of an earlier run out of this export.
		allRecords.clear();

		List<AmrReadU> readUList = amrReadUMapper.selectByDate(this.sDate, this.eDate);
		for (AmrReadU exec : readUList) {
			String dcode = exec.getDeviceNum() + "|" + sd.format(exec.getDataTime());
			String[] value = allRecords.get(dcode);

			if (value == null) {
				// The array is sized by the requested fields, so its slot i always belongs to
				// fields[i].
				value = new String[fields.length];
			}

			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equals("03471102")) {
					value[i] = String.valueOf(exec.getUaPtct());
				} else if (fields[i].equals("03471202")) {
					value[i] = String.valueOf(exec.getUbPtct());
				} else if (fields[i].equals("03471302")) {
					value[i] = String.valueOf(exec.getUcPtct());
				}
			}

			allRecords.put(dcode, value);
		}

		List<AmrReadI> readIList = amrReadIMapper.selectByDate(this.sDate, this.eDate);
		for (AmrReadI exec : readIList) {
			String dcode = exec.getDeviceNum() + "|" + sd.format(exec.getDataTime());
			String[] value = allRecords.get(dcode);

			if (value == null) {
				value = new String[fields.length];
			}

			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equals("03470102")) {
					value[i] = String.valueOf(exec.getIaPtct());
				} else if (fields[i].equals("03470202")) {
					value[i] = String.valueOf(exec.getIbPtct());
				} else if (fields[i].equals("03470302")) {
					value[i] = String.valueOf(exec.getIcPtct());
				}
			}

			allRecords.put(dcode, value);
		}

		List<AmrReadF> readFList = amrReadFMapper.selectByDate(this.sDate, this.eDate);
		for (AmrReadF exec : readFList) {
			String dcode = exec.getDeviceNum() + "|" + sd.format(exec.getDataTime());
			String[] value = allRecords.get(dcode);

			if (value == null) {
				value = new String[fields.length];
			}

			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equals("03473002")) {
					value[i] = String.valueOf(exec.getfPtct());
				}
			}

			allRecords.put(dcode, value);
		}

		List<AmrReadKwh> readKwhList = amrReadKwhMapper.selectByDate(this.sDate, this.eDate);
		for (AmrReadKwh exec : readKwhList) {
			String dcode = exec.getDeviceNum() + "|" + sd.format(exec.getDataTime());
			String[] value = allRecords.get(dcode);

			if (value == null) {
				value = new String[fields.length];
			}

			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equals("03000002")) {
					value[i] = String.valueOf(exec.getKwhPtct());
				} else if (fields[i].equals("03040002")) {
					value[i] = String.valueOf(exec.getKwhPrPtct());
				}
			}

			allRecords.put(dcode, value);
		}

		List<AmrReadPf> readPfList = amrReadPfMapper.selectByDate(this.sDate, this.eDate);
		for (AmrReadPf exec : readPfList) {
			String dcode = exec.getDeviceNum() + "|" + sd.format(exec.getDataTime());
			String[] value = allRecords.get(dcode);

			if (value == null) {
				value = new String[fields.length];
			}

			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equals("03472102")) {
					value[i] = String.valueOf(exec.getPfaPtct());
				} else if (fields[i].equals("03472202")) {
					value[i] = String.valueOf(exec.getPfbPtct());
				} else if (fields[i].equals("03472302")) {
					value[i] = String.valueOf(exec.getPfcPtct());
				}
			}

			allRecords.put(dcode, value);
		}

		List<AmrReadP> readPlist = amrReadPMapper.selectByDate(this.sDate, this.eDate);
		for (AmrReadP exec : readPlist) {
			String dcode = exec.getDeviceNum() + "|" + sd.format(exec.getDataTime());
			String[] value = allRecords.get(dcode);

			if (value == null) {
				value = new String[fields.length];
			}

			for (int i = 0; i < fields.length; i++) {
				if (fields[i].equals("03474002")) {
					value[i] = String.valueOf(exec.getPaPtct());
				} else if (fields[i].equals("03474102")) {
					value[i] = String.valueOf(exec.getPaaPtct());
				} else if (fields[i].equals("03474202")) {
					value[i] = String.valueOf(exec.getPabPtct());
				} else if (fields[i].equals("03474302")) {
					value[i] = String.valueOf(exec.getPacPtct());
				}
			}

			allRecords.put(dcode, value);
		}
	}

	/**
	 * Exports load readings of every device from getLoadDevice2. PrepareData runs once before the
	 * loop; each device's rows are then picked from allRecords. Files are split near 100000 rows
	 * and uploaded, and the result message is set.
	 */
	private boolean LoadDevice2(String AParam) {
		String DataList = "";
		String aFileName = "";
		String FileStr = "";
		boolean succ = false;
		String aTitle;

		// Without field codes, a fixed header is used; otherwise LoadTitle derives one from the
		// codes.
		if (AParam.equals("")) {
			aTitle = "Meter No.,Data Time,A Phase Voltage,B Phase Voltage,C Phase Voltage,A Phase Current,B Phase Current,C Phase Current,A Phase Active Power(+),B Phase Active Power(+),C Phase Active Power(+),Frequency,A Phase PowerFactor,B Phase PowerFactor,C Phase PowerFactor,Active Energy(+) Total,Active Energy(+) T1,Active Energy(+) T2,Active Energy(+) T3,Active Energy(+) T4,Reactive Energy(+) Total,Meter_Balance";
		} else {
			aTitle = "Meter No.," + "Data Time," + LoadTitle(AParam);
		}

		List<String> aFileList = new ArrayList<String>();
		List<String> aLineList = new ArrayList<String>();

		TAmDevice ADevice = new TAmDevice();
		int i = 1;
		List<LoadDevice> deviceList = aaTaskPlanMapper.getLoadDevice2("");

		PrepareData(AParam);

		for (LoadDevice execing : deviceList) {
			// Here i counts rows, but the check runs only between devices, so a file can exceed
			// 100000 rows by the rows of one device.
			if (i > 100000) {
				if (DataList.length() > 0) {
					aFileName = SaveCsvFile(DataList, aTitle);
					aFileList.add(aFileName);
					FileStr = FileStr + "," + aFileName;
					DataList = "";
				}
				i = 1;
			}

			ADevice.setID(execing.getId());
			ADevice.setDEVICE_NUM(execing.getDeviceNum());
			ADevice.setPTCT(execing.getPtct());
			ADevice.setATYPE(execing.getPhase());

			aLineList.clear();
			// Rows are only gathered for key 044; for other keys the device adds nothing.
			if (this.FType.equals("044")) {
				aLineList = getDeviceProfile(ADevice);
			}

			for (int j = 0; j <= aLineList.size() - 1; j++) {
				i++;
				DataList = DataList + aLineList.get(j) + "\r\n";
			}
		}
		if (DataList.length() > 0) {
			aFileName = SaveCsvFile(DataList, aTitle);
			aFileList.add(aFileName);
			FileStr = FileStr + "," + aFileName;
			DataList = "";
		}
		if (aFileList.size() > 0) {
			FileStr = FileStr.substring(1, FileStr.length());
			// 发送文件
			succ = SendToFtp(aFileList);
			if (succ) {
				succ = true;
				FResultMsg = "044 Day Freezing Data :[" + FileStr + "] upload to FTP server success!";
			} else {
				succ = false;
				FResultMsg = "044 Day Freezing Data :[" + FileStr + "] upload to FTP server fail!";
			}
		} else {
			succ = false;
			FResultMsg = "044 No Day Freezing Data can be exported";
		}
		logger.info(FResultMsg);
		return succ;
	}

	// 发送文件到FTP，连接参数取自字典表 TP_PARAM
	private Boolean SendToFtp(List<String> aFileList) {

		String ip = "127.0.0.1"; // 服务IP
		Short port = 21; // FTP服务器端口 默认为21
		String user = "FTP_USER"; // 用户名
		String pass = "FTP_PASSWORD"; // 密码;
		// The connection settings come from dictionary entry TP_PARAM, code 0, whose V1 is
		// "user;password;host;port". A V1 with fewer than four parts throws
		// ArrayIndexOutOfBoundsException before any upload.
		SysDictionary dic = sysdic.selectByTableAndCode("TP_PARAM", "0");
		String[] param = dic.getV1().split(";");

		ip = param[2];
		port = Short.parseShort(param[3]);

		user = param[0];
		pass = param[1];

		Boolean bool = false;
		boolean failed = false;
		// Each file gets its own connection. A failed file does not stop the loop; failed
		// remembers it, so with three files and the second failing, the method returns false even
		// though the third succeeds.
		for (int i = 0; i <= aFileList.size() - 1; i++) {
			String afile = aFileList.get(i);
			FTPClient ftpClient = new FTPClient();
			FileInputStream inputStream = null;
			try {
				ftpClient.connect(ip, port);
				// If login fails, bool is false, and the && below skips storeFile and rename for
				// this file.
				bool = ftpClient.login(user, pass); // 登录

				if (!bool) {
					logger.debug("login ftp server fail ,username or pass incorrect");
				}

				inputStream = new FileInputStream(new File(afile));
				ftpClient.enterLocalPassiveMode();
				ftpClient.changeWorkingDirectory("exportDir");
				ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				System.out.println("1");
				// Uploading to name.tmp and then renaming means the final name appears on the
				// server only after the whole file has been stored.
				String bfile = afile + ".tmp";
				bool = bool && ftpClient.storeFile(bfile, inputStream) && ftpClient.rename(bfile, afile);
				System.out.println("2");
				inputStream.close();
				File file = new File(afile);
				// The local file is deleted only after a successful upload and rename; a failed
				// file stays on disk.
				if (bool) {
					file.delete();
				}

				ftpClient.logout(); // 退出
			} catch (Exception e) {
				bool = false;
				e.printStackTrace();
				logger.error("ftp transfer fail:" + e.getMessage() + "," + afile, e);

			} finally {
				// Closes the stream and the connection even if connect, login or upload throws.
				Util.closeQuietly(inputStream);
				try {
					ftpClient.disconnect();
				} catch (IOException e) {
					logger.error("", e);
				}
			}
			failed = failed || !bool;
		}
		// True only when the list was non-empty and every file uploaded; an empty list returns
		// false.
		return bool && !failed;
	}

}
