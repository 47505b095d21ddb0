// Stand-in for the HTTP receivers (the OUC receiver, the inhe-ami service, reply addresses):
// any path, any method; each POST body is recorded as <dir>/receiver/NNNNNN.txt, every request gets 200 "OK".
package com.syviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Executors;

public class HttpReceiverStub {

    public static HttpServer start(int port, Path dir) throws IOException {
        Path folder = dir.resolve("receiver");
        Files.createDirectories(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> handle(exchange, folder));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "receiver-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path folder) throws IOException {
        try (exchange) {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = in.readAllBytes();
                if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    record(folder, "txt", new String(body, StandardCharsets.UTF_8));
                }
            }
            byte[] ok = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        }
    }

    /** Writes content as the next NNNNNN.ext file in folder (after the highest number already there). */
    static synchronized Path record(Path folder, String ext, String content) throws IOException {
        Files.createDirectories(folder);
        int max = 0;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(folder)) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                if (name.matches("\\d{6}\\..*")) {
                    max = Math.max(max, Integer.parseInt(name.substring(0, 6)));
                }
            }
        }
        Path file = folder.resolve(String.format("%06d.%s", max + 1, ext));
        Files.writeString(file, content, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
        return file;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: HttpReceiverStub <dir> [port, default 18083]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18083;
        HttpServer server = start(port, Paths.get(args[0]));
        System.out.println("HttpReceiverStub listening on port " + server.getAddress().getPort()
                + ", recording to " + Paths.get(args[0], "receiver").toAbsolutePath());
    }
}
