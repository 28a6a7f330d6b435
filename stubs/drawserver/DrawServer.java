// Stand-in for the lotto draw server that DrawRepository asks. GET /draw?round=N answers
// {"data":{"list":[{"drwNo":N,"num1":..,"num6":..,"numSpec":..}]}} from the data file of draws
// beside it (one draw a line: round, six numbers, bonus), and an empty list for an unknown round.
// Run: java drawserver.DrawServer [port, default 8645] [data file, default stubs/drawserver/draws.txt]
package drawserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DrawServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8645;
        File data = new File(args.length > 1 ? args[1] : "stubs/drawserver/draws.txt");
        start(port, data);
        System.out.println("draw server on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port, File data) throws IOException {
        final Map<String, String> draws = new HashMap<>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length != 8 || line.startsWith("#")) continue;
            draws.put(f[0], String.format("{\"drwNo\":%s,\"num1\":%s,\"num2\":%s,\"num3\":%s,\"num4\":%s,\"num5\":%s,\"num6\":%s,\"numSpec\":%s}",
                    (Object[]) f));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/draw", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String round = query != null && query.startsWith("round=") ? query.substring(6) : "";
                String draw = draws.get(round);
                byte[] body = ("{\"data\":{\"list\":[" + (draw == null ? "" : draw) + "]}}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
