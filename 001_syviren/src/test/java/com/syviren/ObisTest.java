/*
 * Checks that GET /api/obis lists amr_fields rows with obis_code as Codigo, description as Nombre
 * and field_unit as Unidad. Other rows may appear in the list, so entries are indexed by code,
 * keeping the first on duplicates, and only the two rows inserted here are checked. Cleanup
 * removes ids starting with T2.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ObisTest extends TpTestBase {

	@AfterEach
	void clean() {
		jdbc.update("DELETE FROM amr_fields WHERE id LIKE 'T2%'");
	}

	@Test
	void obisListsTheFieldsTable() {
		jdbc.update("INSERT INTO amr_fields (id, description, field_unit, obis_code) VALUES"
				+ " ('T2000001', 'Active energy', 'kWh', '1.8.0'), ('T2000002', 'Voltage A', 'V', '32.7.0')");

		JSONArray list = JSON.parseArray(get("/api/obis"));

		Map<String, JSONObject> byCode = list.stream().map(o -> (JSONObject) o)
				.collect(Collectors.toMap(o -> String.valueOf(o.getString("Codigo")), o -> o, (a, b) -> a));
		assertEquals("Active energy", byCode.get("1.8.0").getString("Nombre"));
		assertEquals("kWh", byCode.get("1.8.0").getString("Unidad"));
		assertEquals("Voltage A", byCode.get("32.7.0").getString("Nombre"));
		assertEquals("V", byCode.get("32.7.0").getString("Unidad"));
	}
}
