/*
 * Runs the push tasks through /api/tp/request_task against seeded database rows and checks both
 * the XML each task returns and the messages the MDM stub on port 28082 received meanwhile. The
 * shared fixture supplies the MDM address and four field-code to OBIS mappings; each test seeds
 * its own readings or events, runs one task, and compares the new messages with the answer. clean
 * removes every seeded row before and after each test.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CIM pushes of POST /api/tp/request_task (codes 060..064) to the MDM stand-in, on meters T5-A and T5-B,
 * with data of yesterday (cycleType 3, cycle 1).
 */
class CimPushTaskTest extends TpTestBase {

	/**
	 * Computed with the default time zone when the test instance is created; every seeded
	 * timestamp and period derives from it.
	 */
	private final LocalDate yesterday = LocalDate.now().minusDays(1);

	@BeforeEach
	void setUp() {
		// clean runs first as well, so rows left by an aborted earlier run cannot add extra
		// readings.
		clean();
		// Dictionary entry MDM_HES code 8 gives the MDM address; deleting it is how the last test
		// stops the pushing.
		jdbc.update("INSERT INTO sys_dictionary (table_name, code, v1) VALUES ('MDM_HES', '8', 'http://localhost:28082/mdm?wsdl')");
		// Four field codes get OBIS refs; other codes, such as 03001002, are expected to appear
		// unmapped under their own code.
		jdbc.update("INSERT INTO tp_obis_map (cmd, obis) VALUES ('03000002', '1.0.15.8.0.255'), ('03000102', '1.0.15.8.0.1'),"
				+ " ('03471102', '1.0.32.7.0.255'), ('03454002', '1.0.1.7.0.255')");
	}

	@AfterEach
	void clean() {
		jdbc.update("DELETE FROM sys_dictionary WHERE table_name = 'MDM_HES'");
		jdbc.update("DELETE FROM tp_obis_map WHERE cmd IN ('03000002', '03000102', '03471102', '03454002')");
		for (String table : new String[] { "amr_day_freezing_history", "amr_month_freezing_history" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_id LIKE 'T5%'");
		}
		// Matching device_code on the T5 prefix also removes the XT5-A row, because its
		// device_code is T5X.
		for (String table : new String[] { "amr_read_u", "amr_read_i" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_code LIKE 'T5%'");
		}
		jdbc.update("DELETE FROM amr_read WHERE device_num LIKE 'T5%'");
		jdbc.update("DELETE FROM amr_event WHERE devicenum LIKE 'T5%'");
		// Event code ids 9500 to 9599 are kept for these tests.
		jdbc.update("DELETE FROM tp_event_code WHERE id BETWEEN 9500 AND 9599");
	}

	/**
	 * Builds the request with cycle 1; params holds a slash-separated field list, then after a bar
	 * the meters per message, then a final 0, so 03000002|1|0 sends one meter per message.
	 */
	private String task(String code, int cycleType, String params) {
		String body = "{\"code\":\"" + code + "\",\"cycleType\":" + cycleType + ",\"cycle\":1,\"params\":\"" + params + "\"}";
		return rest.postForObject("/api/tp/request_task", jsonEntity(body), String.class);
	}

	/** runs the task and returns what the MDM stand-in received meanwhile */
	private List<String> pushed(String code, int cycleType, String params, String[] answer) throws Exception {
		int before = received("mdm").size();
		answer[0] = task(code, cycleType, params);
		List<String> all = received("mdm");
		return all.subList(before, all.size());
	}

	/**
	 * Each part must appear after the end of the previous match: in abcab the parts b then a pass,
	 * since b is found at 1, the search resumes at 2, and a is found at 3. Repeated parts
	 * therefore need repeated occurrences.
	 */
	private static void assertInOrder(String text, String... parts) {
		int at = 0;
		for (String part : parts) {
			int found = text.indexOf(part, at);
			assertTrue(found >= 0, "missing " + part + " after " + at + " in " + text);
			at = found + part.length();
		}
	}

	private void dayFreezing() {
		// Two day rows for T5-A and T5-B with the period in yyyyMMdd and a midnight read time; the
		// ptct total and T1 values are what the 060 checks expect.
		jdbc.update("INSERT INTO amr_day_freezing_history (device_id, device_num, data_period, read_time, ptct_value_freezing,"
				+ " ptct_value_freezing_t1) VALUES ('T5A', 'T5-A', ?, ?, 501.5, 250.25), ('T5B', 'T5-B', ?, ?, 602.5, 300.75)",
				yesterday.format(DateTimeFormatter.BASIC_ISO_DATE), yesterday + " 00:00:00",
				yesterday.format(DateTimeFormatter.BASIC_ISO_DATE), yesterday + " 00:00:00");
	}

	@Test
	void dayFreezing060() throws Exception {
		dayFreezing();
		String[] answer = new String[1];
		// Requests a mapped code, 99999999, and the unmapped 03001002.
		List<String> sent = pushed("060", 3, "03000002/99999999/03001002|100|0", answer);

		assertEquals(1, sent.size());
		// Splitting with limit -1 counts occurrences, as a<Readings>b<Readings> gives three parts,
		// so two: two meters times two fields give four, which means 99999999 must yield nothing.
		assertEquals(4, answer[0].split("<Readings>", -1).length - 1, answer[0]);
		// No reference attributes, which XStream would write for an object it meets twice.
		assertTrue(!answer[0].contains("reference="), answer[0]);
		// The pushed message is the XML declaration followed directly by the same text the task
		// returned.
		assertTrue(sent.get(0).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer[0]));
		// The total goes under the OBIS ref of 03000002 and the T1 value under the raw 03001002
		// ref, each value written before its ReadingType.
		assertInOrder(answer[0], "<Noun>MeterReadings</Noun>", "<mRID>T5-A</mRID>", "<value>501.5</value>",
				"<ReadingType ref=\"1.0.15.8.0.255\"/>", "<value>250.25</value>", "<ReadingType ref=\"03001002\"/>",
				"<mRID>T5-B</mRID>", "<value>602.5</value>", "<value>300.75</value>");
		assertInOrder(sent.get(0), "<MeterReading>", "<mRID>T5-A</mRID>", "<MeterReading>", "<mRID>T5-B</mRID>");
		// No fully qualified class names, which XStream writes for types without an alias.
		assertTrue(!sent.get(0).contains("com.syviren.tp.dto.meter"));
	}

	@Test
	void monthFreezing061() throws Exception {
		// Last month's period as yyyyMM, paired with cycleType 4.
		String period = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));
		jdbc.update("INSERT INTO amr_month_freezing_history (device_id, device_num, data_period, ptct_value_freezing,"
				+ " ptct_value_freezing_t1) VALUES ('T5A', 'T5-A', ?, 1501.5, 750.25), ('T5B', 'T5-B', ?, 1602.5, 800.75)", period, period);
		String[] answer = new String[1];
		List<String> sent = pushed("061", 4, "03000102/03001102|100|0", answer);

		assertEquals(1, sent.size());
		// Same layout as the day push, with 03000102 mapped to its OBIS ref and 03001102 left as
		// it is.
		assertInOrder(sent.get(0), "<mRID>T5-A</mRID>", "<value>1501.5</value>", "<ReadingType ref=\"1.0.15.8.0.1\"/>",
				"<value>750.25</value>", "<ReadingType ref=\"03001102\"/>", "<mRID>T5-B</mRID>", "<value>1602.5</value>");
		assertTrue(sent.get(0).endsWith(answer[0]));
	}

	@Test
	void exceptionEvents062() throws Exception {
		// Only type 9501 gets a CIM code; 9502 must appear under its own number.
		jdbc.update("INSERT INTO tp_event_code (id, cim_code) VALUES (9501, '3.26.38.185')");
		jdbc.update("INSERT INTO amr_event (devicenum, deviceaddr, eventtype, eventtime) VALUES"
				+ " ('T5-A', 'ADDR-A', 9501, ?), ('T5-B', 'ADDR-B', 9502, ?), ('T5-B', 'ADDR-B', 9503, ?)",
				yesterday + " 07:00:00", yesterday + " 18:00:00", yesterday + " 19:00:00");
		String[] answer = new String[1];
		// Type 9503 is stored but not requested, so it must not appear.
		List<String> sent = pushed("062", 3, "9501/9502|100|0", answer);

		assertEquals(1, sent.size());
		// Events are identified by deviceaddr rather than devicenum and carry their event time as
		// yyyy-MM-dd HH:mm:ss.
		assertInOrder(sent.get(0), "<Noun>EndDeviceEvents</Noun>", "<mRID>ADDR-A</mRID>", yesterday + " 07:00:00",
				"ref=\"3.26.38.185\"", "<mRID>ADDR-B</mRID>", "ref=\"9502\"");
		assertTrue(!sent.get(0).contains("9503"));
		assertTrue(sent.get(0).endsWith(answer[0]));
	}

	@Test
	void loadCurves063ReadTheRecordsOfAMappedField() throws Exception {
		// amr_read_u rows: two times for T5-A, one for T5-B, and one for XT5-A under device_code
		// T5X.
		jdbc.update("INSERT INTO amr_read_u (device_code, device_num, data_time, ua_ptct, ub_ptct, uc_ptct) VALUES"
				+ " ('T5A', 'T5-A', ?, 230.1, 231.2, 232.3), ('T5A', 'T5-A', ?, 230.4, 231.5, 232.6), ('T5B', 'T5-B', ?, 220.7, 221.8, 222.9),"
				+ " ('T5X', 'XT5-A', ?, 210.1, 211.2, 212.3)",
				yesterday + " 10:00:00", yesterday + " 10:15:00", yesterday + " 10:00:00", yesterday + " 10:30:00");
		jdbc.update("INSERT INTO amr_read_i (device_code, device_num, data_time, ia_ptct, ib_ptct, ic_ptct) VALUES"
				+ " ('T5B', 'T5-B', ?, 5.1, 5.2, 5.3)", yesterday + " 10:00:00");
		String[] answer = new String[1];
		// A first run before the measured one; the single-occurrence checks below show that a
		// repeat run carries no readings over from it.
		task("063", 3, "03471102/03470102|100|0");
		List<String> sent = pushed("063", 3, "03471102/03470102|100|0", answer);

		assertEquals(1, sent.size());
		// 03471102 maps to an OBIS ref and reads only ua_ptct; the unmapped 03470102 reads ia_ptct
		// from amr_read_i, where only T5-B has a row.
		assertInOrder(sent.get(0), "<mRID>T5-A</mRID>", "<value>230.1</value>", "<value>230.4</value>",
				"<ReadingType ref=\"1.0.32.7.0.255\"/>", "<mRID>T5-B</mRID>", "<value>220.7</value>", "<mRID>XT5-A</mRID>",
				"<value>210.1</value>", "<mRID>T5-B</mRID>", "<value>5.1</value>", "<ReadingType ref=\"03470102\"/>");
		assertEquals(1, sent.get(0).split("<value>230.1</value>", -1).length - 1);
		assertEquals(1, sent.get(0).split("<value>210.1</value>", -1).length - 1);
		// ub values, 03471202 and ib values must be absent, so only the requested column is read.
		assertTrue(!sent.get(0).contains("231.2") && !sent.get(0).contains("03471202") && !sent.get(0).contains("5.2"));
		assertTrue(sent.get(0).endsWith(answer[0]));
	}

	@Test
	void concurrentLoadCurveTasksEachGetTheirOwnField() throws Exception {
		jdbc.update("INSERT INTO amr_read_u (device_code, device_num, data_time, ua_ptct, ub_ptct, uc_ptct) VALUES"
				+ " ('T5A', 'T5-A', ?, 230.1, 231.2, 232.3), ('T5B', 'T5-B', ?, 220.7, 221.8, 222.9)",
				yesterday + " 10:00:00", yesterday + " 10:00:00");
		jdbc.update("INSERT INTO amr_read_i (device_code, device_num, data_time, ia_ptct, ib_ptct, ic_ptct) VALUES"
				+ " ('T5A', 'T5-A', ?, 4.1, 4.2, 4.3), ('T5B', 'T5-B', ?, 5.1, 5.2, 5.3)", yesterday + " 10:00:00", yesterday + " 10:00:00");
		// Twenty tasks at once, even ones asking 03471102 and odd ones 03470102; each answer is
		// matched to its task by index and must hold only its own field's two values, so state
		// shared between runs would show up as mixed values.
		List<String> answers = concurrently(20, i -> () -> task("063", 3, (i % 2 == 0 ? "03471102" : "03470102") + "|100|0"));
		for (int i = 0; i < answers.size(); i++) {
			String answer = answers.get(i);
			String[] values = i % 2 == 0 ? new String[] { "230.1", "220.7" } : new String[] { "4.1", "5.1" };
			assertEquals(2, answer.split("<value>", -1).length - 1, answer);
			assertInOrder(answer, "<mRID>T5-A</mRID>", yesterday + " 10:00:00", "<value>" + values[0] + "</value>",
					"<mRID>T5-B</mRID>", yesterday + " 10:00:00", "<value>" + values[1] + "</value>");
		}
	}

	@Test
	void userDefinedData064() throws Exception {
		// Two rows of the requested field and one of 03999999, which must not be pushed.
		jdbc.update("INSERT INTO amr_read (device_code, device_num, data_type, field_name, real_value, read_time) VALUES"
				+ " ('T5A', 'T5-A', '6', '03454002', '1.25', ?), ('T5B', 'T5-B', '6', '03454002', '2.5', ?),"
				+ " ('T5B', 'T5-B', '6', '03999999', '9.9', ?)", yesterday + " 09:00:00", yesterday + " 09:00:00", yesterday + " 09:00:00");
		String[] answer = new String[1];
		List<String> sent = pushed("064", 3, "03454002|100|0", answer);

		assertEquals(1, sent.size());
		// 03454002 maps to 1.0.1.7.0.255 for both meters.
		assertInOrder(sent.get(0), "<mRID>T5-A</mRID>", "<value>1.25</value>", "<ReadingType ref=\"1.0.1.7.0.255\"/>",
				"<mRID>T5-B</mRID>", "<value>2.5</value>", "<ReadingType ref=\"1.0.1.7.0.255\"/>");
		assertTrue(!sent.get(0).contains("9.9"));
		assertTrue(sent.get(0).endsWith(answer[0]));
	}

	@Test
	void moreMetersThanTheBatchSizeGoInSeveralMessages() throws Exception {
		dayFreezing();
		String[] answer = new String[1];
		// A middle param of 1 allows one meter per message, so the two meters go out as two
		// messages.
		List<String> sent = pushed("060", 3, "03000002|1|0", answer);

		assertEquals(2, sent.size());
		assertTrue(sent.get(0).contains("<mRID>T5-A</mRID>") && !sent.get(0).contains("T5-B"));
		assertTrue(sent.get(1).contains("<mRID>T5-B</mRID>") && !sent.get(1).contains("T5-A"));
	}

	@Test
	void withoutTheMdmAddressNothingIsSent() throws Exception {
		dayFreezing();
		// With the MDM address removed no message is sent, yet the task still returns the
		// readings.
		jdbc.update("DELETE FROM sys_dictionary WHERE table_name = 'MDM_HES'");
		String[] answer = new String[1];
		List<String> sent = pushed("060", 3, "03000002|100|0", answer);

		assertEquals(0, sent.size());
		assertInOrder(answer[0], "<mRID>T5-A</mRID>", "<value>501.5</value>", "<mRID>T5-B</mRID>", "<value>602.5</value>");
	}
}
