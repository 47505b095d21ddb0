/*
 * Checks NodeUtil's node ids for a configured service and for an unknown one. It then drives both
 * RocketMQ listener types with the library's processor and with one that refuses, expecting
 * success for an accepted batch and a retry status for a refused one.
 */
package com.syviren.build;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syviren.build.eureka.NodeUtil;
import com.syviren.build.rocketmq.IMessageProcessor;
import com.syviren.build.rocketmq.MessageListenerConcurrent;
import com.syviren.build.rocketmq.MessageListenerOrder;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.ConsumeOrderlyStatus;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class NodeAndListenerTest {

	@Autowired
	NodeUtil nodeUtil;

	/** the library's MessageProcessorImpl: takes a signed message, refuses (for a retry) one it cannot handle */
	@Autowired
	IMessageProcessor messageProcessor;

	@Test
	void nodesOfTheConfiguredInstances() {
		// Ids join service, host and port with underscores, and dots in the host become
		// underscores too; an unknown service gives an empty list rather than null.
		assertEquals(Arrays.asList("svc-a_localhost_8081", "svc-a_127_0_0_1_8082"), nodeUtil.getNodeList("svc-a"));
		assertEquals(Arrays.asList(), nodeUtil.getNodeList("svc-none"));
	}

	@Test
	void listenersAnswerSuccessWhenTakenAndRetryWhenRefused() {
		MessageExt message = new MessageExt();
		// sign is the MD5 hex of the same JSON without its sign field; the unsigned copy below is
		// refused.
		message.setBody(("{\"cmd\":\"$0000\",\"sign\":\"" + DigestUtils.md5Hex("{\"cmd\":\"$0000\"}") + "\"}").getBytes());
		List<MessageExt> messages = Arrays.asList(message, message);
		MessageExt unsigned = new MessageExt();
		unsigned.setBody("{\"cmd\":\"$0000\"}".getBytes());
		assertEquals(false, messageProcessor.handleMessage(unsigned));
		// Overrides nothing, so it uses the interface's default handleMessage, which the
		// assertions expect to refuse.
		IMessageProcessor refusing = new IMessageProcessor() {
		};

		MessageListenerOrder order = new MessageListenerOrder();
		order.setMessageProcessor(messageProcessor);
		// The context is passed as null; MessageListenerConcurrent never reads it.
		assertEquals(ConsumeOrderlyStatus.SUCCESS, order.consumeMessage(messages, null));
		order.setMessageProcessor(refusing);
		assertEquals(ConsumeOrderlyStatus.SUSPEND_CURRENT_QUEUE_A_MOMENT, order.consumeMessage(messages, null));

		MessageListenerConcurrent concurrent = new MessageListenerConcurrent();
		concurrent.setMessageProcessor(messageProcessor);
		assertEquals(ConsumeConcurrentlyStatus.CONSUME_SUCCESS, concurrent.consumeMessage(messages, null));
		concurrent.setMessageProcessor(refusing);
		assertEquals(ConsumeConcurrentlyStatus.RECONSUME_LATER, concurrent.consumeMessage(messages, null));
	}
}
