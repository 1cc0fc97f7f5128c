// Stand-in for the app's API server, written from the app's callers: the HTTP side on the JDK's
// built-in server (127.0.0.1 only). Requests are parsed here and answered by Store from data.json.
package com.valtavo.windmill.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private static final int APK_SIZE = 64 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private ApiServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) seeded from dataFile. */
    public static ApiServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Store store = new Store(JSON.parseObject(Files.readString(dataFile, StandardCharsets.UTF_8), Feature.OrderedField), baseUrl);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        ApiServer api = new ApiServer(http, executor, store);
        http.createContext("/", api::serve);
        http.setExecutor(executor);
        http.start();
        return api;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The mirror config's and_min_ver. */
    public void setMinVersion(double v) { store.setMinVersion(v); }

    /** What checkVersion reports: the newest version and whether updating to it is forced. */
    public void setLatestVersion(String version, boolean forced) { store.setLatestVersion(version, forced); }

    public void setOpenPay(boolean open) { store.setOpenPay(open); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Store.Reply reply = path.startsWith("/download/") ? download(ex.getRequestMethod(), path)
                    : store.handle(ex.getRequestMethod(), path, params);
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /** A generated package file for any /download/NAME.apk, the same bytes for the same name. */
    private static Store.Reply download(String method, String path) {
        String name = path.substring("/download/".length());
        if (!method.equals("GET") || !name.matches("[A-Za-z0-9._-]+\\.apk")) return Store.Reply.NOT_FOUND;
        byte[] body = new byte[APK_SIZE];
        new Random(name.hashCode()).nextBytes(body);
        body[0] = 'P';
        body[1] = 'K';
        return new Store.Reply(200, "application/vnd.android.package-archive", body);
    }

    /** Adds the fields of a query string or x-www-form-urlencoded body; later values win. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException malformed) {
                // a pair with a broken %-escape is left out
            }
        }
    }

    /** Usage: ApiServer PORT DATA_FILE — prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ApiServer <port> <data.json>");
            System.exit(2);
        }
        ApiServer api = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println(api.baseUrl());
        System.out.flush();
    }
}
