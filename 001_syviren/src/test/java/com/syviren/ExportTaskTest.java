/*
 * Drives CSV export tasks through POST /api/tp/request_task and checks the files they upload over
 * FTP. Each test stores FTP settings in sys_dictionary, seeds history, reading or event rows for
 * ids starting with T4, and posts a task with a code, cycle type, params and execution time. It
 * then takes the file name from the bracketed part of the answer and reads that file from the
 * exportDir under STAND_INS. The file is deleted after reading, so other tests that count files in
 * that folder are not affected.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CSV exports of POST /api/tp/request_task (codes 041..044) to the FTP stand-in, on meters T4-A and T4-B.
 */
class ExportTaskTest extends TpTestBase {

	@BeforeEach
	void setUp() {
		clean();
		// The failure test varies the second field to refuse the login and the last field to an
		// unreachable port.
		ftp("tp;tp;127.0.0.1;22121");
		// T4X has a voltage row but no energy row in the 044 test, so its Energy column comes out
		// as null.
		jdbc.update("INSERT INTO am_device (id, device_num, device_type) VALUES ('T4A', 'T4-A', '1'), ('T4B', 'T4-B', '1'), ('T4X', 'XT4-A', '1')");
	}

	@AfterEach
	void clean() {
		jdbc.update("DELETE FROM sys_dictionary WHERE table_name = 'TP_PARAM'");
		jdbc.update("DELETE FROM am_device WHERE id LIKE 'T4%'");
		for (String table : new String[] { "amr_day_freezing_history", "amr_month_freezing_history" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_id LIKE 'T4%'");
		}
		for (String table : new String[] { "amr_read_u", "amr_read_kwh" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_code LIKE 'T4%'");
		}
		jdbc.update("DELETE FROM amr_event WHERE devicenum LIKE 'T4%'");
		jdbc.update("DELETE FROM tp_event_code WHERE id BETWEEN 9400 AND 9499");
		// These amr_fields ids are bare field codes without the T4 prefix, so they are deleted by
		// exact id.
		jdbc.update("DELETE FROM amr_fields WHERE id IN ('03471102', '03000002')");
	}

	private void ftp(String settings) {
		// Removes earlier settings first, so only one TP_PARAM row exists when the task reads it.
		jdbc.update("DELETE FROM sys_dictionary WHERE table_name = 'TP_PARAM'");
		jdbc.update("INSERT INTO sys_dictionary (table_name, code, v1) VALUES ('TP_PARAM', '0', ?)", settings);
	}

	private String task(String code, String params, String execTime) throws Exception {
		// Cycle type 3 is the default for most tests; the yearly event export passes 5 explicitly.
		return task(code, 3, params, execTime);
	}

	private String task(String code, int cycleType, String params, String execTime) throws Exception {
		JSONObject request = new JSONObject();
		request.put("code", code);
		request.put("cycleType", cycleType);
		request.put("cycle", 1);
		request.put("params", params);
		request.put("description", "test " + code);
		// The execution time is sent as epoch milliseconds, parsed in the JVM's default time zone.
		request.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(execTime).getTime());
		return rest.postForObject("/api/tp/request_task", request, String.class);
	}

	/** the lines of the file the answer names, read back from the FTP server's exportDir (and removed there) */
	private List<String> uploaded(String answer, String expectedAnswer) throws Exception {
		// The greedy group runs from the first '[' to the last ']', which is exactly the file name
		// when the answer holds one bracket pair.
		Matcher m = Pattern.compile("\\[(.*)\\]").matcher(answer);
		assertTrue(m.find(), answer);
		// The expected answer uses '*' for the generated name, so the whole message is checked
		// once the name is known.
		assertEquals(expectedAnswer.replace("*", m.group(1)), answer);
		Path file = STAND_INS.resolve("ftp/exportDir").resolve(m.group(1));
		// Lines are split on CRLF, the separator the CSV is expected to use. A trailing CRLF adds
		// no empty element, because split drops trailing empty strings.
		List<String> lines = Arrays.asList(Files.readString(file).split("\r\n"));
		Files.delete(file);
		return lines;
	}

	@Test
	void dayFreezingExport041() throws Exception {
		// Both rows have the execution day as their data_period. The header then lists one value
		// column per params code, in params order.
		jdbc.update("INSERT INTO amr_day_freezing_history (device_id, device_num, data_period, value_freezing, value_freezing_t1)"
				+ " VALUES ('T4A', 'T4-A', '20300502', 11.5, 5.25), ('T4B', 'T4-B', '20300502', 22.5, 7.75)");

		List<String> lines = uploaded(task("041", "03000002|03001002", "2030-05-02 08:00:00"),
				"041 Day Freezing Data :[*] upload to FTP server success!");

		// Numbers are written as stored, so 5.25 stays 5.25 with no fixed decimals.
		assertEquals(Arrays.asList("DeviceNum,Date,VALUE_FREEZING,VALUE_FREEZING_T1", "T4-A,20300502,11.5,5.25",
				"T4-B,20300502,22.5,7.75"), lines);
	}

	@Test
	void monthFreezingExport042() throws Exception {
		jdbc.update("INSERT INTO amr_month_freezing_history (device_id, device_num, data_period, value_freezing, value_freezing_t2)"
				+ " VALUES ('T4A', 'T4-A', '203006', 310.5, 100.25), ('T4B', 'T4-B', '203006', 420.5, 200.75)");

		List<String> lines = uploaded(task("042", "03000102|03002102", "2030-06-15 08:00:00"),
				"042 Month Freezing Data :[*] upload to FTP server success!");

		assertEquals(Arrays.asList("DeviceNum,Date,VALUE_FREEZING,VALUE_FREEZING_T2", "T4-A,203006,310.5,100.25",
				"T4-B,203006,420.5,200.75"), lines);
	}

	@Test
	void eventExport043SkipsEventsWithoutCimCode() throws Exception {
		// Only 9401 has a cim_code, so the 9402 event must be dropped from the file.
		jdbc.update("INSERT INTO tp_event_code (id, cim_code) VALUES (9401, '3.26.38.185')");
		// The event on the execution day is also left out, so with cycle type 3 the export covers
		// the previous day. A NULL optime leaves the end time column empty.
		jdbc.update("INSERT INTO amr_event (devicenum, eventtype, eventtime, optime) VALUES"
				+ " ('T4-A', 9401, '2030-07-01 10:00:00', '2030-07-01 10:05:00'), ('T4-B', 9401, '2030-07-01 11:00:00', NULL),"
				+ " ('T4-B', 9402, '2030-07-01 12:00:00', NULL), ('T4-A', 9401, '2030-07-02 09:00:00', NULL)");

		List<String> lines = uploaded(task("043", "", "2030-07-02 14:00:00"), "043 Event :[*] upload to FTP server success!");

		// Times are written as yyyyMMddHHmmss with no separators.
		assertEquals(Arrays.asList("MeterNo,EventCode,Event Start Time,Event End Time",
				"T4-A,3.26.38.185,20300701100000,20300701100500", "T4-B,3.26.38.185,20300701110000,"), lines);

		// yearly: from a year back to the end of the previous year
		jdbc.update("INSERT INTO amr_event (devicenum, eventtype, eventtime) VALUES ('T4-A', 9401, '2029-06-10 10:00:00'),"
				+ " ('T4-B', 9401, '2030-01-05 10:00:00')");
		// Run early in a year, the event from the previous June is exported while the one from the
		// same January is not.
		lines = uploaded(task("043", 5, "", "2030-01-20 14:00:00"), "043 Event :[*] upload to FTP server success!");
		assertEquals(Arrays.asList("MeterNo,EventCode,Event Start Time,Event End Time", "T4-A,3.26.38.185,20290610100000,"), lines);
	}

	@Test
	void loadDataExport044() throws Exception {
		// Column headers are the field descriptions wrapped in single quotes, in params order.
		jdbc.update("INSERT INTO amr_fields (id, description) VALUES ('03471102', 'Voltage A'), ('03000002', 'Energy')");
		// XT4-A has no amr_read_kwh row; its line is still written, with the text null for energy.
		jdbc.update("INSERT INTO amr_read_u (device_code, device_num, data_time, ua_ptct) VALUES"
				+ " ('T4A', 'T4-A', '2030-08-01 10:00:00', 230.1), ('T4B', 'T4-B', '2030-08-01 10:00:00', 220.2),"
				+ " ('T4X', 'XT4-A', '2030-08-01 10:00:00', 210.3)");
		jdbc.update("INSERT INTO amr_read_kwh (device_code, device_num, data_time, kwh_ptct) VALUES"
				+ " ('T4A', 'T4-A', '2030-08-01 10:00:00', 1000.5), ('T4B', 'T4-B', '2030-08-01 10:00:00', 2000.5)");

		List<String> lines = uploaded(task("044", "03471102|03000002", "2030-08-02 08:00:00"),
				"044 Day Freezing Data :[*] upload to FTP server success!");

		assertEquals(Arrays.asList("Meter No.,Data Time,'Voltage A','Energy'", "T4-A,2030-08-01 10:00:00,230.1,1000.5",
				"T4-B,2030-08-01 10:00:00,220.2,2000.5", "XT4-A,2030-08-01 10:00:00,210.3,null"), lines);
		// A day later no rows match the new period, so no file is made and a text answer comes
		// back.
		assertEquals("044 No Day Freezing Data can be exported", task("044", "03471102|03000002", "2030-08-03 08:00:00"));
	}

	@Test
	void emptyParamsAndNoRows() throws Exception {
		// Empty params stop 041 and 042 before anything is exported, while 043 takes no params and
		// reports that nothing was found.
		assertEquals("041 Params is empty,do not execute!", task("041", "", "2030-05-02 08:00:00"));
		assertEquals("042 Params is empty,do not execute!", task("042", "", "2030-06-15 08:00:00"));
		assertEquals("041 No Day Freezing Data can be exported", task("041", "03000002", "2030-05-03 08:00:00"));
		assertEquals("043 No Month Freezing Data can be exported", task("043", "", "2030-07-05 08:00:00"));
	}

	@Test
	void ftpRefusingTheLoginOrNotReachable() throws Exception {
		jdbc.update("INSERT INTO amr_day_freezing_history (device_id, device_num, data_period, value_freezing)"
				+ " VALUES ('T4A', 'T4-A', '20300502', 11.5)");

		// The first setting has a wrong password and the second points at port 1; both must end in
		// a fail message.
		for (String settings : new String[] { "tp;wrong;127.0.0.1;22121", "tp;tp;127.0.0.1;1" }) {
			ftp(settings);
			String answer = task("041", "03000002", "2030-05-02 08:00:00");
			assertTrue(answer.endsWith("] upload to FTP server fail!"), answer);
			// On failure the brackets hold a local path to the CSV that was written but not
			// uploaded. deleteIfExists returning true proves the file was kept, and also removes
			// it.
			Path kept = Paths.get(answer.substring(answer.indexOf('[') + 1, answer.indexOf(']')));
			assertTrue(Files.deleteIfExists(kept), "the CSV that did not arrive is kept: " + kept);
		}
	}
}
