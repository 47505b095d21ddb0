/*
 * Exercises the meter query endpoints end to end against the database. Each test seeds rows whose
 * ids start with T3, calls a GET endpoint through the base class helper, and compares the JSON or
 * plain text answer. Setup inserts two meters under one hub row with a shared customer code, so
 * registry, hub and billing queries all resolve against the same three devices. Cleanup runs both
 * before and after each test, so a test that fails midway leaves no rows that a later run would
 * count twice.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DEA queries over GET /api/..., on meters T3-A (EDEA, i310: short OBIS) and T3-B (EDELAP, DDZ1513: long OBIS).
 */
class DeaSearchTest extends TpTestBase {

	/**
	 * Calls clean first so rows left by an aborted run cannot collide with these fixed primary
	 * keys. The third row has no parent and device type '2', which makes it the hub that T3-A and
	 * T3-B point to through parent_id.
	 */
	@BeforeEach
	void meters() {
		clean();
		jdbc.update("INSERT INTO am_device (id, device_num, device_type, parent_id, branch_code, meter_model, ref_id, cst_id,"
				+ " status, onlines, actived, meter_module, card_no, reg_date, cdate) VALUES"
				+ " ('T3A', 'T3-A', '1', 'T3C', 'EDEA', 'i310-E', 'M-i310', 'T3CST', '0', 'Y', 'Y', 'IMEI-A', 'ICCID-A',"
				+ "  '2026-01-02 03:04:05', '2026-01-02 03:04:05'),"
				+ " ('T3B', 'T3-B', '1', 'T3C', 'EDELAP', 'DDZ1513', 'M-DDZ', 'T3CST', '1', 'N', 'N', 'IMEI-B', 'ICCID-B',"
				+ "  '2026-02-03 04:05:06', '2026-02-03 04:05:06'),"
				+ " ('T3C', 'T3-C1', '2', NULL, 'T3BR', 'DCU-1', NULL, NULL, '0', 'Y', 'Y', NULL, NULL, NULL, '2025-12-01 10:00:00')");
	}

	@AfterEach
	void clean() {
		jdbc.update("DELETE FROM am_device WHERE id LIKE 'T3%'");
		// Every fixture key starts with T3, so a LIKE prefix removes only this class's rows. The
		// tables name the device in different columns, hence the separate loops.
		for (String table : new String[] { "amr_month_freezing", "amr_day_freezing" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_id LIKE 'T3%'");
		}
		for (String table : new String[] { "amr_read_md", "amr_device_profile", "amr_cmd_history" }) {
			jdbc.update("DELETE FROM " + table + " WHERE device_code LIKE 'T3%'");
		}
		jdbc.update("DELETE FROM amr_fields WHERE id LIKE 'T3%'");
		jdbc.update("DELETE FROM amr_event WHERE devicenum LIKE 'T3%'");
		// Event type codes are numeric, so this class reserves the range 9300–9399 instead of a
		// prefix.
		jdbc.update("DELETE FROM sys_event_type WHERE code BETWEEN 9300 AND 9399");
		// Deletes the Redis keys under the CMDFIELD: prefix for these meters, so cached state
		// cannot carry from one test into the next.
		redis.delete(redis.keys("CMDFIELD:T3*"));
	}

	@Test
	void billingReadingsChooseShortOrLongObis() {
		// First day of the previous month. The row's data_period is formatted from it as yyyyMM,
		// and the answer's fecha is expected to be this day at midnight.
		LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
		// T3-A's field_detail lists several codes separated by '|' and ';', but only two energy
		// values are expected from it. T3-B uses a fixed period that billingPerMonth reads later.
		jdbc.update("INSERT INTO amr_month_freezing (device_id, data_period, data_type, field_detail, value_freezing, value_freezing_t1)"
				+ " VALUES ('T3A', ?, '1', '03000002|03001002;04000006', 123.456, 100.5),"
				+ " ('T3B', '202603', '1', '03000002', 77.7, 1)", lastMonth.format(DateTimeFormatter.ofPattern("yyyyMM")));
		// The demand row is stamped at the start of the following month, while md_time falls
		// inside last month; the expected fechaOcurrencia is md_time, not data_time.
		jdbc.update("INSERT INTO amr_read_md (device_code, data_time, date_type, md, md_time) VALUES ('T3A', ?, '1', 5.5, ?)",
				lastMonth.plusMonths(1) + " 00:00:00", lastMonth + " 10:15:00");

		JSONObject monthly = JSON.parseObject(get("/api/readings/monthlyBilling?meter=T3-A&branch=EDEA&model=i310-E"));
		assertEquals("T3-A", monthly.getString("medidor"));
		assertEquals(lastMonth + "T00:00:00", monthly.getString("fecha"));
		// Values come back as strings with three decimals: 100.5 becomes "100.500" and 5.5 becomes
		// "5.500". The short codes are the ones expected for branch EDEA with model i310-E.
		assertJson("[{\"obis\":\"15.8.0\",\"valor\":\"123.456\"},{\"obis\":\"15.8.1\",\"valor\":\"100.500\"},"
				+ "{\"obis\":\"15.6.0\",\"valor\":\"5.500\",\"fechaOcurrencia\":\"" + lastMonth + "T10:15:00\"}]",
				monthly.getString("valores"));

		JSONObject perMonth = JSON.parseObject(get("/api/readings/billingPerMonth?meter=T3-B&monthStart=2026-03&branch=EDELAP&model=DDZ1513"));
		// For branch EDELAP with model DDZ1513, the same first field comes back under the longer
		// code 15.8.0.1.
		assertJson("[{\"obis\":\"15.8.0.1\",\"valor\":\"77.700\"}]", perMonth.getString("valores"));
		// A month with no freezing row yields a plain text message instead of JSON.
		assertEquals("T3-B can not find month kwh.",
				get("/api/readings/billingPerMonth?meter=T3-B&monthStart=2026-04&branch=EDELAP&model=DDZ1513"));

		// Two days of freezing rows; lastRead must pick the later one. The expected values are
		// therefore 11.25 and 21.5, shown as 11.250 and 21.500, not 10 and 20.
		jdbc.update("INSERT INTO amr_day_freezing (device_id, data_period, data_type, read_time, field_detail, value_freezing, kwh_pa)"
				+ " VALUES ('T3A', '20260510', '1', '2026-05-10 00:00:00', '03000002|03030002', 10, 20),"
				+ " ('T3A', '20260511', '1', '2026-05-11 00:00:00', '03000002|03030002', 11.25, 21.5)");
		JSONObject last = JSON.parseObject(get("/api/readings/lastRead?meter=T3-A&branch=EDEA&model=i310-E"));
		assertEquals("2026-05-11T00:00:00", last.getString("fecha"));
		assertJson("[{\"obis\":\"15.8.0\",\"valor\":\"11.250\"},{\"obis\":\"1.8.0\",\"valor\":\"21.500\"}]",
				last.getString("valores"));
	}

	@Test
	void loadProfileReadsTheProfilesOfThatObis() {
		// The profile id's description becomes the inner key of the answer, and each cfieldN id's
		// description labels its cfield_valueN.
		jdbc.update("INSERT INTO amr_fields (id, description, obis_code) VALUES ('T3P00001', 'Perfil de carga', 'T3.99.1'),"
				+ " ('T3F00001', 'Voltaje', 'T3.32.7'), ('T3F00002', 'Corriente', 'T3.31.7')");
		jdbc.update("INSERT INTO amr_device_profile (device_code, profile_id, capture_time, cfield1, cfield_value1, cfield2, cfield_value2)"
				+ " VALUES ('T3A', 'T3P00001', '2026-05-01 00:15:00', 'T3F00001', '230.1', 'T3F00002', '5.2'),"
				+ " ('T3A', 'T3P00001', '2026-05-03 00:15:00', 'T3F00001', '231.0', 'T3F00002', '5.0')");

		// The window covers only the first capture time, so the second row must be left out of
		// Lecturas. {s} and {f} take the start and finish values passed after the path.
		String answer = get("/api/reads/profileCargaN?meter=T3-A&profile=T3.99.1&StartDate={s}&FinishDate={f}",
				"2026-05-01 00:00:00", "2026-05-02 00:00:00");

		assertJson("{\"Lecturas\":[{\"2026-05-01 00:15:00\":{\"Perfil de carga\":{\"Voltaje\":\"230.1\",\"Corriente\":\"5.2\"}}}]}",
				answer);
	}

	@Test
	void meterRegistry() {
		// Several serials share one parameter, separated by commas; each gets its own entry, with
		// false for the serial that has no am_device row.
		assertJson("[{\"numeroSerie\":\"T3-A\",\"GetMeterExistsResult\":true},{\"numeroSerie\":\"T3-X\",\"GetMeterExistsResult\":false}]",
				get("/api/meter/exists?meter=T3-A,T3-X"));
		// The online result follows the onlines column: 'Y' for T3-A and 'N' for T3-B.
		assertEquals("{\"GetMeterOnlineResult\":true}", get("/api/meter/online?meter=T3-A"));
		assertEquals("{\"GetMeterOnlineResult\":false}", get("/api/meter/online?meter=T3-B"));
		// Listed by cst_id. Here Modelo comes from ref_id, and status '0' reads Activo while '1'
		// reads Inactivo.
		assertJson("[{\"NumeroSerie\":\"T3-A\",\"Modelo\":\"M-i310\",\"Estado\":\"Activo\",\"FechaAlta\":\"2026-01-02 03:04:05\"},"
				+ "{\"NumeroSerie\":\"T3-B\",\"Modelo\":\"M-DDZ\",\"Estado\":\"Inactivo\",\"FechaAlta\":\"2026-02-03 04:05:06\"}]",
				get("/api/meters?customer=T3CST"));
		assertJson("[{\"NumeroSerie\":\"T3-A\",\"IMEI\":\"IMEI-A\",\"ICCID\":\"ICCID-A\"},"
				+ "{\"NumeroSerie\":\"T3-B\",\"IMEI\":\"IMEI-B\",\"ICCID\":\"ICCID-B\"}]", get("/api/meter/readDataSIM?meter=T3-A,T3-B"));
	}

	@Test
	void meterStatusUpdatesAndListsTheMeters() {
		// Status 2 must report removed for both meters. The count query then checks that status
		// '2' was actually written to the rows, not just echoed.
		assertJson("[{\"NumeroSerie\":\"T3-A\",\"Status\":\"removed\"},{\"NumeroSerie\":\"T3-B\",\"Status\":\"removed\"}]",
				get("/api/meter/meterStatus?meter=T3-A,T3-B&status=2"));
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM am_device WHERE id IN ('T3A','T3B') AND status='2'", Integer.class));
		// Status 3 is refused with a text message.
		assertEquals("status is not correct", get("/api/meter/meterStatus?meter=T3-A&status=3"));
	}

	@Test
	void statusTasksListTheCommandsOfThePeriod() {
		jdbc.update("INSERT INTO amr_fields (id, description, obis_code) VALUES ('T3F00003', 'Relay', '0.0.96.3.10')");
		// Two commands on different days. The period ends before the second one, so only the
		// successful command is expected, and T3-X adds no entry.
		jdbc.update("INSERT INTO amr_cmd_history (device_code, cmd, op_result, cdate) VALUES"
				+ " ('T3A', 'T3F00003', 'S', '2026-05-01 08:00:00'), ('T3A', 'T3F00003', 'F', '2026-05-03 08:00:00')");

		// Codigo is expected to be the obis_code of the amr_fields row whose id is stored in cmd.
		assertJson("[{\"NumeroSerie\":\"T3-A\",\"Codigo\":\"0.0.96.3.10\",\"Status\":\"S\",\"FechaLectura\":\"2026-05-01 08:00:00\"}]",
				get("/api/meter/statusTasks?meter=T3-A,T3-X&periodFrom=2026-05-01&periodTo=2026-05-02"));
	}

	@Test
	void eventsOfAMeterOrAType() {
		jdbc.update("INSERT INTO sys_event_type (code, description) VALUES (9301, 'Tapa abierta'), (9302, 'Corte')");
		// The third event lies outside the queried month and the second belongs to T3-B. The
		// by-meter query should return only the first event, while the by-type query returns both
		// 9301 rows.
		jdbc.update("INSERT INTO amr_event (devicenum, eventtype, eventcontent, eventtime) VALUES"
				+ " ('T3-A', 9301, 'cover open', '2026-05-01 10:00:00'), ('T3-B', 9301, 'cover open B', '2026-05-01 11:00:00'),"
				+ " ('T3-A', 9302, 'power off', '2026-06-01 10:00:00')");

		assertJson("{\"Eventos\":[{\"fechaEvento\":\"2026-05-01 10:00:00\",\"numeroSerie\":\"T3-A\",\"Evento\":\"cover open\"}]}",
				get("/api/events?meter=T3-A&StartDate={s}&FinishDate={f}", "2026-05-01 00:00:00", "2026-05-31 23:59:59"));
		JSONArray byType = JSON.parseObject(get("/api/events/search?event=9301&StartDate={s}&FinishDate={f}",
				"2026-05-01 00:00:00", "2026-05-31 23:59:59")).getJSONArray("Eventos");
		// Compares only the serial numbers, in answer order, with T3-A's earlier event first.
		assertEquals("[\"T3-A\",\"T3-B\"]", JSON.toJSONString(byType.stream().map(e -> ((JSONObject) e).getString("numeroSerie")).toArray()));
		String types = get("/api/listEvents");
		// listEvents also returns types other than this class's, so the test looks for its two
		// entries as one substring, which requires them to be adjacent and in code order.
		assertEquals(true, types.contains("{\"CodigoEvento\":\"9301\",\"Descripcion\":\"Tapa abierta\"},{\"CodigoEvento\":\"9302\",\"Descripcion\":\"Corte\"}"));
	}

	@Test
	void hubsOfABranchAndTheirMeters() {
		// Hubs are found by branch_code; T3-C1 is the only device in branch T3BR.
		assertJson("[{\"NumeroSerie\":\"T3-C1\",\"Modelo\":\"DCU-1\",\"Estado\":\"Activo\",\"FechaAlta\":\"2025-12-01 10:00:00\"}]",
				get("/api/hubs?customer=T3BR"));
		// The hub's meters are the rows whose parent_id is the hub's id. Unlike the customer
		// listing, Modelo here comes from meter_model and status '1' reads Inactif.
		JSONObject meters = JSON.parseObject(get("/api/hub/meters?concentrator=T3-C1"));
		assertEquals("T3-C1", meters.getString("NumeroSerie"));
		assertJson("[{\"NumeroSerie\":\"T3-A\",\"Modelo\":\"i310-E\",\"Estado\":\"Activo\",\"FechaAlta\":\"2026-01-02 03:04:05\"},"
				+ "{\"NumeroSerie\":\"T3-B\",\"Modelo\":\"DDZ1513\",\"Estado\":\"Inactif\",\"FechaAlta\":\"2026-02-03 04:05:06\"}]",
				meters.getString("Medidores"));
	}

	@Test
	void blankParameterAndUnknownMeter() {
		// A blank or missing parameter is refused with text naming it. A serial with no device row
		// gets the same message from both the online and the lastRead endpoints.
		assertEquals("meterNumber is empty", get("/api/meter/online?meter="));
		assertEquals("customer is empty", get("/api/meters"));
		assertEquals("meter T3-X not exist", get("/api/meter/online?meter=T3-X"));
		assertEquals("meter T3-X not exist", get("/api/readings/lastRead?meter=T3-X&branch=EDEA&model=i310-E"));
	}
}
