// Stand-in for the app's HTTP API server, used by the tests and the start: the HTTP side (routing, params, GET files).
package com.ralrodex.hostay.api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers POST/GET {@code /api/<controller>/<action>} (case-insensitive; query and url-encoded form fields alike) and
 * serves by GET: /uploads/NAME, /static/NAME.png (generated placeholders), /article/ID.html, /share/sell|buy/ID and
 * /download/NAME.apk.
 */
public class ApiServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final String host;
    private final Store store;
    private final Routes routes;
    private final Gson gson = new Gson();

    private ApiServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(host);
        routes = new Routes(store, host);
    }

    /** Binds 127.0.0.1 on a free port, loads the seed and starts serving. */
    public static ApiServer start() {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-stand-in");
                t.setDaemon(true);
                return t;
            });
            ApiServer api = new ApiServer(server, executor);
            server.createContext("/", api::handle);
            server.setExecutor(executor);
            server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. http://127.0.0.1:12345/api (no trailing slash). */
    public String baseUrl() {
        return host + "/api";
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().toLowerCase(Locale.ROOT);
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (store) {
                if (path.startsWith("/api/")) {
                    Map<String, Object> reply;
                    try {
                        reply = routes.call(path.substring(5), params);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = Routes.fail("服务器错误");
                    }
                    send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                            gson.toJson(reply == null ? Routes.fail("接口不存在") : reply));
                } else {
                    file(ex, path);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String id = name.replace(".html", "");
        if (path.startsWith("/uploads/") && store.uploads.containsKey(name)) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg",
                    store.uploads.get(name));
        } else if (path.startsWith("/static/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", png(0x808080 | (name.hashCode() & 0x7f7f7f)));
        } else if (path.matches("/article/\\d+\\.html") && Store.find(store.articles, "article_id", id) != null) {
            Map<String, String> a = Store.find(store.articles, "article_id", id);
            a.put("click", String.valueOf(Long.parseLong(a.get("click")) + 1));
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(a.get("title")) + "</title></head>"
                    + "<body><h2>" + esc(a.get("title")) + "</h2><p>" + esc(a.get("author")) + "</p><div>" + esc(a.get("content"))
                    + "</div><p id=\"who\"></p><button onclick=\"appUtils.login()\">登录</button>"
                    + "<button onclick=\"appUtils.jumpToUserCenter()\">返回</button><script>"
                    + "var u = window.appUtils ? appUtils.getUserInfo() : 'null';"
                    + "document.getElementById('who').textContent = u == 'null' ? '未登录' : '用户' + JSON.parse(u).userId;"
                    + "</script></body></html>");
        } else if (path.matches("/share/(sell|buy)/\\d+") && store.listing(path.split("/")[2], id) != null) {
            Map<String, String> r = store.listing(path.split("/")[2], id);
            String title = (path.contains("/buy/") ? "求购信息" : "出售信息") + "（编号" + id + "）";
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h2>" + title + "</h2><p>" + esc(r.get("describe")) + "</p><p>联系人："
                    + esc(r.get("name")) + " " + esc(r.get("mobile")) + "</p></body></html>");
        } else if (path.startsWith("/download/") && name.endsWith(".apk")) {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(store.latestVersion.getBytes(StandardCharsets.UTF_8));
            }
            send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int w = 16, h = 16;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
