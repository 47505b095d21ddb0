/*
 * Takes a JSON request listing end devices and the reading types wanted for each, looks up stored
 * meter values for every device and type, builds a JSON reply, posts it to a configured URL and
 * also returns it. GetReadData parses the request into GetMeterReadingList, EndDeviceList and
 * ReadingTypeList objects and passes them to the list overload of GetData, which calls the
 * per-device GetData once for each device. The per-device GetData appends to two instance lists:
 * ler for errors and mrl for readings. GetReadData resets both lists at the start of each call and
 * reads them afterwards to build the reply. Because GetReadData is synchronized, one request
 * cannot reset these lists while another request is still using them.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.AmrRead;
import com.syviren.model.AmrReadMd;
import com.syviren.tp.dao.AmrDayFreezingHistoryMapper;
import com.syviren.tp.dao.AmrMonthFreezingMapper;
import com.syviren.tp.dao.AmrReadMapper;
import com.syviren.tp.dao.AmrReadMdMapper;
import com.syviren.tp.dto.EndDeviceList;
import com.syviren.tp.dto.ErrorsList;
import com.syviren.tp.dto.GetMeterReadingList;
import com.syviren.tp.dto.MeterReadingList;
import com.syviren.tp.dto.ReadingList;
import com.syviren.tp.dto.ReadingTypeList;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.client.RestTemplate;

@Service
public class OucReadDataImpl {
	/**
	 * Target URL for the reply, read from the oucurl property; SendToOUC posts to it.
	 */
	@Value("${oucurl}")
	private String oucurl;

	
	/**
	 * Errors from the current request. It stays null until the first GetReadData call, so the
	 * per-device GetData must only run after GetReadData has created it.
	 */
	private List<ErrorsList> ler = null;

	/**
	 * Devices that produced at least one reading in the current request. Like ler, it is recreated
	 * at the start of every GetReadData call.
	 */
	private List<MeterReadingList> mrl = null;

	@Autowired HttpUtil httpUtil;
	@Autowired processVendImpl VendImpl;

	@Autowired AmrReadMapper amrReadMapper;
	@Autowired AmrDayFreezingHistoryMapper amrDayFreezingHistoryMapper;
	/**
	 * This mapper is also used for the day-freezing table, because selectByPeriodRange takes the
	 * table name as an argument.
	 */
	@Autowired AmrMonthFreezingMapper amrMonthFreezingHistoryMapper;
	@Autowired AmrReadMdMapper amrReadMdMapper;
	@Autowired AmDeviceMapper amDeviceMapper;

	@Autowired
	private RestTemplate restTemplate;
	
	private static final Logger logger = LoggerFactory.getLogger(OucReadDataImpl.class);
	
	/**
	 * Parses the request, gathers readings through GetData, and sets the overall result from the
	 * two list sizes. It then serialises errors and readings, posts the reply and returns the same
	 * string.
	 */
	public synchronized String GetReadData(@RequestBody String jsonData) {

		mrl = new ArrayList<>();
		ler = new ArrayList<>();
		
		JSONObject result = new JSONObject();
		try {
			logger.info("UtilityConfig received:"+jsonData);
			
			JSONObject root = JSON.parseObject(jsonData);
			   
			// timestamp, messageId and source are copied unchanged from the request into the reply
			// header.
			String timestamp = root.getString("timestamp");
			String messageId = root.getString("messageId");
			String source = root.getString("source");

			result.put("timestamp", timestamp);
			result.put("messageId", messageId);
			result.put("correlationld", "");
			result.put("source", source);
			
			JSONArray getMRList = new JSONArray();
			// fastjson returns null for a missing key, so a request without getMeterReadingList
			// fails at size(). The catch then finds no "result" key and returns the fixed
			// unknown-error string.
			getMRList = root.getJSONArray("getMeterReadingList");

			List<GetMeterReadingList> lgmrl = new ArrayList<GetMeterReadingList>();
			
			for (int i=0;i<getMRList.size();i++) {
				GetMeterReadingList  gml = new GetMeterReadingList();
				List<EndDeviceList> lel = new ArrayList<EndDeviceList>();
				JSONObject getMRJson = getMRList.getJSONObject(i);
				JSONArray eDList = new JSONArray();
				eDList = getMRJson.getJSONArray("endDeviceList");
				for (int j=0;j<eDList.size();j++) {
					List<ReadingTypeList> lrl = new ArrayList<ReadingTypeList>();
					JSONObject endDeviceJson = eDList.getJSONObject(j);
					EndDeviceList edl = new EndDeviceList();
					// getInteger yields null when the key is absent, so endDevice and usagePoint
					// may be null in both readings and errors.
					edl.setEndDevice(endDeviceJson.getInteger("endDevice"));
					edl.setSerialNumber(endDeviceJson.getString("serialNumber"));
					edl.setUsagePoint(endDeviceJson.getInteger("usagePoint"));
					JSONArray rdl = new JSONArray();
					rdl = endDeviceJson.getJSONArray("readingTypeList");
					for (int m=0;m<rdl.size();m++) {
						JSONObject readingTypeJson = rdl.getJSONObject(m);
						ReadingTypeList rtl = new ReadingTypeList();
						rtl.setIdReading(readingTypeJson.getInteger("idReading"));
						// The schedule bounds stay as ISO-style strings here; GetData converts
						// them into the patterns each table needs.
						rtl.setTimeScheduleEnd(readingTypeJson.getString("timeScheduleEnd"));
						rtl.setTimeScheduleStart(readingTypeJson.getString("timeScheduleStart"));
						rtl.setReadingType(readingTypeJson.getString("readingType"));
						lrl.add(rtl);
					}
					edl.setReadingTypeList(lrl);
					lel.add(edl);
				}
				gml.setEndDeviceList(lel);
				lgmrl.add(gml);
			}

			
			// After this call, ler and mrl hold everything the reply reports.
			this.GetData(lgmrl);
			Integer errNum = ler.size();
			Integer succNum = mrl.size();
			// For example, with two devices where one has no data and the other returns readings,
			// errNum=1 and succNum=1, which gives PARTIAL. An empty device list gives 0 and 0,
			// which falls through to FAILED.
			if (errNum == 0 && succNum > 0) {
				result.put("result", "OK");
			} else if (errNum > 0 && succNum > 0) {
				result.put("result", "PARTIAL");
			} else {
				result.put("result", "FAILED");
			}
			
			// 处理errors
			JSONArray errl = new JSONArray();
			for (ErrorsList er : ler) {
				JSONObject err = new JSONObject();
				err.put("code", er.getCode());
				err.put("level", er.getLevel());
				err.put("reason", er.getReason());
				err.put("endDevice", er.getEndDevice());
				err.put("usagePoint", er.getUsagePoint());
				errl.add(err);
			}
			result.put("errorsList", errl);

			// 处理读数
			JSONArray meterReadings = new JSONArray();
			
			for (MeterReadingList rd : mrl) {
				JSONObject reading = new JSONObject();
				reading.put("endDevice", rd.getEndDevice());
				reading.put("usagePoint", rd.getUsagePoint());
				reading.put("serialNumber", rd.getSerialNumber());
				
				JSONArray readings = new JSONArray();
				
				// getReadingsList is non-null here because GetData adds a device to mrl only after
				// setting a non-empty readings list.
				for (ReadingList rl : rd.getReadingsList()) {
					JSONObject readingJson = new JSONObject();
					readingJson.put("idReading", rl.getIdReading());
					readingJson.put("timeStamp", rl.getTimeStamp());
					readingJson.put("value", rl.getValue());
					readingJson.put("readingQualityType", rl.getReadingQualityType());
					readingJson.put("readingType", rl.getReadingType());
					readings.add(readingJson);
				}
				reading.put("readingsList", readings);
				meterReadings.add(reading);
			}
			// The log is written before meterReadingList is put into result, so the logged text
			// contains no readings.
			logger.info("Send OUC GetReadData to "+oucurl+" - "+result.toString());
			result.put("meterReadingList", meterReadings);

			// The reply body from the remote URL is discarded. If the post throws, the catch
			// returns result, which already holds "result", so the caller still gets the full
			// reply.
			this.SendToOUC(oucurl, result.toString());
			return result.toString();
			
		} catch (Exception e) {
			logger.error("OUC GetReadData", e);
			// "result" is missing only when the failure came before the result field was set, for
			// example during parsing.
			if (!result.containsKey("result")) {
				return "{\"Result\":\"Unknow error\",\"Code\":\"0\"}";
			}
			return result.toString();
		}
	}
	
    /**
     * Posts jsonData with a JSON content type through the injected RestTemplate and returns the
     * response body as a string.
     */
    public String SendToOUC(String web,String jsonData) {
    	logger.info(web+" post:"+jsonData);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<String> request = new HttpEntity(jsonData, headers);
		return restTemplate.postForObject(web, request, String.class);
    }
    
    /**
     * Collects readings for one device, adding at most one ErrorsList entry to ler and adding the
     * device to mrl only when it produced readings. The return value is always the empty string.
     */
    public String GetData(EndDeviceList edl) {
		List<ReadingList> rdl = new ArrayList<ReadingList>();
		
    	// This single error object is reused by all three failure paths, and each path adds it to
    	// ler at most once.
    	ErrorsList er = new ErrorsList();
    	
    	// table, cmd and datatype are set separately by each reading-type branch before that
    	// branch runs its query.
    	String table = "";
    	String cmd   = "";
    	String datatype = "";
        String et = null;

		MeterReadingList ml = new MeterReadingList();
		ml.setEndDevice(edl.getEndDevice());
		ml.setUsagePoint(edl.getUsagePoint());
    	ml.setSerialNumber(edl.getSerialNumber());

    	// The device is matched by its serial number; its id keys every query below.
    	AmDevice ad = this.amDeviceMapper.selectByDeviceNum(edl.getSerialNumber());
    	if (ad == null) {
    		er.setCode(0);er.setLevel("0");er.setReason("devicenum "+edl.getSerialNumber()+" not exists");
			er.setEndDevice(edl.getEndDevice());er.setUsagePoint(edl.getUsagePoint());
			ler.add(er);
    		return "";
    	}

    	
    	try {

    		// s records that at least one value was produced and f that at least one lookup or
    		// value was missing. If the reading type list is empty or every type is unrecognised,
    		// both stay false, so the device gets neither an error nor readings.
    		Boolean s = false;
    		Boolean f = false;
    	
    		List<ReadingTypeList> rtl = edl.getReadingTypeList();
		
			for (ReadingTypeList rl1:rtl) {

				String sTime = rl1.getTimeScheduleStart();
				String eTime = rl1.getTimeScheduleEnd();
				// Replacing "T" with a space turns a value such as yyyy-MM-ddTHH:mm:ss into the
				// yyyy-MM-dd HH:mm:ss pattern that stringToDate parses below.
				sTime = sTime.replace("T", " ");
				eTime = eTime.replace("T", " ");
				
				// Reading types are matched by exact string equality; a type matching no branch is
				// skipped silently.
				if (rl1.getReadingType().equals("32.0.0.1.0.1.12.0.0.0.0.0.0.0.0.3.72.0")) {
					table = "amr_month_freezing_history";
					String field = "KWH_PA_PTCT";
					
					// Monthly rows are keyed by period, so both bounds are reduced to yyyyMM
					// before querying.
					String st = DateUtil.dateToString(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMM");
					et = DateUtil.dateToString(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMM");
					
			    	List<AmrMonthFreezing> aml = amrMonthFreezingHistoryMapper.selectByPeriodRange(ad.getId(),field,st,et,table);
			    	if (aml == null)  {
			    		f = true;
			    		continue;
			    	}
						
		    		for (AmrMonthFreezing am:aml) {
		    			// A null or empty value counts as a miss. It sets f and skips that row,
		    			// but the other rows still count.
		    			if (am.getKwhPaPtct() == null || am.getKwhPaPtct().equals("")) {
		    	    		f = true;
		    	    		continue;
		    			}
		    			
		    			s = true;
		    			
		    			ReadingList rl = new ReadingList();
		    			rl.setIdReading(rl1.getIdReading());
		    			rl.setTimeStamp(DateUtil.dateToString(am.getReadTime(),"yyyy-MM-dd'T'HH:mm:ss"));
		    			rl.setValue(am.getKwhPaPtct());
		    			// Each reading type sends its own fixed quality string.
		    			rl.setReadingQualityType("3,1-0.15.8.0.101,2");
		    			rl.setReadingType(rl1.getReadingType());
		    			rdl.add(rl);
		    		}
				}
				else if (rl1.getReadingType().equals("32.0.0.1.0.1.12.0.0.0.0.0.0.0.0.3.73.0")) {
					table = "amr_month_freezing_history";
					String field = "KWH_PR_PTCT";
					String st = DateUtil.dateToString(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMM");
					et = DateUtil.dateToString(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMM");

			    	List<AmrMonthFreezing> aml = amrMonthFreezingHistoryMapper.selectByPeriodRange(ad.getId(),field,st,et,table);

			    	if (aml == null) {
			    		f = true;
			    		continue;
			    	}

		    		for (AmrMonthFreezing am:aml) {
		    			if (am.getKwhPrPtct() == null || am.getKwhPrPtct().equals("")) {
		    				f = true;
		    				continue;
		    			}
		    			
		    			s = true;
		    			
		    			ReadingList rl = new ReadingList();
		    			rl.setIdReading(rl1.getIdReading());
		    			rl.setTimeStamp(DateUtil.dateToString(am.getReadTime(),"yyyy-MM-dd'T'HH:mm:ss"));
		    			rl.setValue(am.getKwhPrPtct());
		    			rl.setReadingQualityType("1,1-.96.51.98.255,2");
		    			rl.setReadingType(rl1.getReadingType());
		    			rdl.add(rl);
		    		}
				}
				else if (rl1.getReadingType().equals("32.8.0.6.0.1.8.0.0.0.0.0.0.0.0.3.38.0")) {
					// 瞬时功率
					table = "amr_read";
					String field = "REAL_VALUE";
					// In this branch the query uses the dates directly: cdate carries the end
					// bound and readTime the start bound. cmd is passed as the field name and
					// datatype as the data type.
					cmd = "03454002";
					datatype = "6";
					String st = DateUtil.dateToString(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss");
					et = DateUtil.dateToString(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss");

					AmrRead qry = new AmrRead();
					qry.setDeviceCode(ad.getId());qry.setDataType(datatype);
					qry.setCdate(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"));
					qry.setReadTime(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"));
					qry.setFieldName(cmd);
					
					List<AmrRead> listRead = amrReadMapper.selectValue(qry);
		    	
					if (listRead == null) {
			    		f = true;
			    		continue;
					}

					for (AmrRead am:listRead) {
    					if (am.getRealValue() == null || am.getRealValue().equals("")) {
    						f = true;
    						continue;
    					}

    					s = true;
    					
    					ReadingList rl = new ReadingList();
    					rl.setIdReading(rl1.getIdReading());
    					rl.setTimeStamp(DateUtil.dateToString(am.getReadTime(),"yyyy-MM-dd'T'HH:mm:ss"));
    					
    					// realValue is parsed as a double. Text that does not parse throws, which
    					// the outer catch reports as "read error" for the whole device.
    					rl.setValue(Double.valueOf(am.getRealValue()));
    					rl.setReadingQualityType("3,1-0.1.25.0.255,2");
    					rl.setReadingType(rl1.getReadingType());
    					rdl.add(rl);
    				}
				}
				else if (rl1.getReadingType().equals("32.8.0.6.0.1.8.0.0.0.0.0.0.0.0.3.61.0")) {
					table = "amr_read_md";
					String field = "MD_PTCT";
					datatype = "1"; 
					String st = DateUtil.dateToString(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss");
					et = DateUtil.dateToString(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss");

					AmrReadMd qry = new AmrReadMd();
					// The demand query is filtered by device id and datatype "1", with cdate
					// carrying the end bound and dataTime the start bound.
					qry.setDeviceCode(ad.getId());qry.setDateType(datatype);
					qry.setCdate(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"));
					qry.setDataTime(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"));
					
					List<AmrReadMd> listRead = amrReadMdMapper.selectValue(qry);
		    	
					if (listRead == null) {
			    		f = true;
			    		continue;
					}

					for (AmrReadMd am:listRead) {
    					if (am.getMdPtct() == null || am.getMdPtct().equals("")) {
    						f = true;
    						continue;
    					}

    					s = true;
    					
    					ReadingList rl = new ReadingList();
    					rl.setIdReading(rl1.getIdReading());
    					// The time of day in dataTime is dropped; only its date part is kept.
    					rl.setTimeStamp(DateUtil.dateToString(am.getDataTime(),"yyyy-MM-dd")+"T00:00:00");
    					// 时间格式 YYYY-MM-DDT00:00:00
    					
    					rl.setValue(am.getMdPtct().doubleValue());
    					rl.setReadingQualityType("4,1-0.15.6.0.255,6");
    					rl.setReadingType(rl1.getReadingType());
    					rdl.add(rl);
    				}
				}
				else if (rl1.getReadingType().equals("32.0.0.1.0.1.12.0.0.0.0.1.0.0.0.3.72.0")) {
					// Daily rows are queried through the same monthly mapper, using the day table
					// and yyyyMMdd period bounds.
					table = "amr_day_freezing_history";
					String field = "PTCT_VALUE_FREEZING_T1";

					String st = DateUtil.dateToString(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMMdd");
					et = DateUtil.dateToString(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMMdd");

			    	List<AmrMonthFreezing> aml = amrMonthFreezingHistoryMapper.selectByPeriodRange(ad.getId(),field,st,et,table);

			    	if (aml == null)  {
			    		f = true;
			    		continue;
			    	}

		    		for (AmrMonthFreezing am:aml) {
		    			if (am.getPtctValueFreezingT1() == null || am.getPtctValueFreezingT1().equals("")) {
		    				f = true;
		    				continue;
		    			}
		    			
		    			s = true;
		    			
		    			ReadingList rl = new ReadingList();
		    			rl.setIdReading(rl1.getIdReading());
		    			rl.setTimeStamp(DateUtil.dateToString(am.getReadTime(),"yyyy-MM-dd'T'HH:mm:ss"));
		    			rl.setValue(am.getPtctValueFreezingT1());
		    			// Both daily tariff branches send the same quality string.
		    			rl.setReadingQualityType("1.0.99.98.4.255");
		    			rl.setReadingType(rl1.getReadingType());
		    			rdl.add(rl);
		    		}
				}
				else if (rl1.getReadingType().equals("32.0.0.1.0.1.12.0.0.0.0.2.0.0.0.3.72.0")) {
					table = "amr_day_freezing_history";
					String field = "PTCT_VALUE_FREEZING_T2";
					
					String st = DateUtil.dateToString(DateUtil.stringToDate(sTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMMdd");
					et = DateUtil.dateToString(DateUtil.stringToDate(eTime,"yyyy-MM-dd HH:mm:ss"),"yyyyMMdd");
					
			    	List<AmrMonthFreezing> aml = amrMonthFreezingHistoryMapper.selectByPeriodRange(ad.getId(),field,st,et,table);
							
			    	if (aml == null) {
			    		f = true;
			    		continue;
			    	}

		    		for (AmrMonthFreezing am:aml) {
		    			if (am.getPtctValueFreezingT2() == null || am.getPtctValueFreezingT2().equals("")) {
		    				f = true;
		    				continue;
		    			}
		    			
		    			s = true;
		    			
		    			ReadingList rl = new ReadingList();
		    			rl.setIdReading(rl1.getIdReading());
		    			rl.setTimeStamp(DateUtil.dateToString(am.getReadTime(),"yyyy-MM-dd'T'HH:mm:ss"));
		    			rl.setValue(am.getPtctValueFreezingT2());
		    			rl.setReadingQualityType("1.0.99.98.4.255");
		    			rl.setReadingType(rl1.getReadingType());
		    			rdl.add(rl);
		    		}
				}
			}

			// 如果全错，就记录error
			if (!s && f) {
	    		// For example, if two requested types both return rows with empty values, f is
	    		// true and s is false, so the device is reported once with "no data" and is left
	    		// out of mrl.
	    		er.setCode(0);er.setLevel("0");er.setReason("no data");
				er.setEndDevice(edl.getEndDevice());er.setUsagePoint(edl.getUsagePoint());
				ler.add(er);
				return "";
			}
	    	
    	} catch (Exception e) {
    		// An exception also ends the loop over reading types. Readings collected before it are
    		// still added below, so the device can appear in both errorsList and meterReadingList.
    		e.printStackTrace();
    		er.setCode(0);er.setLevel("0");er.setReason("read error");
			er.setEndDevice(edl.getEndDevice());er.setUsagePoint(edl.getUsagePoint());
			ler.add(er);
    	}
    	
    	// A device with zero readings is left out of mrl. Whether it appears in ler depends on
    	// which path was taken above.
    	if (rdl.size() > 0) {
    		ml.setReadingsList(rdl);
    		mrl.add(ml);
    	}
    	
    	return "";
    }
    
    /**
     * Walks every group and every device in order, calling the per-device GetData, which fills ler
     * and mrl. It always returns the empty string.
     */
    public String GetData(List<GetMeterReadingList> lgmrl) {
    	
		for (GetMeterReadingList g1:lgmrl) {
			List<EndDeviceList> edl = g1.getEndDeviceList();
			for (EndDeviceList e1:edl) {
				this.GetData(e1);
			}
		}
    	
    	return "";
    }
}
