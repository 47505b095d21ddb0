/*
 * End-to-end tests of the gedco gateway: JSON requests to its endpoints must be answered with
 * Result OK and Code 0.0 and forwarded as XML to the AMI stub on port 28081, and XML results
 * posted to ProcessCmdResult must reach the reply address as JSON. Control and reading requests
 * leave a HESTOKEN:replyid entry in Redis linking their message id to the reply address, and
 * result handling depends on it. Each stub's messages are read through received with the stub's
 * name.
 */
package com.syviren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syviren.stubs.AmiStub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * POST /api/gedco/*: CIM RequestMessages to the AMI stand-in, and the asynchronous replies to the receiver stand-in.
 */
class CimGatewayTest extends TpTestBase {

	/**
	 * Reply address sent as asyncReplyTo; the stored Redis value is this address, a bar, and the
	 * control type.
	 */
	private static final String REPLY_TO = "http://localhost:28083/reply";

	/**
	 * Removes every reply-id key with the T6- prefix, including the one the failure test writes by
	 * hand, so no test sees another's mapping.
	 */
	@AfterEach
	void clean() {
		redis.delete(redis.keys("HESTOKEN:replyidT6-*"));
	}

	private String post(String endpoint, String body) {
		return rest.postForObject("/api/gedco/" + endpoint, jsonEntity(body), String.class);
	}

	/**
	 * Newest message the AMI stub has received; throws IndexOutOfBoundsException when it has
	 * received none.
	 */
	private String lastAmiMessage() throws Exception {
		List<String> all = received("ami");
		return all.get(all.size() - 1);
	}

	/**
	 * For each master-data endpoint, sends MessageId T6-<endpoint>, Verb create and every listed
	 * field set to its own name plus -value.
	 */
	@Test
	void masterDataPushesCarryTheRequestValues() throws Exception {
		// LinkedHashMap keeps the endpoints in the listed order, so they are posted and checked in
		// that order.
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("UtilityConfig", "Code,Name,ParentCode,RegDate");
		fields.put("AreaConfig", "Code,Name,BranchCode,VolLevel,Status,CommissioningDate");
		fields.put("FeederLineConfig", "Code,Name,BranchCode,StationCode,Type,VolLevel,Current,Status,CommissioningDate");
		fields.put("TransformerAreaConfig", "Code,Name,BranchCode,UtilityCode,Status,AccDate,RefId,RefType");
		fields.put("TransformerConfig", "Code,Name,BranchCode,UtilityCode,Capacity,Type,Status,CstCode,CommissioningDate");
		fields.put("EndDeviceConfig", "mRID,serialNumber,protocolType,BranchCode,TMCode");
		fields.put("TransformerDateLinkageConfig", "TransformerId,TerminalNo");
		fields.put("CustomerConfig", "Code,Name,BranchCode,Status,AccDate,RefType,RefId,Address,Capacity,VolLevel,Contact,Phone,Email");
		fields.put("MeterConfig", "mRID,serialNumber,meterModel,meterType,meterMode,manufacturer,ctRatio,ptRatio,protocolType,"
				+ "UtilityCode,RefCode,longitude,latitude,TMCode,CstCode");
		fields.put("CustomerMeterLinkageConfig", "CustomerNo,MeterNo,TransformerId");
		fields.put("MasterDataLinkageConfig", "Terminal,Meter");

		for (Map.Entry<String, String> endpoint : fields.entrySet()) {
			JSONObject body = new JSONObject();
			body.put("MessageId", "T6-" + endpoint.getKey());
			body.put("Verb", "create");
			for (String field : endpoint.getValue().split(",")) {
				body.put(field, field + "-value");
			}

			assertEquals("{\"Result\":\"OK\",\"Code\":\"0.0\"}", post(endpoint.getKey(), body.toJSONString()), endpoint.getKey());
			// Read right after the post, so the forward must have happened before the answer came
			// back.
			String sent = lastAmiMessage();
			assertTrue(sent.contains("<Noun>" + endpoint.getKey() + "</Noun>"), sent);
			assertTrue(sent.contains("<CorrelationID>T6-" + endpoint.getKey() + "</CorrelationID>"), sent);
			// Only the last field's value is checked: for MasterDataLinkageConfig the list
			// Terminal,Meter gives Meter, so the text >Meter-value< must appear.
			String lastField = endpoint.getValue().substring(endpoint.getValue().lastIndexOf(',') + 1);
			// The angle brackets make this match an element's exact text, not part of a longer
			// value.
			assertTrue(sent.contains(">" + lastField + "-value<"), sent);
		}
	}

	@Test
	void controlsKeepTheReplyAddressAndTheReadingReplyReachesIt() throws Exception {
		// Each row holds the endpoint, the JSON key that carries v1, and the control type that
		// ends both the message id and the Redis value.
		String[][] controls = { { "EndDeviceControls_sendtoken", "name", "sendtoken" },
				{ "EndDeviceControls_relay", "ControlType", "relay" }, { "EndDeviceControls_set", "ControlValue", "set" } };
		for (String[] control : controls) {
			String answer = post(control[0], "{\"Verb\":\"create\",\"reason\":\"r\",\"ref\":\"3.31.0.23\",\"mRID\":\"T6-M1\",\""
					+ control[1] + "\":\"v1\",\"asyncReplyTo\":\"" + REPLY_TO + "\",\"message_id\":\"T6-" + control[2] + "\"}");
			assertEquals("{\"Result\":\"OK\",\"Code\":\"0.0\"}", answer);
			// For relay the key HESTOKEN:replyidT6-relay must hold the reply address, a bar, and
			// relay.
			assertEquals(REPLY_TO + "|" + control[2], redis.opsForValue().get("HESTOKEN:replyidT6-" + control[2]));
			assertTrue(lastAmiMessage().contains("<MessageID>T6-" + control[2] + "</MessageID>"));
			assertTrue(lastAmiMessage().contains("<m:mRID>T6-M1</m:mRID>"));
		}

		// Two reading types joined by a bar in parameters.
		assertEquals("{\"Result\":\"OK\",\"Code\":\"0.0\"}", post("MeterReadings", "{\"Verb\":\"get\",\"mRID\":\"T6-M1\","
				+ "\"parameters\":\"0.0.0.1.1.1.12.0.0.0.0.0.0.0.0.3.72.0|0.0.0.1.19.1.12.0.0.0.0.0.0.0.0.3.72.0\","
				+ "\"asyncReplyTo\":\"" + REPLY_TO + "\",\"message_id\":\"T6-read\"}"));
		// Finding the second type shows the bar-separated list was split rather than sent as one
		// name.
		assertTrue(lastAmiMessage().contains("<m:name>0.0.0.1.19.1.12.0.0.0.0.0.0.0.0.3.72.0</m:name>"));

		// Counted first so replies from earlier tests do not upset the exactly-one-new-reply
		// check.
		int before = received("receiver").size();
		// The result names T6-read, the message id the MeterReadings request registered, which is
		// what lets it be routed to REPLY_TO.
		String answer = rest.postForObject("/api/gedco/ProcessCmdResult", "<ResponseMessage xmlns=\"http://iec.ch/TC57/2011/schema/message\""
				+ " xmlns:m=\"http://iec.ch/TC57/2011/MeterReadings#\"><Header><MessageID>T6-read</MessageID></Header>"
				+ "<Reply><Result>OK</Result><Error><code>0.0</code></Error></Reply><Payload><m:MeterReadings><m:MeterReading>"
				+ "<m:Meter><m:mRID>T6-M1</m:mRID></m:Meter>"
				+ "<m:Readings><m:ReadingType ref=\"0.0.0.1.1.1.12.0.0.0.0.0.0.0.0.3.72.0\"/><m:value>1234.5</m:value></m:Readings>"
				+ "<m:Readings><m:ReadingType ref=\"0.0.0.1.19.1.12.0.0.0.0.0.0.0.0.3.72.0\"/><m:value>600.25</m:value></m:Readings>"
				+ "</m:MeterReading></m:MeterReadings></Payload></ResponseMessage>", String.class);

		assertEquals("OK", answer);
		List<String> replies = received("receiver");
		assertEquals(before + 1, replies.size());
		// Each Readings element becomes one reply entry with its ReadingType ref, its value as a
		// string and the meter mRID, in payload order.
		assertJson("{\"message_id\":\"T6-read\",\"Result\":\"OK\",\"Code\":\"0.0\",\"reply\":["
				+ "{\"ReadingType\":\"0.0.0.1.1.1.12.0.0.0.0.0.0.0.0.3.72.0\",\"value\":\"1234.5\",\"mRID\":\"T6-M1\"},"
				+ "{\"ReadingType\":\"0.0.0.1.19.1.12.0.0.0.0.0.0.0.0.3.72.0\",\"value\":\"600.25\",\"mRID\":\"T6-M1\"}]}",
				replies.get(before));
	}

	@Test
	void failedReplyUnknownMessageAndAmiNotReachable() throws Exception {
		// Writes the Redis entry a relay control would have left, so this test does not depend on
		// the previous one.
		redis.opsForValue().set("HESTOKEN:replyidT6-relay", REPLY_TO + "|relay");
		int before = received("receiver").size();
		rest.postForObject("/api/gedco/ProcessCmdResult", "<ResponseMessage><Header><MessageID>T6-relay</MessageID></Header>"
				+ "<Reply><Result>FAILED</Result><Error><code>5.2</code><level>FATAL</level><details>meter offline</details>"
				+ "</Error></Reply></ResponseMessage>", String.class);
		// A failed result forwards its code, level and details to the reply address.
		assertJson("{\"message_id\":\"T6-relay\",\"Result\":\"FAILED\",\"Code\":\"5.2\",\"level\":\"FATAL\",\"details\":\"meter offline\"}",
				received("receiver").get(before));

		// An unknown message id yields no response body, and nothing reaches the receiver, as the
		// unchanged count shows.
		assertNull(rest.postForObject("/api/gedco/ProcessCmdResult", "<ResponseMessage><Header><MessageID>T6-none</MessageID>"
				+ "</Header><Reply><Result>OK</Result><Error><code>0.0</code></Error></Reply></ResponseMessage>", String.class));
		assertEquals(before + 1, received("receiver").size());

		// Stops the AMI stub so the next post finds nothing listening.
		ami.stop(0);
		try {
			String answer = post("MasterDataLinkageConfig", "{\"MessageId\":\"T6-off\",\"Verb\":\"create\",\"Terminal\":\"T\",\"Meter\":\"M\"}");
			// The gateway then answers with this Result text and Code 4.1 instead of OK.
			assertEquals("mdm interface no response", JSONObject.parseObject(answer).getString("Result"));
			assertEquals("4.1", JSONObject.parseObject(answer).getString("Code"));
		} finally {
			// Restarts the stub on port 28081 even when an assertion fails and stores the new
			// handle in ami, so later tests still have it.
			ami = AmiStub.start(28081, STAND_INS);
		}
	}
}
