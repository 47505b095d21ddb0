package com.syviren.build;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.minio.MinioUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;

/**
 * MinioUtils against the S3 stand-in (S3Proxy), started from stubs/target in its own JVM on port 29000.
 */
@SpringBootTest
class MinioTest {

	private static Process s3;

	@Autowired
	MinioUtils minio;

	@BeforeAll
	static void startS3() throws Exception {
		// The stubs module's compiled classes plus its dependency classpath from classpath.txt,
		// trimmed so a trailing newline cannot spoil the last entry; the stubs module must be
		// built first.
		String classpath = "../stubs/target/classes" + File.pathSeparator
				+ Files.readString(Paths.get("../stubs/target/classpath.txt")).trim();
		// Uses the java binary of the running JDK. S3Stub receives the recording folder and the
		// port, and inheritIO puts its output in the test log.
		s3 = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath,
				"com.syviren.stubs.S3Stub", "target/stand-ins", "29000").inheritIO().start();
		// Polls up to 300 times, 100 ms apart (about 30 s), until a TCP connect succeeds.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", 29000)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("S3 stand-in did not start");
	}

	@AfterAll
	static void stopS3() {
		s3.destroy();
	}

	private static byte[] read(InputStream in) throws Exception {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	void storedFileReadsBackByteForByteAndThroughItsPresignedUrl() throws Exception {
		// Each line is 21 UTF-8 bytes (15 ASCII, 2 for é, 3 for €, 1 newline), so content is 2100
		// bytes, and multi-byte characters must come back unchanged.
		byte[] content = "meter readings \u00e9\u20ac\n".repeat(100).getBytes(StandardCharsets.UTF_8);
		minio.createBucket("t9-files");
		// Creating a bucket that already exists must not throw.
		minio.createBucket("t9-files");
		assertTrue(minio.getAllBuckets().stream().anyMatch(b -> b.name().equals("t9-files")));
		assertTrue(minio.getBucket("t9-files").isPresent());

		// a stream of unknown length goes up in parts (its bucket then keeps an upload on the S3 stand-in)
		minio.createBucket("t9-uploads");
		minio.putObject("t9-uploads", "a.bin", new SequenceInputStream(new ByteArrayInputStream(content, 0, 100),
				new ByteArrayInputStream(content, 100, content.length - 100)));
		minio.putObject("t9-files", "b.txt", new ByteArrayInputStream(content), content.length, "text/plain");
		assertArrayEquals(content, read(minio.getObject("t9-uploads", "a.bin")));
		assertEquals(content.length, minio.getObjectInfo("t9-files", "b.txt").length());
		assertEquals("text/plain", minio.getObjectInfo("t9-files", "b.txt").contentType());

		// The URL is fetched by a plain HttpClient with no credentials, so only the signature in
		// the URL grants access.
		String url = minio.getObjectURL("t9-files", "b.txt", 600);
		HttpResponse<byte[]> response = HttpClient.newHttpClient()
				.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, response.statusCode());
		assertArrayEquals(content, response.body());

		minio.removeObject("t9-uploads", "a.bin");
		minio.removeObject("t9-files", "b.txt");
		// t9-uploads is left in place; only t9-files is removed and checked to be gone.
		minio.removeBucket("t9-files");
		assertFalse(minio.getBucket("t9-files").isPresent());
	}

	@Test
	void uploadFileNamesItByTimeAndKeepsTheExtension() throws Exception {
		byte[] content = "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8);
		JSONObject answer = minio.uploadFile(new MockMultipartFile("file", "report.2026.csv", "text/csv", content), "t9-uploads");

		assertEquals("t9-uploads", answer.getString("bucket"));
		// From "report.2026.csv" only the text after the last dot survives; the rest of the name
		// becomes 16 digits.
		assertTrue(answer.getString("file").matches("\\d{16}\\.csv"), answer.getString("file"));
		assertArrayEquals(content, read(minio.getObject("t9-uploads", answer.getString("file"))));
		minio.removeObject("t9-uploads", answer.getString("file"));

		Exception empty = assertThrows(Exception.class,
				() -> minio.uploadFile(new MockMultipartFile("file", "empty.csv", "text/csv", new byte[0]), "t9-uploads"));
		assertEquals("上传文件不能为空", empty.getMessage());
	}
}
