/*
 * Stands in for the RocketMQ cluster: the real RocketMQ 4.9.7 name server (127.0.0.1:9876) and one broker
 * (127.0.0.1:10911; it also binds 10909 for the VIP channel and 10912 for HA) in one JVM, topics auto-created.
 * The broker holds the service's topic ws_node from its start and registers it with the name server as it starts,
 * as on a real cluster, so a consumer started later finds its route at once.
 * Everything goes under <dir>/rocketmq: conf/ (logback + broker.conf, written here), store/, logs/, home/ (user.home).
 *
 * Started by Stubs.
 * start() sets the JVM-wide properties rocketmq.home.dir and user.home, so call it before any RocketMQ class loads.
 */
package com.syviren.stubs;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.broker.BrokerStartup;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.namesrv.NamesrvStartup;

public final class RocketMqStub {

    public static final int DEFAULT_NAMESRV_PORT = 9876;
    public static final int BROKER_PORT = 10911;

    private RocketMqStub() {
    }

    /** Starts the name server on namesrvPort and the broker on 10911, data under dir/rocketmq; returns at once. */
    public static void start(int namesrvPort, Path dir) throws Exception {
        Path root = dir.resolve("rocketmq").toAbsolutePath();
        Path conf = Files.createDirectories(root.resolve("conf"));
        Path store = root.resolve("store");
        System.setProperty("rocketmq.home.dir", root.toString());
        System.setProperty("user.home", Files.createDirectories(root.resolve("home")).toString());

        String logback = "<configuration>\n"
                + "  <appender name=\"FILE\" class=\"ch.qos.logback.core.FileAppender\">\n"
                + "    <file>" + root.resolve("logs").resolve("rocketmq.log") + "</file>\n"
                + "    <encoder><pattern>%d %-5level [%thread] %logger{20} - %msg%n</pattern></encoder>\n"
                + "  </appender>\n"
                + "  <logger name=\"RocketmqWaterMark\" level=\"WARN\"/>\n"
                + "  <root level=\"INFO\"><appender-ref ref=\"FILE\"/></root>\n"
                + "</configuration>\n";
        Files.writeString(conf.resolve("logback_namesrv.xml"), logback);
        Files.writeString(conf.resolve("logback_broker.xml"), logback);
        // for the mqadmin tool (MQAdminStartup sendMessage) run with -Drocketmq.home.dir=<dir>/rocketmq
        Files.writeString(conf.resolve("logback_tools.xml"), logback);
        Path namesrvConf = Files.writeString(conf.resolve("namesrv.conf"), "listenPort=" + namesrvPort + "\n");
        String namesrvAddr = "127.0.0.1:" + namesrvPort;
        Path brokerConf = Files.writeString(conf.resolve("broker.conf"), String.join("\n",
                "brokerClusterName=DefaultCluster", "brokerName=broker-a", "brokerId=0",
                "brokerIP1=127.0.0.1", "namesrvAddr=" + namesrvAddr, "listenPort=" + BROKER_PORT,
                "autoCreateTopicEnable=true", "mappedFileSizeCommitLog=10485760",
                "mappedFileSizeConsumeQueue=60000", "maxHashSlotNum=10000", "maxIndexNum=40000",
                "storePathRootDir=" + store, "storePathCommitLog=" + store.resolve("commitlog"), ""));

        NamesrvStartup.start(
                NamesrvStartup.createNamesrvController(new String[] {"-c", namesrvConf.toString()}));
        // createBrokerController / start call System.exit on failure; start registers the broker's topics
        BrokerController broker = BrokerStartup.createBrokerController(
                new String[] {"-n", namesrvAddr, "-c", brokerConf.toString()});
        broker.getTopicConfigManager().updateTopicConfig(new TopicConfig("ws_node"));
        BrokerStartup.start(broker);
    }
}
