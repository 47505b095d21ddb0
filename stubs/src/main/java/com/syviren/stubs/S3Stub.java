/*
 * Stands in for MinIO (S3 object storage): S3Proxy (org.gaul:s3proxy) serving buckets from the local disk.
 * Endpoint http://127.0.0.1:9000, access key "minio", secret key "minio123" (AWS V2 or V4 signatures).
 * Buckets and objects are stored under <dir>/s3 (jclouds provider "filesystem-nio2").
 *
 * Start (from /work/main/stubs after `mvn -B -q package`):
 *   java -cp "target/classes:$(cat target/classpath.txt)" com.syviren.stubs.S3Stub <dir> [port]
 * No extra JVM flags are needed. Stop it by killing the process.
 */
package com.syviren.stubs;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class S3Stub {

    public static final int DEFAULT_PORT = 9000;
    public static final String ACCESS_KEY = "minio";
    public static final String SECRET_KEY = "minio123";

    private S3Stub() {
    }

    /** Starts S3Proxy on 127.0.0.1:port with data under dir/s3; returns at once. Stop with {@link S3Proxy#stop()}. */
    public static S3Proxy start(int port, Path dir) throws Exception {
        // logback has no config file here and would print every Jetty DEBUG line
        if (LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) instanceof ch.qos.logback.classic.Logger root) {
            root.setLevel(ch.qos.logback.classic.Level.INFO);
        }
        Path baseDir = dir.resolve("s3").toAbsolutePath();
        Files.createDirectories(baseDir);

        Properties overrides = new Properties();
        overrides.setProperty("jclouds.filesystem.basedir", baseDir.toString());
        BlobStore blobStore = ContextBuilder.newBuilder("filesystem-nio2")
                .credentials(ACCESS_KEY, SECRET_KEY)
                .overrides(overrides)
                .build(BlobStoreContext.class)
                .getBlobStore();

        S3Proxy proxy = S3Proxy.builder()
                .blobStore(blobStore)
                .endpoint(URI.create("http://127.0.0.1:" + port))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, ACCESS_KEY, SECRET_KEY)
                .build();
        proxy.start(); // Jetty start: returns once the port is bound
        return proxy;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: S3Stub <dir> [port]");
            System.exit(2);
        }
        Path dir = Paths.get(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        S3Proxy proxy = start(port, dir);
        System.out.println("S3Stub: S3Proxy listening on http://127.0.0.1:" + proxy.getPort()
                + " (identity " + ACCESS_KEY + "), data in " + dir.resolve("s3").toAbsolutePath());
        Thread.currentThread().join();
    }
}
