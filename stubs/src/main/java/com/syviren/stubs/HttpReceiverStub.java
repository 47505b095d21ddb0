// Stand-in for the HTTP receivers (the OUC receiver, the inhe-ami service, reply addresses):
// any path, any method; each POST body is recorded as <dir>/receiver/NNNNNN.txt, every request gets 200 "OK".
package com.syviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Executors;

public class HttpReceiverStub {

    public static HttpServer start(int port, Path dir) throws IOException {
        Path folder = dir.resolve("receiver");
        Files.createDirectories(folder);
        return serve(HttpServer.create(new InetSocketAddress(port), 0), "/", exchange -> handle(exchange, folder));
    }

    /** Starts server with handler on path, served by daemon threads. */
    static HttpServer serve(HttpServer server, String path, HttpHandler handler) {
        server.createContext(path, handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub" + path);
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
            send(exchange, 200, "text/plain; charset=utf-8", "OK");
        }
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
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
}
