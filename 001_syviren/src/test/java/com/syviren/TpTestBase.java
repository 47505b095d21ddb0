package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One application context for every test: the real MariaDB and Redis, stand-ins on test ports.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class TpTestBase {

	@Autowired
	protected TestRestTemplate rest;

	@Autowired
	protected JdbcTemplate jdbc;

	@Autowired
	protected StringRedisTemplate redis;

	/** compares two JSON texts as values: key order does not matter */
	protected static void assertJson(String expected, String actual) {
		assertEquals(JSON.parse(expected), JSON.parse(actual), actual);
	}

	protected String get(String url, Object... vars) {
		return rest.getForObject(url, String.class, vars);
	}
}
