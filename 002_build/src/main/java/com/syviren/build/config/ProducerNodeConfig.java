/*
 * Creates the single RocketMQ ProducerNode bean from rocketmq.* properties, returning a bare
 * unstarted ProducerNode when no name-server address is set.
 */
package com.syviren.build.config;

import com.syviren.build.rocketmq.ProducerNode;

import org.apache.commons.lang.StringUtils;
import org.apache.rocketmq.client.exception.MQClientException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * producer模式的实例化节点
 */
@SpringBootConfiguration
public class ProducerNodeConfig {
    public static final Logger LOGGER = LoggerFactory.getLogger(ProducerNodeConfig.class);
    //这里用spring-boot程序名作为实例名
    @Value("${spring.application.name}")
    private String instanceName;

    /**
     * Fixed group name, so every application using this config sends under the same producer
     * group.
     */
    private String GroupName = "producer_node";
    @Value("${rocketmq.namesrvUrl:}")
    private String namesrvUrl;
    /**
     * Maximum message size in bytes; the default 131072 is 128 KiB.
     */
    @Value("${rocketmq.producer.maxSize:131072}")
    private int maxSize;
    /**
     * Send timeout in milliseconds, defaulting to 10 seconds.
     */
    @Value("${rocketmq.producer.timeout:10000}")
    private int timeout;
    @Value("${rocketmq.producer.retimes:3}")
    private int retimes;

    /**
     * producer模型实例化方法，未配置namesrvUrl时返回未启动的空producer
     * @return rocketmq producer
     * @throws MQClientException exception
     */
    @Bean
    public ProducerNode getRocketMQProducerCmd() throws MQClientException{
        if (StringUtils.isBlank(namesrvUrl)) {
            return new ProducerNode();
        }
        ProducerNode producer=new ProducerNode(GroupName);
        //集群模式的时候就是用“;”分割
        producer.setNamesrvAddr(namesrvUrl);
        // The application name doubles as the client instance name.
        producer.setInstanceName(instanceName);
        producer.setMaxMessageSize(maxSize);
        producer.setSendMsgTimeout(timeout);
        // The retry count is applied only to asynchronous send failures; synchronous sends keep
        // the client's own setting.
        producer.setRetryTimesWhenSendAsyncFailed(retimes);
        //启动对象
        producer.start();
        LOGGER.info(String.format("producer is start ! group:[%s],namesrv:[%s]", GroupName, namesrvUrl));
        return producer;
    }
}
