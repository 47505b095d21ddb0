/*
 * Thin subclass of DefaultMQPushConsumer that exposes the consumer group constructor, with
 * prototype scope so each bean lookup yields a new consumer.
 */
package com.syviren.build.rocketmq;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.springframework.context.annotation.Scope;

@Scope("prototype")
public class ConsumerNode extends DefaultMQPushConsumer {

    public ConsumerNode(String consumerGroup) {
        super(consumerGroup);
    }

    public ConsumerNode() {
        super();
    }

}
