/*
 * Answers meter queries from other systems as JSON strings. The queries cover month and latest-day
 * billing reads, load-profile rows, the field catalogue, meter existence, status, online state,
 * customer meters, SIM identifiers and command history. Public methods check their arguments,
 * resolve meter numbers to device rows through the device mapper, load readings through the other
 * mappers and build fastjson objects that they serialise before returning. Both billing queries
 * feed a record's semicolon- and pipe-separated field list to one of four parallel switch helpers,
 * which append one obis/valor entry per recognised code in short or long label form. Field
 * metadata for profiles and command history goes through getFieldJson, which keeps each entry in
 * Redis for 30 days, and bad input or missing data raise InheExceptionBase with a negative code.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.build.exception.InheExceptionBase;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.dao.AmDeviceMapper;
import com.syviren.model.AmDevice;
import com.syviren.model.AmrCmdHistory;
import com.syviren.model.AmrDayFreezing;
import com.syviren.model.AmrDeviceProfile;
import com.syviren.model.AmrFields;
import com.syviren.model.AmrMonthFreezing;
import com.syviren.model.AmrReadMd;
import com.syviren.tp.dao.AaKwhDetailMapper;
import com.syviren.tp.dao.AmrCmdHistoryMapper;
import com.syviren.tp.dao.AmrDayFreezingMapper;
import com.syviren.tp.dao.AmrDeviceProfileMapper;
import com.syviren.tp.dao.AmrFieldsMapper;
import com.syviren.tp.dao.AmrMonthFreezingMapper;
import com.syviren.tp.dao.AmrReadMdMapper;
import com.syviren.tp.dto.AmrCmdHistoryDto;
import com.syviren.tp.dto.AmrDeviceProfileDto;
import com.syviren.tp.service.DeaSearch;
import com.syviren.utils.DateUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean; the only fields are the logger and injected collaborators, so no
 * request data is kept between calls and every method builds its JSON from scratch.
 */
@Service
public class DeaSearchImpl implements DeaSearch {
	/**
	 * Used by statusTasks, fillJsonItemWithTime and the four fill helpers to record exceptions;
	 * the message is empty, so the stack trace is the only detail written.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DeaSearchImpl.class);

	/**
	 * Only getFieldJson uses this template, reading and writing JSON text under keys prefixed with
	 * CMDFIELD: and a 30-day expiry.
	 */
	@Autowired
	InheRedisTemplate redisTemplate;

	@Autowired
	AaKwhDetailMapper aaKwhDetailMapper;

	/**
	 * Resolves meter numbers to device rows; every public method except obis goes through it,
	 * either by number alone or by number, branch and model together.
	 */
	@Autowired
	AmDeviceMapper amDeviceMapper;

	/**
	 * Read only by profileCargaN, which filters profile rows by device, profile ids and an
	 * optional time range.
	 */
	@Autowired
	AmrDeviceProfileMapper amrDeviceProfileMapper;

	/**
	 * Serves three readers: profileCargaN maps OBIS codes to field ids, getFieldJson fills cache
	 * misses, and obis lists the whole table.
	 */
	@Autowired
	AmrFieldsMapper amrFieldsMapper;

	/**
	 * Read only by statusTasks to fetch the command history of one device at a time.
	 */
	@Autowired
	AmrCmdHistoryMapper amrCmdHistoryMapper;

	/**
	 * Read only by monthlyBilling, which needs a month freezing row before any entry can be built.
	 */
	@Autowired
	AmrMonthFreezingMapper amrMonthFreezingMapper;

	/**
	 * Read only by lastRead, which asks it for the newest day freezing row of a device.
	 */
	@Autowired
	AmrDayFreezingMapper amrDayFreezingMapper;

	/**
	 * Shared by both billing queries; monthlyBilling queries it with data type "1" and lastRead
	 * with "2", and neither treats a missing row as an error.
	 */
	@Autowired
	AmrReadMdMapper amrReadMdMapper;

	/**
	 * Builds the billing JSON for one meter and one month. month must be given as yyyy-MM, because
	 * it is completed to the first day at midnight before parsing. The device must match on
	 * number, branch and model, and the month freezing row is required. The read-md row is
	 * optional and only feeds the demand entries. Output keys are medidor, fecha, tipo and
	 * valores, in that order.
	 */
	public String monthlyBilling(String meterNumber, String month, String branchName, String meterModel)
			throws Exception {
		// All four arguments are mandatory; a null, empty or whitespace-only value stops the call
		// with code -10000 before any database access.
		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}
		if (StringUtils.isBlank(month)) {
			throw new InheExceptionBase(-10000, "month is empty");
		}
		if (StringUtils.isBlank(branchName)) {
			throw new InheExceptionBase(-10000, "branchName is empty");
		}
		if (StringUtils.isBlank(meterModel)) {
			throw new InheExceptionBase(-10000, "meterModel is empty");
		}

		// A probe AmDevice carries the three criteria to selectByDeviceNumAndBranch, so a meter
		// number registered under another branch or model is reported as not existing.
		AmDevice paramDevice = new AmDevice();
		paramDevice.setDeviceNum(meterNumber);
		paramDevice.setBranchCode(branchName);
		paramDevice.setMeterModel(meterModel);
		AmDevice amDevice = amDeviceMapper.selectByDeviceNumAndBranch(paramDevice);
		if (amDevice == null) {
			throw new InheExceptionBase(-10000, "meter " + meterNumber + " not exist");
		}

		// A LinkedHashMap backing keeps keys in insertion order, so the serialised string lists
		// medidor, fecha, tipo and valores exactly as they are put below.
		JSONObject result = new JSONObject(new LinkedHashMap<>());
		JSONArray items = new JSONArray();

		// A value of the form yyyy-MM becomes yyyy-MM-01 00:00:00, the start of the requested
		// month; this one Date drives both the freezing key and the fecha field.
		Date monthDate = DateUtil.stringToDate(month + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss");

		// The month freezing row is found by a composite key: the period as yyyyMM (the parsed
		// month reformatted, so the dash disappears), the device id and data type "1".
		AmrMonthFreezing amrMonthFreezing = new AmrMonthFreezing();
		amrMonthFreezing.setDataPeriod(DateUtil.dateToString(monthDate, "yyyyMM"));
		amrMonthFreezing.setDeviceId(amDevice.getId());
		amrMonthFreezing.setDataType("1");
		amrMonthFreezing = amrMonthFreezingMapper.selectByPrimaryKey(amrMonthFreezing);
		// Without a month freezing row there is nothing to bill, so the call fails with -100000
		// rather than returning an empty valores list.
		if (amrMonthFreezing == null) {
			throw new InheExceptionBase(-100000, meterNumber + " can not find month kwh.");
		}

		// The read-md lookup is keyed by the date returned by DateUtil.rollByMonth with an offset
		// of 1. Formatting it as yyyy-MM-dd HH:mm:ss and parsing it back keeps only second
		// precision.
		Date nextMonth = DateUtil.rollByMonth(monthDate, 1);
		String nextMonthStr = DateUtil.dateToString(nextMonth, "yyyy-MM-dd HH:mm:ss");
		Date nextMonthDate = DateUtil.stringToDate(nextMonthStr, "yyyy-MM-dd HH:mm:ss");

		// Data type "1" pairs this lookup with the month query; lastRead reads the same table with
		// "2".
		AmrReadMd amrReadMd = new AmrReadMd();
		amrReadMd.setDataTime(nextMonthDate);
		amrReadMd.setDeviceCode(amDevice.getId());
		amrReadMd.setDateType("1");
		// A null result is tolerated here: the fill helpers then skip every demand code instead of
		// failing, and only energy entries appear.
		amrReadMd = amrReadMdMapper.selectByPrimaryKey(amrReadMd);

		// the branch and meter model decide between short and long OBIS codes
		if ("EDEA".equals(branchName) && meterModel.startsWith("i310")
				|| "EDESA".equals(branchName) && meterModel.startsWith("i310")) {
			// Only EDEA or EDESA with a model starting with i310 reach this call. Because the test
			// uses startsWith, any i310 variant qualifies.
			fillJsonMonthFieldsWithShortObis(items, amrMonthFreezing.getFieldDetail(), meterNumber, amrMonthFreezing,
					amrReadMd);
		} else {
			// Every other pair takes this path, including EDEA or EDESA with any other model and
			// every other branch. The long form appends .1 to each label, so 1.8.0 becomes
			// 1.8.0.1.
			fillJsonMonthFieldsWithLongObis(items, amrMonthFreezing.getFieldDetail(), meterNumber, amrMonthFreezing,
					amrReadMd);
		}

		// fecha is the month start written as yyyy-MM-dd'T'HH:mm:ss. tipo is the fixed label
		// Facturacion in both billing queries.
		result.put("medidor", amDevice.getDeviceNum());
		result.put("fecha", DateUtil.dateToString(monthDate, "yyyy-MM-dd'T'HH:mm:ss"));
		result.put("tipo", "Facturacion");
		result.put("valores", items);
		return result.toJSONString();
	}

	/**
	 * Returns the same JSON shape as monthlyBilling, filled from the newest day freezing row of
	 * the meter instead of a chosen month. All three arguments are mandatory and the device must
	 * match on number, branch and model. fecha comes from that row's dataPeriod, not from its read
	 * time.
	 */
	public String lastRead(String meterNumber, String branchName, String meterModel) throws Exception {
		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}
		if (StringUtils.isBlank(branchName)) {
			throw new InheExceptionBase(-10000, "branchName is empty");
		}
		if (StringUtils.isBlank(meterModel)) {
			throw new InheExceptionBase(-10000, "meterModel is empty");
		}

		AmDevice paramDevice = new AmDevice();
		paramDevice.setDeviceNum(meterNumber);
		paramDevice.setBranchCode(branchName);
		paramDevice.setMeterModel(meterModel);
		AmDevice amDevice = amDeviceMapper.selectByDeviceNumAndBranch(paramDevice);
		if (amDevice == null) {
			throw new InheExceptionBase(-10000, "meter " + meterNumber + " not exist");
		}

		JSONObject result = new JSONObject(new LinkedHashMap<>());
		JSONArray items = new JSONArray();

		// selectLastReadByDevId decides which day counts as the last read. When the meter has no
		// day freezing row the call fails with -100000.
		AmrDayFreezing amrDayFreezing = amrDayFreezingMapper.selectLastReadByDevId(amDevice.getId());
		if (amrDayFreezing == null) {
			throw new InheExceptionBase(-100000, meterNumber + " can not find day kwh.");
		}

		// The read-md row is matched on the exact read time of that day row with data type "2". If
		// no row matches, valores holds only energy entries.
		AmrReadMd amrReadMd = new AmrReadMd();
		amrReadMd.setDataTime(amrDayFreezing.getReadTime());
		amrReadMd.setDeviceCode(amDevice.getId());
		amrReadMd.setDateType("2");
		amrReadMd = amrReadMdMapper.selectByPrimaryKey(amrReadMd);

		// && binds tighter than ||, so each line is one branch-and-model pair. Short labels go to
		// EDEA and EDESA with i310-prefixed models, and to EDEN, EDES and EDESA with the model
		// exactly DDZ1513. DDZ1513 is compared with equals, so a suffixed model name would not
		// match.
		if ("EDEA".equals(branchName) && meterModel.startsWith("i310")
				|| "EDEN".equals(branchName) && "DDZ1513".equals(meterModel)
				|| "EDES".equals(branchName) && "DDZ1513".equals(meterModel)
				|| "EDESA".equals(branchName) && "DDZ1513".equals(meterModel)
				|| "EDESA".equals(branchName) && meterModel.startsWith("i310")

		) {
			fillJsonDayFieldsWithShortObis(items, amrDayFreezing.getFieldDetail(), meterNumber, amrDayFreezing,
					amrReadMd);
		} else if ("EDELAP".equals(branchName) && "DDZ1513".equals(meterModel)
				|| "EDELAP".equals(branchName) && meterModel.startsWith("i310")
				|| "EDES".equals(branchName) && meterModel.startsWith("i310")
				|| "EDEN".equals(branchName) && meterModel.startsWith("i310")) {
			// Long labels go to EDELAP with DDZ1513 or an i310 model, and to EDES and EDEN with an
			// i310 model. The two groups share no pair, and no else branch follows.
			fillJsonDayFieldsWithLongObis(items, amrDayFreezing.getFieldDetail(), meterNumber, amrDayFreezing, amrReadMd);
		}

		// A pair that matches neither list, such as EDEA with DDZ1513, arrives here with an empty
		// valores array and no error.
		result.put("medidor", amDevice.getDeviceNum());
		// dataPeriod must hold at least eight characters in yyyyMMdd order: indexes 0-3, 4-5 and
		// 6-7 are joined with dashes and a midnight time, so yyyyMMdd becomes yyyy-MM-dd 00:00:00.
		// A shorter value throws StringIndexOutOfBoundsException.
		String dataPeriod = amrDayFreezing.getDataPeriod();
		String dayTime = dataPeriod.substring(0, 4) + "-" + dataPeriod.substring(4, 6) + "-"
				+ dataPeriod.substring(6, 8) + " 00:00:00";
		Date day = DateUtil.stringToDate(dayTime, "yyyy-MM-dd HH:mm:ss");
		result.put("fecha", DateUtil.dateToString(day, "yyyy-MM-dd'T'HH:mm:ss"));
		result.put("tipo", "Facturacion");
		result.put("valores", items);
		return result.toJSONString();
	}

	/**
	 * Returns load-profile readings of one meter for the profiles named in profile. The readings
	 * can be bounded by start and finish timestamps in yyyy-MM-dd HH:mm:ss. Unlike the billing
	 * queries, the meter is looked up by number alone. The result has the shape
	 * {"Lecturas":[{captureTime:{profileDescription:{fieldDescription:value}}}]}, with one array
	 * element per profile row, and the method returns null when no rows match.
	 */
	public String profileCargaN(String meterNumber, String profile, String startDate, String finishDate)
			throws Exception {

		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}
		if (StringUtils.isBlank(profile)) {
			throw new InheExceptionBase(-10000, "profile is empty");
		}

		// Profile codes are separated by a pipe, which must be escaped because split takes a
		// regex; A|B yields the two codes A and B.
		List<String> obisList = Arrays.asList(profile.split("\\|"));
		// Codes with no matching field row drop out without an error. The collected ids filter the
		// profile query, and descriptionMap later turns a row's profile id back into its label.
		List<AmrFields> amrFieldsList = amrFieldsMapper.selectByObis(obisList);
		List<String> profileIds = new ArrayList<>();
		Map<String, String> descriptionMap = new HashMap<>();
		for (AmrFields amrFields : amrFieldsList) {
			profileIds.add(amrFields.getId());
			descriptionMap.put(amrFields.getId(), amrFields.getDescription());
		}
		// The device check comes after the field lookup, so an unknown meter still costs one
		// selectByObis query before failing with -10000.
		AmDevice amDevice = amDeviceMapper.selectByDeviceNum(meterNumber);
		if (amDevice == null) {
			throw new InheExceptionBase(-10000, "meter " + meterNumber + " not exist");
		}
		AmrDeviceProfileDto param = new AmrDeviceProfileDto();
		param.setDeviceCode(amDevice.getId());
		param.setList(profileIds);
		// Each bound is set only when given, so either end of the range may be left open
		// independently of the other.
		if (StringUtils.isNotBlank(startDate)) {
			param.setStartDate(DateUtil.stringToDate(startDate, "yyyy-MM-dd HH:mm:ss"));
		}
		if (StringUtils.isNotBlank(finishDate)) {
			param.setFinishDate(DateUtil.stringToDate(finishDate, "yyyy-MM-dd HH:mm:ss"));
		}
		List<AmrDeviceProfile> profileList = amrDeviceProfileMapper.selectByMeterAndTime(param);
		// The method returns null when no rows come back, whether the range is empty or no profile
		// code matched. Callers get null, not an empty Lecturas array.
		if (profileList == null || profileList.size() == 0) {
			return null;
		} else {
			JSONArray root = new JSONArray();
			for (AmrDeviceProfile amrDeviceProfile : profileList) {
				// Built with the plain fastjson constructor, which is HashMap-backed, so the order
				// of fields in the output need not follow the cfield order.
				JSONObject fieldValues = new JSONObject();
				// getCfield1..getCfield25 and their values are read by reflection until the first blank field
				for (int i = 1; i < 26; i++) {
					// Each name and value column is reached by method name through reflection.
					// getMethod throws NoSuchMethodException if the entity lacks an index in
					// 1..25, and the throws Exception clause passes that on to the caller.
					Method getCfield = amrDeviceProfile.getClass().getMethod("getCfield" + i);
					Method getCfieldValue = amrDeviceProfile.getClass().getMethod("getCfieldValue" + i);
					String cfield = (String) getCfield.invoke(amrDeviceProfile);
					String cfieldValue = (String) getCfieldValue.invoke(amrDeviceProfile);
					// Columns are read from 1 upward and the first blank name ends the row, so a
					// filled column after a gap is never read.
					if (StringUtils.isBlank(cfield)) {
						break;
					}
					// Code 08000002 is always left out of the output. The loop continues to the
					// next column instead of stopping.
					if (cfield.equals("08000002")) {
						continue;
					}
					// The column name is resolved through the Redis-backed metadata. For an
					// unknown code the placeholder's description is the code itself (cut to eight
					// characters), so the value is still emitted under a key.
					JSONObject fieldJsonObject = getFieldJson(cfield);
					// Two columns with the same description collapse into one key, and the later
					// column's value wins. Values are passed through as stored strings, without
					// the three-decimal formatting of the billing queries.
					fieldValues.put(fieldJsonObject.getString("description"), cfieldValue);
				}
				JSONObject profileValues = new JSONObject();
				// The row's profile id is mapped back to the description collected from
				// selectByObis, giving the middle level of the nesting.
				profileValues.put(descriptionMap.get(amrDeviceProfile.getProfileId()), fieldValues);
				JSONObject reading = new JSONObject();
				// Each reading gets its own one-key object keyed by capture time at second
				// precision. Two rows with the same capture time therefore stay separate array
				// entries instead of overwriting each other.
				String captureTime = DateUtil.dateToString(amrDeviceProfile.getCaptureTime(), "yyyy-MM-dd HH:mm:ss");
				reading.put(captureTime, profileValues);
				root.add(reading);
			}
			JSONObject result = new JSONObject();
			result.put("Lecturas", root);
			return result.toJSONString();
		}
	}

	/**
	 * Returns field metadata for a command or column code through a Redis cache in front of the
	 * fields table. On a miss it builds the entry from the table row, or a placeholder when no row
	 * exists, and caches either form for 30 days. Both built forms carry the same eleven keys, so
	 * profileCargaN's description and statusTasks' obiscode are present on a freshly built entry.
	 */
	private JSONObject getFieldJson(String field) {
		// The key uses the code as passed in, before any truncation. A long code and its
		// eight-character prefix therefore occupy separate cache entries that resolve to the same
		// table row.
		String comKey = "CMDFIELD:" + field;
		// fastjson returns null when parsing a null string, so a missing key leads into the miss
		// branch below.
		JSONObject fieldJson = JSON.parseObject(redisTemplate.getValue(comKey));
		if (fieldJson == null) {
			// Only the first eight characters take part in the table lookup. A twelve-character
			// code is queried by its leading eight, and a code of eight or fewer is used whole.
			if (field.length() > 8) {
				field = field.substring(0, 8);
			}
			AmrFields amrfields = amrFieldsMapper.selectByPrimaryKey(field);
			// The LinkedHashMap keeps keys in the order written, which is also their order in the
			// cached JSON text.
			fieldJson = new JSONObject(new LinkedHashMap<>());
			if (amrfields != null) {
				fieldJson.put("id", amrfields.getId());
				fieldJson.put("description", amrfields.getDescription());
				fieldJson.put("fieldtype", amrfields.getFieldType());
				fieldJson.put("datatype", amrfields.getDataType());
				fieldJson.put("dataformat", amrfields.getDataFormat());
				fieldJson.put("parentid", amrfields.getParentId());
				fieldJson.put("fieldunit", amrfields.getFieldUnit());
				fieldJson.put("resultid", amrfields.getResultId());
				fieldJson.put("langid", amrfields.getLandId());
				fieldJson.put("obiscode", amrfields.getObisCode());
				fieldJson.put("ptctflag", amrfields.getPtctCalcFlag());
				// The JSON text is what gets cached. Later changes to the fields table become
				// visible only after the 30-day expiry or after the key is removed.
				redisTemplate.set(comKey, fieldJson.toString(), 30L, TimeUnit.DAYS);
			} else {
				// When the table has no row, the code stands in for id and description, the other
				// strings are empty and ptctflag is "0". This placeholder is also cached for 30
				// days, so a row added later is only seen after the entry expires.
				fieldJson.put("id", field);
				fieldJson.put("description", field);
				fieldJson.put("fieldtype", "");
				fieldJson.put("datatype", "");
				fieldJson.put("dataformat", "");
				fieldJson.put("parentid", "");
				fieldJson.put("fieldunit", "");
				fieldJson.put("resultid", "");
				fieldJson.put("langid", "");
				fieldJson.put("obiscode", "");
				fieldJson.put("ptctflag", "0");
				redisTemplate.set(comKey, fieldJson.toString(), 30L, TimeUnit.DAYS);
			}
		}
		// The object is freshly parsed or built on each call, and the callers only read keys from
		// it.
		return fieldJson;
	}

	/**
	 * Lists every row of the fields table as Codigo, Nombre and Unidad, taken from the obis code,
	 * description and unit columns in the order selectAll returns them. There are no argument
	 * checks and no cache.
	 */
	public String obis() {

		JSONArray result = new JSONArray();
		List<AmrFields> fieldList = amrFieldsMapper.selectAll();
		for (AmrFields amrFields : fieldList) {
			JSONObject object = new JSONObject(new LinkedHashMap<>());
			object.put("Codigo", amrFields.getObisCode());
			object.put("Nombre", amrFields.getDescription());
			object.put("Unidad", amrFields.getFieldUnit());
			result.add(object);
		}
		return result.toJSONString();
	}

	/**
	 * Checks a comma-separated list of meter numbers with a single query and reports each one in
	 * input order. For example, A,B where only A is registered gives
	 * [{numeroSerie:A,GetMeterExistsResult:true},{numeroSerie:B,GetMeterExistsResult:false}]. A
	 * number repeated in the input is reported once per occurrence.
	 */
	public String meterExists(String meterNumber) {

		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}

		JSONArray result = new JSONArray();
		// Splitting on a plain comma keeps surrounding spaces, so "A, B" looks up " B" with its
		// leading space. Trailing empty pieces are dropped by split.
		String[] meterArray = meterNumber.split(",");
		List<String> existMeters = amDeviceMapper.selectByDeviceNums(Arrays.asList(meterArray));
		for (int i = 0; i < meterArray.length; i++) {
			JSONObject object = new JSONObject(new LinkedHashMap<>());
			// Membership uses List.contains, so a returned number counts only if it equals the
			// input string exactly, including case and spacing.
			if (existMeters.contains(meterArray[i])) {
				object.put("numeroSerie", meterArray[i]);
				object.put("GetMeterExistsResult", true);
			} else {
				object.put("numeroSerie", meterArray[i]);
				object.put("GetMeterExistsResult", false);
			}
			result.add(object);
		}
		return result.toJSONString();
	}

	/**
	 * Sets the status of one or more comma-separated meters and reports the stored result. status
	 * must be "0", "1" or "2"; anything else fails with -10000 before any update. The update runs
	 * first and the devices are read back afterwards, so Status reflects what is stored after the
	 * write.
	 */
	public String meterStatus(String meterNumber, String status) {

		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}
		if (StringUtils.isBlank(status)) {
			throw new InheExceptionBase(-10000, "status is empty");
		}

		// The two arrays are parallel: the code at index i has its label at the same index, so "0"
		// maps to the first label, "1" to the second and "2" to the third.
		String[] statusAllowed = { "0", "1", "2" };
		String[] statusDescription = { "running", "stoped", "removed" };
		// The allowed set is checked with exact string equality, so " 1" or "01" is rejected.
		if (!Arrays.asList(statusAllowed).contains(status)) {
			throw new InheExceptionBase(-10000, "status is not correct");
		}

		JSONArray result = new JSONArray();
		String[] meterArray = meterNumber.split(",");
		List<String> meterList = Arrays.asList(meterArray);

		// All listed numbers go to one update call. A number with no device raises no error at
		// this step.
		amDeviceMapper.meterStatus(meterList, status);
		// Only devices the mapper returns appear in the result. Unknown numbers are silently
		// absent, and the output order follows the query rather than the input.
		List<AmDevice> deviceList = amDeviceMapper.selectDevicesByDeviceNums(meterList);
		for (AmDevice amDevice : deviceList) {
			JSONObject object = new JSONObject(new LinkedHashMap<>());
			object.put("NumeroSerie", amDevice.getDeviceNum());
			// The stored status is parsed as an integer and used as the index into
			// statusDescription, so a stored "2" yields the third label.
			object.put("Status", statusDescription[Integer.valueOf(amDevice.getStatus())]);
			result.add(object);
		}
		return result.toJSONString();
	}

	/**
	 * Reports whether one existing meter is online. GetMeterOnlineResult is true only when the
	 * onlines column is exactly "Y"; null, lower-case "y" or any other value give false.
	 */
	public String meterOnline(String meterNumber) {

		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}
		AmDevice amDevice = amDeviceMapper.selectByDeviceNum(meterNumber);
		if (amDevice == null) {
			throw new InheExceptionBase(-10000, "meter " + meterNumber + " not exist");
		}

		JSONObject result = new JSONObject();
		if ("Y".equals(amDevice.getOnlines())) {
			result.put("GetMeterOnlineResult", true);
		} else {
			result.put("GetMeterOnlineResult", false);
		}
		return result.toJSONString();
	}

	public String meters(String customer) throws Exception {
		if (StringUtils.isBlank(customer)) {
			throw new InheExceptionBase(-10000, "customer is empty");
		}

		// When the mapper returns no devices for the customer, the result is an empty JSON array
		// rather than an error.
		List<AmDevice> deviceList = amDeviceMapper.selectByCustomer(customer);
		JSONArray result = new JSONArray();
		for (AmDevice device : deviceList) {
			JSONObject object = new JSONObject(new LinkedHashMap<>());
			object.put("NumeroSerie", device.getDeviceNum());
			object.put("Modelo", device.getRefId());
			String actived = device.getActived();
			// Estado is Activo only when actived is exactly "Y"; every other value, lower case
			// included, gives Inactivo.
			object.put("Estado", actived.equals("Y") ? "Activo" : "Inactivo");
			// FechaAlta separates date and time with a space, unlike the T-separated fecha of the
			// billing queries.
			String regDate = DateUtil.dateToString(device.getRegDate(), "yyyy-MM-dd HH:mm:ss");
			object.put("FechaAlta", regDate);
			result.add(object);
		}
		return result.toJSONString();
	}

	/**
	 * Returns module and card identifiers for comma-separated meters: IMEI comes from the
	 * meterModule column and ICCID from cardNo.
	 */
	public String readDataSIM(String meterNumber) {

		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}

		JSONArray result = new JSONArray();
		String[] meterArray = meterNumber.split(",");

		// As in meterStatus, only devices found by the query appear, in the query's order, and
		// unknown numbers are silently left out.
		List<AmDevice> deviceList = amDeviceMapper.selectDevicesByDeviceNums(Arrays.asList(meterArray));
		for (AmDevice device : deviceList) {
			JSONObject object = new JSONObject(new LinkedHashMap<>());
			object.put("NumeroSerie", device.getDeviceNum());
			object.put("IMEI", device.getMeterModule());
			object.put("ICCID", device.getCardNo());
			result.add(object);
		}
		return result.toJSONString();
	}

	/**
	 * Lists the command history of each comma-separated meter, optionally limited to whole days
	 * between periodFrom and periodTo given as yyyy-MM-dd. Each command becomes one entry with the
	 * meter number, the obis code from field metadata, the operation result and the command time.
	 * Entries of all meters go into one flat array, grouped by meter in input order.
	 */
	public String statusTasks(String meterNumber, String periodFrom, String periodTo) {

		if (StringUtils.isBlank(meterNumber)) {
			throw new InheExceptionBase(-10000, "meterNumber is empty");
		}

		JSONArray result = new JSONArray();
		String[] meterArray = meterNumber.split(",");

		// Each meter has its own try block. A meter that does not exist, or whose query fails, is
		// logged and skipped while the rest are still reported, and the caller gets no error for
		// it.
		for (int i = 0; i < meterArray.length; i++) {
			try {
				AmDevice amDevice = amDeviceMapper.selectByDeviceNum(meterArray[i]);
				if (amDevice == null) {
					throw new InheExceptionBase(-10000, "meter " + meterArray[i] + " not exist");
				}
				AmrCmdHistoryDto param = new AmrCmdHistoryDto();
				param.setDeviceCode(amDevice.getId());
				// The bounds cover whole days: periodFrom gets 00:00:00 and periodTo 23:59:59, so
				// the same day for both covers that full day. Either bound may be left blank.
				if (StringUtils.isNotBlank(periodFrom)) {
					param.setPeriodFrom(DateUtil.stringToDate(periodFrom + " 00:00:00", "yyyy-MM-dd HH:mm:ss"));
				}
				if (StringUtils.isNotBlank(periodTo)) {
					param.setPeriodTo(DateUtil.stringToDate(periodTo + " 23:59:59", "yyyy-MM-dd HH:mm:ss"));
				}
				List<AmrCmdHistory> cmdList = amrCmdHistoryMapper.statusTasks(param);

				for (AmrCmdHistory amrCmdHistory : cmdList) {
					JSONObject object = new JSONObject(new LinkedHashMap<>());
					object.put("NumeroSerie", meterArray[i]);
					// The command code is resolved through the cached metadata. A code with no
					// field row yields the placeholder, whose obiscode is empty, so Codigo comes
					// out as an empty string.
					JSONObject fieldJson = getFieldJson(amrCmdHistory.getCmd());
					object.put("Codigo", fieldJson.getString("obiscode"));
					object.put("Status", amrCmdHistory.getOpResult());
					String cDate = DateUtil.dateToString(amrCmdHistory.getCdate(), "yyyy-MM-dd HH:mm:ss");
					object.put("FechaLectura", cDate);
					result.add(object);
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		return result.toJSONString();
	}

	/**
	 * Appends one entry with obis, valor and fechaOcurrencia for a value and its time. The value
	 * is written with three decimals, so 12.5 becomes 12.500. String.format uses the default
	 * locale, so the decimal separator follows that locale, and a null Double prints as the text
	 * null.
	 */
	private void fillJsonItemWithTime(JSONArray items, String obis, Double demand, Date time) {
		JSONObject item = new JSONObject(new LinkedHashMap<>());
		try {
			item.put("obis", obis);
			item.put("valor", String.format("%.3f", demand));
			item.put("fechaOcurrencia", DateUtil.dateToString(time, "yyyy-MM-dd'T'HH:mm:ss"));
		} catch (Exception e) {
			// A failure while filling the entry is only logged. The entry is still appended below
			// with whatever keys were set before the failure, so one bad time does not drop the
			// remaining entries.
			logger.error("", e);
		}
		items.add(item);
	}

	/**
	 * Turns the field list of a day freezing row into entries with short labels. fieldDetail is
	 * split on ; into groups and each group on | into codes, and each code that matches a case
	 * appends one entry in the order the codes appear. Codes starting with 03 read energy getters
	 * of the day row and carry only obis and valor. Codes starting with 04 read the read-md row
	 * through fillJsonItemWithTime, which adds fechaOcurrencia.
	 */
	private void fillJsonDayFieldsWithShortObis(JSONArray items, String fieldDetail, String meterNumber,
			AmrDayFreezing amrDayFreezing, AmrReadMd amrReadMd) {
		try {
			// A blank field list fails with -100000. The catch below logs and rethrows it, so
			// lastRead ends with that error instead of returning empty valores.
			if (StringUtils.isBlank(fieldDetail)) {
				throw new InheExceptionBase(-100000, meterNumber + " fieldDetail is empty");
			}
			// For example, 03000002|03030002;04000006 gives three codes, and with a read-md row
			// present three entries labelled 15.8.0, 1.8.0 and 15.6.0 in that order. Empty pieces
			// from doubled separators reach the default case, and trailing separators produce no
			// piece.
			String[] fieldDetailArray = fieldDetail.split(";");
			for (String aFieldDetail : fieldDetailArray) {
				String[] fields = aFieldDetail.split("\\|");
				for (String field : fields) {
					// The item is created for every code but only the 03 cases add it. The 04
					// cases build their own entry in fillJsonItemWithTime, and unmatched codes
					// leave it unused.
					JSONObject item = new JSONObject(new LinkedHashMap<>());
					// A switch on String compares with equals, so matching is exact and
					// case-sensitive: 030a0002 in lower case would not match 030A0002 and is
					// skipped. A code listed twice yields two entries.
					switch (field) {
					case "03000002":
						item.put("obis", "15.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001002":
						item.put("obis", "15.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002002":
						item.put("obis", "15.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					// Each *VV label reuses the same getter as its plain counterpart and differs
					// only in the obis text; 03000102 and 03000002 both report getValueFreezing.
					case "03000102":
						item.put("obis", "15.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001102":
						item.put("obis", "15.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002102":
						item.put("obis", "15.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					// Within a group, the fifth character of the code picks the last label digit
					// and the matching getter. 03030002 reads getKwhPa for 1.8.0, 03031002 reads
					// getKwhPaT1 for 1.8.1, and so on up to getKwhPaT3 for 1.8.3. A 1 in the sixth
					// character selects the *VV label.
					case "03030002":
						item.put("obis", "1.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031002":
						item.put("obis", "1.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032002":
						item.put("obis", "1.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033002":
						item.put("obis", "1.8.3");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03030102":
						item.put("obis", "1.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031102":
						item.put("obis", "1.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032102":
						item.put("obis", "1.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033102":
						item.put("obis", "1.8.3*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03040002":
						item.put("obis", "2.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041002":
						item.put("obis", "2.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042002":
						item.put("obis", "2.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043002":
						item.put("obis", "2.8.3");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT3()));
						items.add(item);
						break;
					case "03040102":
						item.put("obis", "2.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041102":
						item.put("obis", "2.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042102":
						item.put("obis", "2.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043102":
						item.put("obis", "2.8.3*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT3()));
						items.add(item);
						break;
					// Each 04 case checks the read-md row first. When none was found, break leaves
					// the switch without adding an entry, so demand codes disappear while energy
					// codes are still reported.
					case "04000006":
						if (amrReadMd == null) {
							break;
						}
						// The value getter and its time getter are passed together, so valor and
						// fechaOcurrencia come from the same pair of read-md columns.
						fillJsonItemWithTime(items, "15.6.0", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04000106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0*VV", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1*VV", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2*VV", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3*VV", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04030006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04030106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0*VV", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1*VV", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2*VV", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3*VV", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					// The 0480x codes read the MdAc getters and are labelled 15.2.1 and 15.2.2
					// only; no case exists for a 0 in the fifth character.
					case "04801006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04801106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1*VV", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2*VV", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					// The 0483x codes read the MdPac getters and times under labels 1.2.0 to
					// 1.2.3, with the same digit pattern as the 1.6 group above.
					case "04830006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "04830106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0*VV", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1*VV", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2*VV", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3*VV", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					// The 0305x codes read the KwhPr getters under 3.8.x labels, following the
					// same digit pattern as the 1.8.x group.
					case "03050002":
						item.put("obis", "3.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051002":
						item.put("obis", "3.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052002":
						item.put("obis", "3.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053002":
						item.put("obis", "3.8.3");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03050102":
						item.put("obis", "3.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051102":
						item.put("obis", "3.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052102":
						item.put("obis", "3.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053102":
						item.put("obis", "3.8.3*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT3()));
						items.add(item);
						break;
					// The 5.8 to 8.8 groups, codes 03070002 through 030A2102, stop at digit 2, so
					// a code such as 03073002 has no case and reaches default.
					case "03070002":
						item.put("obis", "5.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071002":
						item.put("obis", "5.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072002":
						item.put("obis", "5.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03070102":
						item.put("obis", "5.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071102":
						item.put("obis", "5.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072102":
						item.put("obis", "5.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03080002":
						item.put("obis", "6.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081002":
						item.put("obis", "6.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082002":
						item.put("obis", "6.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03080102":
						item.put("obis", "6.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081102":
						item.put("obis", "6.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082102":
						item.put("obis", "6.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03090002":
						item.put("obis", "7.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091002":
						item.put("obis", "7.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092002":
						item.put("obis", "7.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "03090102":
						item.put("obis", "7.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091102":
						item.put("obis", "7.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092102":
						item.put("obis", "7.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "030A0002":
						item.put("obis", "8.8.0");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1002":
						item.put("obis", "8.8.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2002":
						item.put("obis", "8.8.2");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					case "030A0102":
						item.put("obis", "8.8.0*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1102":
						item.put("obis", "8.8.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2102":
						item.put("obis", "8.8.2*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					// Codes with no case, such as 08000002 or any unknown value, add nothing and
					// raise no error.
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// The catch logs and rethrows the same exception. Only unchecked exceptions can arise
			// in the try block, so Java's precise rethrow compiles without a throws clause, and
			// the exception still reaches the public caller.
			logger.error("", e);
			throw e;
		}
	}

	private void fillJsonDayFieldsWithLongObis(JSONArray items, String fieldDetail, String meterNumber,
			AmrDayFreezing amrDayFreezing, AmrReadMd amrReadMd) {
		try {
			if (StringUtils.isBlank(fieldDetail)) {
				throw new InheExceptionBase(-100000, meterNumber + " fieldDetail is empty");
			}
			String[] fieldDetailArray = fieldDetail.split(";");
			for (String aFieldDetail : fieldDetailArray) {
				String[] fields = aFieldDetail.split("\\|");
				for (String field : fields) {
					JSONObject item = new JSONObject(new LinkedHashMap<>());
					switch (field) {
					case "03000002":
						item.put("obis", "15.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001002":
						item.put("obis", "15.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002002":
						item.put("obis", "15.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					// As in the short form, the *VV case reports the same getValueFreezing value
					// as its plain counterpart.
					case "03000102":
						item.put("obis", "15.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001102":
						item.put("obis", "15.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002102":
						item.put("obis", "15.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					case "03030002":
						item.put("obis", "1.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031002":
						item.put("obis", "1.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032002":
						item.put("obis", "1.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033002":
						item.put("obis", "1.8.3.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03030102":
						item.put("obis", "1.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031102":
						item.put("obis", "1.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032102":
						item.put("obis", "1.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033102":
						item.put("obis", "1.8.3.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03040002":
						item.put("obis", "2.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041002":
						item.put("obis", "2.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042002":
						item.put("obis", "2.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043002":
						item.put("obis", "2.8.3.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT3()));
						items.add(item);
						break;
					case "03040102":
						item.put("obis", "2.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041102":
						item.put("obis", "2.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042102":
						item.put("obis", "2.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043102":
						item.put("obis", "2.8.3.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhRaT3()));
						items.add(item);
						break;
					// As in the short variant, a null read-md row makes every 04 code add nothing.
					case "04000006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0.1", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1.1", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2.1", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3.1", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04000106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0.1*VV", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1.1*VV", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2.1*VV", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3.1*VV", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04030006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0.1", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1.1", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2.1", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3.1", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04030106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0.1*VV", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1.1*VV", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2.1*VV", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3.1*VV", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04801006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1.1", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2.1", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04801106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1.1*VV", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2.1*VV", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04830006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0.1", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1.1", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2.1", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3.1", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "04830106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0.1*VV", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1.1*VV", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2.1*VV", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3.1*VV", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "03050002":
						item.put("obis", "3.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051002":
						item.put("obis", "3.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052002":
						item.put("obis", "3.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053002":
						item.put("obis", "3.8.3.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03050102":
						item.put("obis", "3.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051102":
						item.put("obis", "3.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052102":
						item.put("obis", "3.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053102":
						item.put("obis", "3.8.3.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03070002":
						item.put("obis", "5.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071002":
						item.put("obis", "5.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072002":
						item.put("obis", "5.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03070102":
						item.put("obis", "5.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071102":
						item.put("obis", "5.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072102":
						item.put("obis", "5.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03080002":
						item.put("obis", "6.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081002":
						item.put("obis", "6.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082002":
						item.put("obis", "6.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03080102":
						item.put("obis", "6.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081102":
						item.put("obis", "6.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082102":
						item.put("obis", "6.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03090002":
						item.put("obis", "7.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091002":
						item.put("obis", "7.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092002":
						item.put("obis", "7.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "03090102":
						item.put("obis", "7.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091102":
						item.put("obis", "7.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092102":
						item.put("obis", "7.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "030A0002":
						item.put("obis", "8.8.0.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1002":
						item.put("obis", "8.8.1.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2002":
						item.put("obis", "8.8.2.1");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					case "030A0102":
						item.put("obis", "8.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1102":
						item.put("obis", "8.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2102":
						item.put("obis", "8.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrDayFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					// Codes without a case fall through silently here too, so the long and short
					// variants accept the same set of codes.
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// The exception goes on to lastRead, which then fails instead of returning partial
			// valores. Entries appended before the failure remain only in lastRead's local array,
			// which is discarded.
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Month-freezing counterpart of fillJsonDayFieldsWithShortObis. It parses fieldDetail the same
	 * way and uses the same codes and short labels, but the 03 cases read the AmrMonthFreezing row
	 * chosen by monthlyBilling. The read-md row passed in is the one keyed by the date one month
	 * after the month start, and it may be null.
	 */
	private void fillJsonMonthFieldsWithShortObis(JSONArray items, String fieldDetail, String meterNumber,
			AmrMonthFreezing amrMonthFreezing, AmrReadMd amrReadMd) {
		try {
			// monthlyBilling calls this only after finding the freezing row, so this -100000 error
			// means the row exists but its field list is blank.
			if (StringUtils.isBlank(fieldDetail)) {
				throw new InheExceptionBase(-100000, meterNumber + " fieldDetail is empty");
			}
			String[] fieldDetailArray = fieldDetail.split(";");
			for (String aFieldDetail : fieldDetailArray) {
				String[] fields = aFieldDetail.split("\\|");
				for (String field : fields) {
					JSONObject item = new JSONObject(new LinkedHashMap<>());
					switch (field) {
					// Same getter per code as the day helpers: 03000002 reports getValueFreezing
					// of the month row under 15.8.0.
					case "03000002":
						item.put("obis", "15.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001002":
						item.put("obis", "15.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002002":
						item.put("obis", "15.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					case "03000102":
						item.put("obis", "15.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001102":
						item.put("obis", "15.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002102":
						item.put("obis", "15.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					case "03030002":
						item.put("obis", "1.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031002":
						item.put("obis", "1.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032002":
						item.put("obis", "1.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033002":
						item.put("obis", "1.8.3");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03030102":
						item.put("obis", "1.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031102":
						item.put("obis", "1.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032102":
						item.put("obis", "1.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033102":
						item.put("obis", "1.8.3*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03040002":
						item.put("obis", "2.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041002":
						item.put("obis", "2.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042002":
						item.put("obis", "2.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043002":
						item.put("obis", "2.8.3");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT3()));
						items.add(item);
						break;
					case "03040102":
						item.put("obis", "2.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041102":
						item.put("obis", "2.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042102":
						item.put("obis", "2.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043102":
						item.put("obis", "2.8.3*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT3()));
						items.add(item);
						break;
					// A null read-md row, which monthlyBilling tolerates, makes every 04 code add
					// nothing here.
					case "04000006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04000106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0*VV", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1*VV", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2*VV", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3*VV", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04030006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04030106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0*VV", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1*VV", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2*VV", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3*VV", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04801006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04801106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1*VV", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2*VV", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04830006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "04830106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0*VV", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1*VV", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2*VV", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3*VV", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "03050002":
						item.put("obis", "3.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051002":
						item.put("obis", "3.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052002":
						item.put("obis", "3.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053002":
						item.put("obis", "3.8.3");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03050102":
						item.put("obis", "3.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051102":
						item.put("obis", "3.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052102":
						item.put("obis", "3.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053102":
						item.put("obis", "3.8.3*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03070002":
						item.put("obis", "5.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071002":
						item.put("obis", "5.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072002":
						item.put("obis", "5.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03070102":
						item.put("obis", "5.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071102":
						item.put("obis", "5.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072102":
						item.put("obis", "5.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03080002":
						item.put("obis", "6.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081002":
						item.put("obis", "6.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082002":
						item.put("obis", "6.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03080102":
						item.put("obis", "6.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081102":
						item.put("obis", "6.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082102":
						item.put("obis", "6.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03090002":
						item.put("obis", "7.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091002":
						item.put("obis", "7.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092002":
						item.put("obis", "7.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "03090102":
						item.put("obis", "7.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091102":
						item.put("obis", "7.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092102":
						item.put("obis", "7.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "030A0002":
						item.put("obis", "8.8.0");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1002":
						item.put("obis", "8.8.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2002":
						item.put("obis", "8.8.2");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					case "030A0102":
						item.put("obis", "8.8.0*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1102":
						item.put("obis", "8.8.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2102":
						item.put("obis", "8.8.2*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					// Unknown or unmapped codes are skipped, so the monthly valores can be shorter
					// than the field list.
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// Logged and rethrown, so monthlyBilling fails with the same exception and returns no
			// JSON.
			logger.error("", e);
			throw e;
		}
	}

	/**
	 * Month-freezing counterpart with long labels. monthlyBilling uses it for every branch and
	 * model pair except EDEA or EDESA with an i310 model. Parsing, codes, getters and null
	 * handling match the short month variant, and each label gains the .1 group.
	 */
	private void fillJsonMonthFieldsWithLongObis(JSONArray items, String fieldDetail, String meterNumber,
			AmrMonthFreezing amrMonthFreezing, AmrReadMd amrReadMd) {
		try {
			if (StringUtils.isBlank(fieldDetail)) {
				throw new InheExceptionBase(-100000, meterNumber + " fieldDetail is empty");
			}
			String[] fieldDetailArray = fieldDetail.split(";");
			for (String aFieldDetail : fieldDetailArray) {
				String[] fields = aFieldDetail.split("\\|");
				for (String field : fields) {
					JSONObject item = new JSONObject(new LinkedHashMap<>());
					switch (field) {
					case "03000002":
						item.put("obis", "15.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001002":
						item.put("obis", "15.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002002":
						item.put("obis", "15.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					case "03000102":
						item.put("obis", "15.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezing()));
						items.add(item);
						break;
					case "03001102":
						item.put("obis", "15.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT1()));
						items.add(item);
						break;
					case "03002102":
						item.put("obis", "15.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getValueFreezingT2()));
						items.add(item);
						break;
					case "03030002":
						item.put("obis", "1.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031002":
						item.put("obis", "1.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032002":
						item.put("obis", "1.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033002":
						item.put("obis", "1.8.3.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03030102":
						item.put("obis", "1.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPa()));
						items.add(item);
						break;
					case "03031102":
						item.put("obis", "1.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT1()));
						items.add(item);
						break;
					case "03032102":
						item.put("obis", "1.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT2()));
						items.add(item);
						break;
					case "03033102":
						item.put("obis", "1.8.3.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPaT3()));
						items.add(item);
						break;
					case "03040002":
						item.put("obis", "2.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041002":
						item.put("obis", "2.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042002":
						item.put("obis", "2.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043002":
						item.put("obis", "2.8.3.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT3()));
						items.add(item);
						break;
					case "03040102":
						item.put("obis", "2.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRa()));
						items.add(item);
						break;
					case "03041102":
						item.put("obis", "2.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT1()));
						items.add(item);
						break;
					case "03042102":
						item.put("obis", "2.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT2()));
						items.add(item);
						break;
					case "03043102":
						item.put("obis", "2.8.3.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhRaT3()));
						items.add(item);
						break;
					// The read-md guard works as in the other helpers: with no row, each 04 code
					// is skipped.
					case "04000006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0.1", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1.1", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2.1", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3.1", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04000106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.0.1*VV", amrReadMd.getMd(), amrReadMd.getMdTime());
						break;
					case "04001106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.1.1*VV", amrReadMd.getMdT1(), amrReadMd.getMdT1Time());
						break;
					case "04002106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.2.1*VV", amrReadMd.getMdT2(), amrReadMd.getMdT2Time());
						break;
					case "04003106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.6.3.1*VV", amrReadMd.getMdT3(), amrReadMd.getMdT3Time());
						break;
					case "04030006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0.1", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1.1", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2.1", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3.1", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04030106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.0.1*VV", amrReadMd.getMdPa(), amrReadMd.getMdPaTime());
						break;
					case "04031106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.1.1*VV", amrReadMd.getMdPaT1(), amrReadMd.getMdPaT1Time());
						break;
					case "04032106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.2.1*VV", amrReadMd.getMdPaT2(), amrReadMd.getMdPaT2Time());
						break;
					case "04033106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.6.3.1*VV", amrReadMd.getMdPaT3(), amrReadMd.getMdPaT3Time());
						break;
					case "04801006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1.1", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2.1", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04801106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.1.1*VV", amrReadMd.getMdAcT1(), amrReadMd.getMdAcT1Time());
						break;
					case "04802106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "15.2.2.1*VV", amrReadMd.getMdAcT2(), amrReadMd.getMdAcT2Time());
						break;
					case "04830006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0.1", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1.1", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2.1", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833006":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3.1", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "04830106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.0.1*VV", amrReadMd.getMdPac(), amrReadMd.getMdPacTime());
						break;
					case "04831106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.1.1*VV", amrReadMd.getMdPacT1(), amrReadMd.getMdPacT1Time());
						break;
					case "04832106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.2.1*VV", amrReadMd.getMdPacT2(), amrReadMd.getMdPacT2Time());
						break;
					case "04833106":
						if (amrReadMd == null) {
							break;
						}
						fillJsonItemWithTime(items, "1.2.3.1*VV", amrReadMd.getMdPacT3(), amrReadMd.getMdPacT3Time());
						break;
					case "03050002":
						item.put("obis", "3.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051002":
						item.put("obis", "3.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052002":
						item.put("obis", "3.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053002":
						item.put("obis", "3.8.3.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03050102":
						item.put("obis", "3.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPr()));
						items.add(item);
						break;
					case "03051102":
						item.put("obis", "3.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT1()));
						items.add(item);
						break;
					case "03052102":
						item.put("obis", "3.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT2()));
						items.add(item);
						break;
					case "03053102":
						item.put("obis", "3.8.3.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhPrT3()));
						items.add(item);
						break;
					case "03070002":
						item.put("obis", "5.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071002":
						item.put("obis", "5.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072002":
						item.put("obis", "5.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03070102":
						item.put("obis", "5.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1()));
						items.add(item);
						break;
					case "03071102":
						item.put("obis", "5.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T1()));
						items.add(item);
						break;
					case "03072102":
						item.put("obis", "5.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ1T2()));
						items.add(item);
						break;
					case "03080002":
						item.put("obis", "6.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081002":
						item.put("obis", "6.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082002":
						item.put("obis", "6.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03080102":
						item.put("obis", "6.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2()));
						items.add(item);
						break;
					case "03081102":
						item.put("obis", "6.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T1()));
						items.add(item);
						break;
					case "03082102":
						item.put("obis", "6.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ2T2()));
						items.add(item);
						break;
					case "03090002":
						item.put("obis", "7.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091002":
						item.put("obis", "7.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092002":
						item.put("obis", "7.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "03090102":
						item.put("obis", "7.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3()));
						items.add(item);
						break;
					case "03091102":
						item.put("obis", "7.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T1()));
						items.add(item);
						break;
					case "03092102":
						item.put("obis", "7.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ3T2()));
						items.add(item);
						break;
					case "030A0002":
						item.put("obis", "8.8.0.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1002":
						item.put("obis", "8.8.1.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2002":
						item.put("obis", "8.8.2.1");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					case "030A0102":
						item.put("obis", "8.8.0.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4()));
						items.add(item);
						break;
					case "030A1102":
						item.put("obis", "8.8.1.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T1()));
						items.add(item);
						break;
					case "030A2102":
						item.put("obis", "8.8.2.1*VV");
						item.put("valor", String.format("%.3f", amrMonthFreezing.getKwhQ4T2()));
						items.add(item);
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error("", e);
			// Rethrown after logging, so monthlyBilling stops with this exception and the items
			// gathered so far are discarded.
			throw e;
		}
	}

}
