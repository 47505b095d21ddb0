/*
 * Posts OUC getReading requests built from end devices and reading types. It checks the answer's
 * result, errorsList and meterReadingList, plus the copy posted to the receiver. The device helper
 * numbers each reading type's idReading from 1 in list order and sets usagePoint to endDevice plus
 * 100; ask wraps the devices in one request with a fixed messageId. Rows for T7 ids are seeded
 * into month and day history, amr_read and amr_read_md, and the expectations fix which table feeds
 * which reading type.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * POST /api/ouc/getReading on meters T7-A and T7-B; the answer also goes to oucurl (the receiver stand-in).
 */
class OucReadingTest extends TpTestBase {

	/**
	 * Reading type strings sent in requests and expected back unchanged in each reading.
	 */
	private static final String MONTH_PA = "32.0.0.1.0.1.12.0.0.0.0.0.0.0.0.3.72.0";
	private static final String MONTH_PR = "32.0.0.1.0.1.12.0.0.0.0.0.0.0.0.3.73.0";
	private static final String POWER = "32.8.0.6.0.1.8.0.0.0.0.0.0.0.0.3.38.0";
	private static final String DEMAND = "32.8.0.6.0.1.8.0.0.0.0.0.0.0.0.3.61.0";
	private static final String DAY_T1 = "32.0.0.1.0.1.12.0.0.0.0.1.0.0.0.3.72.0";
	private static final String DAY_T2 = "32.0.0.1.0.1.12.0.0.0.0.2.0.0.0.3.72.0";

	@BeforeEach
	void setUp() {
		clean();
		jdbc.update("INSERT INTO am_device (id, device_num, device_type) VALUES ('T7A', 'T7-A', '1'), ('T7B', 'T7-B', '1')");
	}

	@AfterEach
	void clean() {
		jdbc.update("DELETE FROM am_device WHERE id LIKE 'T7%'");
		for (String table : new String[] { "amr_day_freezing_history", "amr_month_freezing_history" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_id LIKE 'T7%'");
		}
		jdbc.update("DELETE FROM amr_read WHERE device_code LIKE 'T7%'");
		jdbc.update("DELETE FROM amr_read_md WHERE device_code LIKE 'T7%'");
	}

	private static String device(int endDevice, String serial, String... types) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			// Every reading type of a device gets the same schedule window, so all of its readings
			// cover one range.
			list.append(i > 0 ? "," : "").append("{\"idReading\":").append(i + 1).append(",\"readingType\":\"").append(types[i])
					.append("\",\"timeScheduleStart\":\"2030-01-01T00:00:00\",\"timeScheduleEnd\":\"2030-02-28T23:59:59\"}");
		}
		// usagePoint is derived: endDevice 3 gives 103, which the error entries below echo back.
		return "{\"endDevice\":" + endDevice + ",\"serialNumber\":\"" + serial + "\",\"usagePoint\":" + (endDevice + 100)
				+ ",\"readingTypeList\":[" + list + "]}";
	}

	private JSONObject ask(String... devices) {
		String body = "{\"timestamp\":\"2030-03-01T08:00:00\",\"messageId\":\"T7-MSG\",\"source\":\"OUC\","
				+ "\"getMeterReadingList\":[{\"endDeviceList\":[" + String.join(",", devices) + "]}]}";
		return JSON.parseObject(rest.postForObject("/api/ouc/getReading", jsonEntity(body), String.class));
	}

	@Test
	void twoMetersSeveralReadingTypes() throws Exception {
		// Two monthly rows give two readings per monthly type, each stamped with read_time rather
		// than data_period.
		jdbc.update("INSERT INTO amr_month_freezing_history (device_id, device_num, data_period, read_time, kwh_pa_ptct, kwh_pr_ptct)"
				+ " VALUES ('T7A', 'T7-A', '203001', '2030-02-01 00:00:00', 100.5, 10.5), ('T7A', 'T7-A', '203002', '2030-03-01 00:00:00', 200.25, 20.25)");
		// The second amr_read row lies after the schedule end, so only the 1.5 reading is expected
		// for POWER.
		jdbc.update("INSERT INTO amr_read (device_code, device_num, data_type, field_name, real_value, read_time) VALUES"
				+ " ('T7A', 'T7-A', '6', '03454002', '1.5', '2030-01-15 10:00:00'), ('T7A', 'T7-A', '6', '03454002', '9', '2030-04-01 10:00:00')");
		jdbc.update("INSERT INTO amr_day_freezing_history (device_id, device_num, data_period, read_time, ptct_value_freezing_t1,"
				+ " ptct_value_freezing_t2) VALUES ('T7B', 'T7-B', '20300110', '2030-01-11 00:00:00', 30.5, 40.5)");
		// Demand comes from amr_read_md's md_ptct, stamped with data_time.
		jdbc.update("INSERT INTO amr_read_md (device_code, data_time, date_type, md_ptct) VALUES ('T7B', '2030-01-01 00:00:00', '1', 7.5)");
		int before = received("receiver").size();

		JSONObject answer = ask(device(1, "T7-A", MONTH_PA, MONTH_PR, POWER), device(2, "T7-B", DAY_T1, DAY_T2, DEMAND));

		// All readings found and no errors gives result OK with an empty errorsList.
		assertEquals("OK", answer.getString("result"));
		assertEquals("T7-MSG", answer.getString("messageId"));
		assertEquals("[]", answer.getString("errorsList"));
		assertJson("[{\"endDevice\":1,\"usagePoint\":101,\"serialNumber\":\"T7-A\",\"readingsList\":["
				+ "{\"idReading\":1,\"timeStamp\":\"2030-02-01T00:00:00\",\"value\":100.5,\"readingQualityType\":\"3,1-0.15.8.0.101,2\",\"readingType\":\"" + MONTH_PA + "\"},"
				+ "{\"idReading\":1,\"timeStamp\":\"2030-03-01T00:00:00\",\"value\":200.25,\"readingQualityType\":\"3,1-0.15.8.0.101,2\",\"readingType\":\"" + MONTH_PA + "\"},"
				+ "{\"idReading\":2,\"timeStamp\":\"2030-02-01T00:00:00\",\"value\":10.5,\"readingQualityType\":\"1,1-.96.51.98.255,2\",\"readingType\":\"" + MONTH_PR + "\"},"
				+ "{\"idReading\":2,\"timeStamp\":\"2030-03-01T00:00:00\",\"value\":20.25,\"readingQualityType\":\"1,1-.96.51.98.255,2\",\"readingType\":\"" + MONTH_PR + "\"},"
				+ "{\"idReading\":3,\"timeStamp\":\"2030-01-15T10:00:00\",\"value\":1.5,\"readingQualityType\":\"3,1-0.1.25.0.255,2\",\"readingType\":\"" + POWER + "\"}]},"
				+ "{\"endDevice\":2,\"usagePoint\":102,\"serialNumber\":\"T7-B\",\"readingsList\":["
				+ "{\"idReading\":1,\"timeStamp\":\"2030-01-11T00:00:00\",\"value\":30.5,\"readingQualityType\":\"1.0.99.98.4.255\",\"readingType\":\"" + DAY_T1 + "\"},"
				+ "{\"idReading\":2,\"timeStamp\":\"2030-01-11T00:00:00\",\"value\":40.5,\"readingQualityType\":\"1.0.99.98.4.255\",\"readingType\":\"" + DAY_T2 + "\"},"
				+ "{\"idReading\":3,\"timeStamp\":\"2030-01-01T00:00:00\",\"value\":7.5,\"readingQualityType\":\"4,1-0.15.6.0.255,6\",\"readingType\":\"" + DEMAND + "\"}]}]",
				answer.getString("meterReadingList"));
		List<String> sent = received("receiver");
		assertEquals(before + 1, sent.size());
		// The same answer must be posted once to the receiver.
		assertJson(answer.toJSONString(), sent.get(before));
	}

	@Test
	void concurrentRequestsEachGetTheirOwnMeter() throws Exception {
		jdbc.update("INSERT INTO amr_month_freezing_history (device_id, device_num, data_period, read_time, kwh_pa_ptct)"
				+ " VALUES ('T7A', 'T7-A', '203001', '2030-02-01 00:00:00', 100.5), ('T7B', 'T7-B', '203001', '2030-02-01 00:00:00', 200.5)");
		// Twenty parallel requests alternate meters by index. Each answer must hold exactly its
		// own meter, so state shared between requests would show up as a wrong or extra entry.
		List<JSONObject> answers = concurrently(20, i -> () -> ask(device(1, i % 2 == 0 ? "T7-A" : "T7-B", MONTH_PA)));
		for (int i = 0; i < answers.size(); i++) {
			JSONArray readings = answers.get(i).getJSONArray("meterReadingList");
			assertEquals(1, readings.size(), readings.toJSONString());
			assertEquals(i % 2 == 0 ? "T7-A" : "T7-B", readings.getJSONObject(0).getString("serialNumber"));
		}
	}

	@Test
	void unknownMeterAndMeterWithoutData() {
		jdbc.update("INSERT INTO amr_month_freezing_history (device_id, device_num, data_period, read_time, kwh_pa_ptct)"
				+ " VALUES ('T7A', 'T7-A', '203001', '2030-02-01 00:00:00', 100.5), ('T7B', 'T7-B', '203001', '2030-02-01 00:00:00', NULL)");

		// An unknown serial adds an error but keeps the other meter's readings, giving PARTIAL.
		JSONObject partial = ask(device(1, "T7-A", MONTH_PA), device(3, "T7-X", MONTH_PA));
		assertEquals("PARTIAL", partial.getString("result"));
		assertJson("[{\"code\":0,\"level\":\"0\",\"reason\":\"devicenum T7-X not exists\",\"endDevice\":3,\"usagePoint\":103}]",
				partial.getString("errorsList"));
		assertEquals(1, partial.getJSONArray("meterReadingList").size());

		// T7-B's only row has NULL for the queried value, so no reading is built; the result is
		// FAILED with reason no data.
		JSONObject failed = ask(device(2, "T7-B", MONTH_PA));
		assertEquals("FAILED", failed.getString("result"));
		assertJson("[{\"code\":0,\"level\":\"0\",\"reason\":\"no data\",\"endDevice\":2,\"usagePoint\":102}]",
				failed.getString("errorsList"));
		assertEquals("[]", failed.getString("meterReadingList"));

		String noStart = device(1, "T7-A", MONTH_PA, MONTH_PR);
		// Cuts the last timeScheduleStart field and the comma after it, so the second reading type
		// has no start. That reading fails with read error while the first still answers, giving
		// PARTIAL.
		int at = noStart.lastIndexOf("\"timeScheduleStart\"");
		JSONObject broken = ask(noStart.substring(0, at) + noStart.substring(noStart.indexOf(',', at) + 1));
		assertEquals("PARTIAL", broken.getString("result"));
		assertJson("[{\"code\":0,\"level\":\"0\",\"reason\":\"read error\",\"endDevice\":1,\"usagePoint\":101}]",
				broken.getString("errorsList"));
	}
}
