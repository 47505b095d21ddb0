package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import com.sun.net.httpserver.HttpServer;
import com.syviren.stubs.AmiStub;
import com.syviren.stubs.FtpStub;
import com.syviren.stubs.HttpReceiverStub;
import com.syviren.stubs.MdmStub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * One application context for every test: the real MariaDB and Redis, stand-ins on test ports,
 * recording under target/stand-ins.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"amiurl=http://localhost:28081/ami",
		"spring.cloud.discovery.client.simple.instances.inhe-ami[0].uri=http://localhost:28083",
		"spring.cloud.discovery.client.simple.instances.inhe-ouc[0].uri=http://localhost:28083" })
public abstract class TpTestBase {

	protected static final Path STAND_INS = Paths.get("target/stand-ins").toAbsolutePath();

	protected static HttpServer ami;

	static {
		// Runs once per JVM however many subclasses load it, so each fixed port is bound only
		// once; a failure becomes an ExceptionInInitializerError, and every extending test class
		// then fails to load.
		try {
			ami = AmiStub.start(28081, STAND_INS);
			MdmStub.start(28082, STAND_INS);
			HttpReceiverStub.start(28083, STAND_INS);
			FtpStub.start(22121, STAND_INS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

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

	/** the files a stand-in recorded (ami, mdm, receiver), oldest first */
	protected static List<String> received(String standIn) throws IOException {
		Path folder = STAND_INS.resolve(standIn);
		if (!Files.isDirectory(folder)) {
			return new ArrayList<>();
		}
		// Files.list keeps the directory open until closed. Name order is numeric order because
		// recorded names are zero-padded, e.g. 000009.xml comes before 000010.xml.
		try (Stream<Path> files = Files.list(folder)) {
			List<String> list = new ArrayList<>();
			for (Path file : files.sorted().collect(Collectors.toList())) {
				list.add(Files.readString(file));
			}
			return list;
		}
	}

	protected static HttpEntity<String> jsonEntity(String body) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return new HttpEntity<>(body, headers);
	}

	// TestRestTemplate resolves a relative url against the random port, and on an error status it
	// returns the body instead of throwing.
	protected String get(String url, Object... vars) {
		return rest.getForObject(url, String.class, vars);
	}

	/** runs call(0) .. call(times - 1) on two threads at once; their answers in that order */
	protected static <T> List<T> concurrently(int times, IntFunction<Callable<T>> call) throws Exception {
		// invokeAll waits for every task and keeps list order, so answers.get(i) is call(i)'s
		// result; get() rethrows the first failure in that order, wrapped in ExecutionException.
		List<Callable<T>> calls = new ArrayList<>();
		for (int i = 0; i < times; i++) {
			calls.add(call.apply(i));
		}
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			List<T> answers = new ArrayList<>();
			for (Future<T> answer : pool.invokeAll(calls)) {
				answers.add(answer.get());
			}
			return answers;
		} finally {
			pool.shutdown();
		}
	}
}
