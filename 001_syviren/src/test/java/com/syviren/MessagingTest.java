/*
 * Feeds RocketMQ messages straight into the IMessageProcessor bean and checks their effects. A
 * $0902 message runs an export task that drops a CSV in exportDir. A $0901 message carries a
 * device reply for a tp_interface row: it is forwarded to the row's reply address and changes the
 * row's status. Each message is signed with MD5 over its JSON before the sign field is added, and
 * handleMessage is expected to return false when the sign does not match. Requests sent out are
 * read back with received and counted before and after, so earlier traffic does not matter.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * ws_node messages as MessageListenerConcurrent hands them on: $0902 runs a task, $0901 replies to a third party.
 */
class MessagingTest extends TpTestBase {

	@Autowired
	IMessageProcessor messageProcessor;

	@BeforeEach
	void setUp() {
		clean();
		// Maps command field T8000002 to the reading type the reply XML must carry, and registers
		// error T8-2 with a code and details for failed replies. TP_PARAM supplies the FTP
		// settings the $0902 export uses.
		jdbc.update("INSERT INTO tp_obis_map (cmd, obis) VALUES ('T8000002', '1.0.15.8.0.255')");
		jdbc.update("INSERT INTO sys_dictionary (table_name, code, v1, v2) VALUES ('TP_ERROR', 'T8-2', '5.2', 'meter offline'),"
				+ " ('TP_PARAM', '0', 'tp;tp;127.0.0.1;22121', NULL)");
	}

	@AfterEach
	void clean() {
		jdbc.update("DELETE FROM tp_obis_map WHERE cmd = 'T8000002'");
		jdbc.update("DELETE FROM sys_dictionary WHERE code = 'T8-2' OR table_name = 'TP_PARAM'");
		jdbc.update("DELETE FROM tp_interface WHERE code LIKE 'T8%'");
		jdbc.update("DELETE FROM amr_day_freezing_history WHERE device_id LIKE 'T8%'");
		jdbc.update("DELETE FROM am_device WHERE id LIKE 'T8%'");
		jdbc.update("DELETE FROM sys_user WHERE userid = 'T8U'");
		// Removes every Redis key containing T8-, which covers the CMD_INFO entries the tests set
		// and any KMC_INFO entries left behind.
		redis.delete(redis.keys("*T8-*"));
	}

	/** sends the message as the producer does: sign = MD5 of the JSON without sign; a wrong sign is refused (retried) */
	private void handle(JSONObject message, boolean rightSign) {
		// Computed while the message has no sign field, so the sign covers all the other fields.
		String sign = DigestUtils.md5Hex(message.toString());
		// A wrong sign keeps its length and differs only in the first character, so only the value
		// is off, not the format.
		message.put("sign", rightSign ? sign : "x" + sign.substring(1));
		MessageExt ext = new MessageExt();
		ext.setBody(message.toJSONString().getBytes());
		// The processor's result must equal rightSign: true when the message is handled, false
		// when it is refused.
		assertEquals(rightSign, messageProcessor.handleMessage(ext));
	}

	/**
	 * trans names the tp_interface code the reply belongs to. data is parsed so it nests as an
	 * object rather than a string.
	 */
	private JSONObject reply(String trans, String data) {
		JSONObject message = new JSONObject();
		message.put("cmd", "$0901");
		message.put("trans", trans);
		message.put("data", JSONObject.parseObject(data));
		return message;
	}

	private void tpInterface(String code, String bizType, String replyAddress, int counts) {
		// Every row starts at status '1'; the tests expect '4' after a successful forward and '3'
		// after a failed one. counts is the number of answers the bizType 32 test needs before the
		// row finishes.
		jdbc.update("INSERT INTO tp_interface (code, biz_type, reply_address, reply_header, status, counts) VALUES (?, ?, ?, ?, '1', ?)",
				code, bizType, replyAddress, "<Header><CorrelationID>CORR-" + code + "</CorrelationID></Header>", counts);
	}

	private Map<String, Object> row(String code) {
		return jdbc.queryForMap("SELECT * FROM tp_interface WHERE code = ?", code);
	}

	private static long csvFiles(Path folder) throws Exception {
		try (Stream<Path> files = Files.list(folder)) {
			// Counts only paths containing 01_. Because the test compares counts before and after,
			// unrelated files in the folder do not matter.
			return files.filter(f -> f.toString().contains("01_")).count();
		}
	}

	@Test
	void signedTaskMessageRunsTheTaskAndAWrongSignRunsNothing() throws Exception {
		jdbc.update("INSERT INTO amr_day_freezing_history (device_id, device_num, data_period, value_freezing)"
				+ " VALUES ('T8A', 'T8-A', '20310101', 42.5)");
		JSONObject task = new JSONObject();
		task.put("cmd", "$0902");
		task.put("code", "041");
		task.put("cycleType", 3);
		task.put("cycle", 1);
		task.put("params", "03000002");
		// The day freezing row's period is the execution day, so the task finds one row and writes
		// one file.
		task.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-01-01 08:00").getTime());
		Path exportDir = STAND_INS.resolve("ftp/exportDir");
		long before = csvFiles(exportDir);

		// handle puts the sign into the object it receives, so the wrongly signed attempt gets a
		// clone and the original stays unsigned for the second call.
		handle((JSONObject) task.clone(), false);
		// An unchanged file count shows that a refused message ran nothing.
		assertEquals(before, csvFiles(exportDir));

		handle(task, true);
		assertEquals(before + 1, csvFiles(exportDir));
	}

	@Test
	void meterReadingReplyWithASingleValueGoesToInheAmi() throws Exception {
		tpInterface("T8-1", "1", "http://inhe-ami/api/reply", 1);
		int before = received("receiver").size();

		// data holds field=value pairs. T8000002=1234.5 must come out under the mapped reading
		// type with value 1234.5, with dev as the mRID.
		handle(reply("T8-1", "{\"cmd\":\"C1\",\"result\":\"S\",\"data\":\"T8000002=1234.5\",\"dev\":\"T8-A\",\"etime\":\"2031-01-01 10:00:00\"}"), true);

		List<String> replies = received("receiver");
		assertEquals(before + 1, replies.size());
		String body = replies.get(before);
		assertTrue(body.contains("<MessageID>T8-1</MessageID>") && body.contains("<CorrelationID>CORR-T8-1</CorrelationID>"), body);
		assertTrue(body.contains("<Result>OK</Result>") && body.contains("<m:mRID>T8-A</m:mRID>"), body);
		assertTrue(body.contains("<m:ReadingType ref=\"1.0.15.8.0.255\" />") && body.contains("<m:value>1234.5</m:value>"), body);
		assertEquals("4", row("T8-1").get("status"));

		// a load profile whose last row ends with an empty value
		tpInterface("T8-P", "1", "http://inhe-ami/api/reply", 1);
		// file_content is a header line of field codes, then one line per timestamp, separated by
		// '|'. The last line ends in '|' with nothing after it.
		handle(reply("T8-P", "{\"cmd\":\"C1\",\"result\":\"S\",\"data\":\"07100002=1\",\"dev\":\"T8-A\","
				+ "\"file_content\":\"08000002|T8000002\\n2031-01-01 00:15|1.5\\n2031-01-01 00:30|\"}"), true);
		body = received("receiver").get(before + 1);
		// The empty value must still produce an element, with the exact line break and indentation
		// the reply uses.
		assertTrue(body.contains("<m:Timestamp>2031-01-01 00:30</m:Timestamp>\r\n               <m:value></m:value>"), body);
		assertEquals("4", row("T8-P").get("status"));
	}

	@Test
	void failedControlRepliesTheErrorOfTpErrorToTheWebService() throws Exception {
		// Business types 2 and 3, and the unlisted 99, are all expected to send a failure to the
		// web service receiver.
		for (String bizType : new String[] { "2", "3", "99" }) {
			tpInterface("T8-" + bizType, bizType, "http://localhost:28082/mdm?wsdl", 1);
			int before = received("mdm").size();

			// With result F, data holds an error key. Its TP_ERROR row supplies code 5.2 and the
			// details, and the level is FATAL.
			handle(reply("T8-" + bizType, "{\"cmd\":\"C2\",\"result\":\"F\",\"data\":\"T8-2\"}"), true);

			List<String> sent = received("mdm");
			assertEquals(before + 1, sent.size(), bizType);
			assertTrue(sent.get(before).contains("<MessageID>T8-" + bizType + "</MessageID>"), sent.get(before));
			assertTrue(sent.get(before).contains("<Result>FAILED</Result><Error><code>5.2</code><level>FATAL</level>"
					+ "<details>meter offline</details>"), sent.get(before));
			assertEquals("3", row("T8-" + bizType).get("status"));
		}
	}

	@Test
	void standardReplySavesTheAnswersWhenItsCountIsReached() throws Exception {
		// counts is 2, so the first reply must only be recorded and the second one finishes the
		// request.
		tpInterface("T8-32", "32", "http://inhe-ami/api/kmc", 2);
		jdbc.update("INSERT INTO am_device (id, device_num, device_address) VALUES ('T8A', 'T8-A', 'T8-ADDR')");
		jdbc.update("INSERT INTO sys_user (userid, pwd) VALUES ('T8U', ?)", DigestUtils.md5Hex("secret"));
		// The CMD_INFO entry for the reply's cmd carries the operator, a device address and the
		// data. The saved answer is expected to name T8-A, the device whose device_address is
		// T8-ADDR, and user T8U.
		redis.opsForValue().set("CMD_INFOT8-C32", "{\"field\":\"03000002\",\"operator\":\"T8U\",\"dev\":{\"addr\":\"T8-ADDR\"},"
				+ "\"data\":\"03000002=88.5\",\"result\":\"S\",\"file_content\":\"\"}");
		int before = received("receiver").size();

		handle(reply("T8-32", "{\"cmd\":\"T8-C32\",\"result\":\"S\",\"data\":\"03000002=88.5\"}"), true);
		// After one of the two answers, the row is still at status '1'.
		assertEquals("1", row("T8-32").get("status"));
		handle(reply("T8-32", "{\"cmd\":\"T8-C32\",\"result\":\"S\",\"data\":\"03000002=88.5\"}"), true);

		Map<String, Object> saved = row("T8-32");
		assertEquals("4", saved.get("status"));
		assertEquals("F", saved.get("levels"));
		// rcv_content keeps every answer joined with '&'; the second answer is checked field by
		// field.
		String[] answers = ((String) saved.get("rcv_content")).split("&");
		assertEquals(2, answers.length);
		JSONObject answer = JSONObject.parseObject(answers[1]);
		assertEquals("T8-A", answer.getString("meter"));
		assertEquals("88.5", answer.getString("data"));
		assertEquals("T8U", answer.getString("user"));
		assertEquals("MD5", answer.getString("sign_type"));
		// A 32-character sign matches an MD5 hex string, consistent with sign_type MD5.
		assertEquals(32, answer.getString("sign").length());
		assertEquals(Boolean.FALSE, redis.hasKey("KMC_INFOT8-32"));
		List<String> posted = received("receiver");
		// Each answer was posted to the receiver, and the last post equals the saved second
		// answer.
		assertEquals(before + 2, posted.size());
		assertJson(answers[1], posted.get(before + 1));

		// one answer expected: the first one finishes it
		tpInterface("T8-33", "32", "http://inhe-ami/api/kmc", 1);
		// With counts 1, the first reply already sets status '4' and leaves no KMC_INFO key.
		handle(reply("T8-33", "{\"cmd\":\"T8-C32\",\"result\":\"S\",\"data\":\"03000002=88.5\"}"), true);
		assertEquals("4", row("T8-33").get("status"));
		assertEquals(Boolean.FALSE, redis.hasKey("KMC_INFOT8-33"));
	}
}
