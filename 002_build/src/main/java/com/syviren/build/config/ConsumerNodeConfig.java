/*
 * Builds three RocketMQ ConsumerNode beans that all subscribe to topic ws_node and pass messages
 * to the one injected IMessageProcessor, each through its own MessageListenerConcurrent. They
 * differ only in group, tag and message model. One uses a group per application with the
 * application name as tag. One uses a group per instance with application name plus instance id as
 * tag. One uses a single shared group with tag broadcast in broadcasting mode. When
 * rocketmq.namesrvUrl is blank, every bean method returns a bare ConsumerNode with no listener,
 * subscription or start call.
 */
package com.syviren.build.config;

import com.syviren.build.rocketmq.ConsumerNode;
import com.syviren.build.rocketmq.IMessageProcessor;
import com.syviren.build.rocketmq.MessageListenerConcurrent;

import org.apache.commons.lang.StringUtils;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.protocol.heartbeat.MessageModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * consumer启动器，未配置namesrvUrl时返回未启动的空consumer
 */
@SpringBootConfiguration
public class ConsumerNodeConfig {
    public static final Logger LOGGER = LoggerFactory.getLogger(ConsumerNodeConfig.class);

    @Value("${spring.application.name}")
    private String appName;
    /**
     * Defaults to an empty string, which the blank checks below treat as RocketMQ being switched
     * off.
     */
    @Value("${rocketmq.namesrvUrl:}")
    private String namesrvUrl;
    /**
     * Each of the three consumers gets these same thread bounds, defaulting to 10 and 100.
     */
    @Value("${rocketmq.consumer.threadMin:10}")
    private Integer threadMin;
    @Value("${rocketmq.consumer.threadMax:100}")
    private Integer threadMax;

    @Autowired
    InstanceIdConfig instanceIdConfig;
    @Autowired
    private IMessageProcessor messageProcessor;
    /**
     * 按应用名订阅（集群模式），tag为应用名
     * @return rocketmq consumer
     * @throws MQClientException exception
     */
    @Bean
    public ConsumerNode getRocketMQConsumerNode() throws MQClientException{
        if (StringUtils.isBlank(namesrvUrl)) {
            return new ConsumerNode();
        }
        String nodeId = appName;
        // Every instance of one application shares this group, so under clustering each message
        // tagged with the application name goes to only one of them.
        String groupName = "consumer_node_"+nodeId;
        String topic = "ws_node";
        String tag = nodeId;

        ConsumerNode consumer = new ConsumerNode(groupName);
        //namesrvAddr集群模式，多个用;分割
        consumer.setNamesrvAddr(namesrvUrl);
        //群模式用MessageModel.CLUSTERING 广播模式用MessageModel.BROADCASTING
        consumer.setMessageModel(MessageModel.CLUSTERING);
        // For a group with no stored offset, consumption starts at the end of the queue, so
        // messages sent before the first start are skipped.
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_LAST_OFFSET);
        consumer.setConsumeThreadMin(threadMin);
        consumer.setConsumeThreadMax(threadMax);
        //消息处理类
        MessageListenerConcurrent messageListener = new MessageListenerConcurrent();
        messageListener.setMessageProcessor(messageProcessor);

        // Listener and subscription are set before start() so consumption begins with both in
        // place.
        consumer.registerMessageListener(messageListener);
        consumer.subscribe(topic, tag);
        consumer.start();

        LOGGER.info("consumer is start !!! groupName:{},topic:{},namesrvAddr:{}",groupName,topic,namesrvUrl);
        return consumer;
    }

    /**
     * 点对点单独推送，tag为应用名加实例id
     * @return rocketmq consumer
     * @throws MQClientException exception
     */
    @Bean
    public ConsumerNode getRocketMQConsumerNodeP2p() throws MQClientException{
        if (StringUtils.isBlank(namesrvUrl)) {
            return new ConsumerNode();
        }
        String nodeId = appName;
        String instanceId = instanceIdConfig.getInstanceId();
        // Example: appName ws and instance id 10_0_0_5_8080 give group
        // consumer_node_ws_10_0_0_5_8080 and tag ws_10_0_0_5_8080. Alone in its group, this
        // instance receives every message carrying its tag.
        String groupName = "consumer_node_"+nodeId+"_"+instanceId;
        String topic = "ws_node";
        String tag = nodeId + "_" + instanceId;

        ConsumerNode consumer = new ConsumerNode(groupName);
        //namesrvAddr集群模式，多个用;分割
        consumer.setNamesrvAddr(namesrvUrl);
        //群模式用MessageModel.CLUSTERING 广播模式用MessageModel.BROADCASTING
        consumer.setMessageModel(MessageModel.CLUSTERING);
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_LAST_OFFSET);
        consumer.setConsumeThreadMin(threadMin);
        consumer.setConsumeThreadMax(threadMax);
        //消息处理类
        MessageListenerConcurrent messageListener = new MessageListenerConcurrent();
        messageListener.setMessageProcessor(messageProcessor);

        consumer.registerMessageListener(messageListener);
        consumer.subscribe(topic, tag);
        consumer.start();

        LOGGER.info("consumer is start !!! groupName:{},topic:{},namesrvAddr:{}",groupName,topic,namesrvUrl);
        return consumer;
    }

    /**
     * 全局广播消息订阅，tag为broadcast
     * @return rocketmq consumer
     * @throws MQClientException exception
     */
    @Bean
    public ConsumerNode getRocketMQConsumerNodeBroadcast() throws MQClientException{
        if (StringUtils.isBlank(namesrvUrl)) {
            return new ConsumerNode();
        }
        // One fixed group for all applications. With BROADCASTING set below, every consumer in it
        // gets each message tagged broadcast, rather than one consumer per group.
        String groupName = "consumer_node_broadcast";
        String topic = "ws_node";
        String tag = "broadcast";

        ConsumerNode consumer = new ConsumerNode(groupName);
        //namesrvAddr集群模式，多个用;分割
        consumer.setNamesrvAddr(namesrvUrl);
        //群模式用MessageModel.CLUSTERING 广播模式用MessageModel.BROADCASTING
        consumer.setMessageModel(MessageModel.BROADCASTING);
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_LAST_OFFSET);
        consumer.setConsumeThreadMin(threadMin);
        consumer.setConsumeThreadMax(threadMax);
        //消息处理类
        MessageListenerConcurrent messageListener = new MessageListenerConcurrent();
        messageListener.setMessageProcessor(messageProcessor);

        consumer.registerMessageListener(messageListener);
        consumer.subscribe(topic, tag);
        consumer.start();

        LOGGER.info("consumer is start !!! groupName:{},topic:{},namesrvAddr:{}",groupName,topic,namesrvUrl);
        return consumer;
    }

}
