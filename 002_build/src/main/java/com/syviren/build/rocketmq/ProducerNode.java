/*
 * Thin subclass of DefaultMQProducer that exposes the producer group constructor, with prototype
 * scope so each bean lookup yields a new producer.
 */
package com.syviren.build.rocketmq;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.springframework.context.annotation.Scope;

@Scope("prototype")
public class ProducerNode extends DefaultMQProducer {

    public ProducerNode(String producerName) {
        super(producerName);
    }

    public ProducerNode() {
        super();
    }

}
