/*
 * Starts every stand-in with its default port, each recording under <dir>:
 * AMI web service 18081 (/ami), MDM web service 18082 (/mdm?wsdl), HTTP receiver 18083, FTP 2121 (tp/tp),
 * S3 (S3Proxy) 9000 (minio/minio123), RocketMQ name server 9876 and broker 10911.
 *
 *   java --add-opens java.base/java.nio=ALL-UNNAMED --add-opens java.base/jdk.internal.ref=ALL-UNNAMED \
 *        -cp "stubs/target/classes:$(cat stubs/target/classpath.txt)" com.syviren.stubs.Stubs <dir>
 */
package com.syviren.stubs;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class Stubs {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Stubs <dir>");
            System.exit(2);
        }
        Path dir = Paths.get(args[0]).toAbsolutePath();
        RocketMqStub.start(RocketMqStub.DEFAULT_NAMESRV_PORT, dir);
        AmiStub.start(18081, dir);
        MdmStub.start(18082, dir);
        HttpReceiverStub.start(18083, dir);
        FtpStub.start(2121, dir);
        S3Stub.start(S3Stub.DEFAULT_PORT, dir);
        System.out.println("stand-ins started, recording under " + dir);
    }
}
