// Stand-in for the app's REST backend and Qiniu's upload host (not the real services): a small
// in-memory server on 127.0.0.1 that really stores, looks up, lists and changes state for the
// endpoints the app calls. Test code and the start command only; no part of the app.
package com.selviro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/** Core: HTTP plumbing, reply envelope, login tokens, uploads and the comm/message endpoints. */
public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();
    private static Db db = new Db();

    public final HttpServer http;
    /** e.g. http://127.0.0.1:8099; the app's Config.RESOURCE_URL is baseUrl + "/rs". */
    public final String baseUrl;

    interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    static {
        Users.routes();
        Posts.routes();
        Guides.routes();
        Orders.routes();
        open("/comm/config", r -> data(db.config()));
        open("/comm/banners", r -> page(r, db.banners));
        open("/comm/searchCity", r -> {
            String q = r.s("query") == null ? "" : r.s("query");
            List<Object> out = new ArrayList<>();
            for (String[] c : Db.PLACES) {
                if (out.size() < r.i("limit", 40) && (String.join(",", c).contains(q))) {
                    out.add(map("country", c[0], "province", c[1], "city", c[2], "district", c[3], "citytude", c[4]));
                }
            }
            return list(out);
        });
        on("/comm/bindDevice", r -> {
            r.me.deviceId = r.s("deviceId");
            return ok();
        });
        on("/thirdparty/file/uploadToken", r -> {
            // The token's middle part is a SHA-1 of the policy text plus a counter, not Qiniu's
            // HMAC-SHA1 of the encoded policy under a secret key. An upload here is accepted only
            // because the token matches one stored in db.uploadTokens.
            String policy = "{\"scope\":\"selviro\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String t = "stub-ak:" + sha1(policy + db.uploadTokens.size()) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            db.uploadTokens.add(t);
            return data(t);
        });
        on("/msgengine/enablePush", r -> {
            r.me.enablePush = true;
            return ok();
        });
        on("/msgengine/disablePush", r -> {
            r.me.enablePush = false;
            return ok();
        });
        on("/message/fetch", r -> {
            List<Object> mine = new ArrayList<>();
            for (Db.Notice n : db.notices) if (n.usrid == r.me.id) mine.add(0, n);
            return page(r, mine);
        });
        on("/message/delete", r -> {
            for (Db.Notice n : db.notices) {
                if (n.usrid == r.me.id && n.id == r.l("id")) {
                    db.notices.remove(n);
                    return ok();
                }
            }
            return err("8002", "记录没有找到");
        });
    }

    private Server(HttpServer http) {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) with empty state. */
    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Server s = new Server(http);
        db = new Db();
        db.baseUrl = s.baseUrl;
        http.createContext("/rs", s::api);
        http.createContext("/", s::files);
        // QQ's unionid look-up (graph.qq.com/oauth2.0/me): JSONP naming the signed-in QQ user
        http.createContext("/oauth2.0/me", ex -> send(ex, 200, ("callback( {\"client_id\":\"1\",\"openid\":\"qq-openid\",\"unionid\":\"qq-"
                + sha1(String.valueOf(ex.getRequestURI().getQuery())).substring(0, 12) + "\"} );").getBytes(StandardCharsets.UTF_8), "text/plain"));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The state of the running server, for test assertions. */
    public static Db db() {
        return db;
    }

    /** The last verification code "sent" to this mobile (register or reset), or null. */
    public static String lastCode(String mobile) {
        return db.codes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in at " + s.baseUrl + "/rs (uploads and files at " + s.baseUrl + "/)");
    }

    static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    static void open(String path, Handler h) {
        ROUTES.put(path, h);
        OPEN.add(path);
    }

    // ------------------------------------------------------------------ HTTP

    private void api(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            String path = ex.getRequestURI().getPath().substring("/rs".length());
            Req r = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json") && body.length > 0) {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                r.json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
            }
            String token = ex.getRequestHeaders().getFirst("H_TOKEN");
            if (token == null || token.isEmpty()) token = r.p.get("token");
            Handler h = ROUTES.get(path);
            synchronized (Server.class) {
                r.token = token;
                r.me = token == null ? null : db.users.get(db.tokens.get(token));
                // Open endpoints serve guests; a token the server does not know has expired, except on
                // the login endpoints (socialLogin sends the third-party token).
                boolean guestOk = OPEN.contains(path) && (path.startsWith("/login/") || token == null || token.isEmpty());
                if (h == null) {
                    reply = err("9994", "接口不存在: " + path);
                } else if (r.me == null && !guestOk) {
                    reply = err("0002", "登录已过期，请重新登录");
                } else {
                    reply = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = err("9995", "服务器异常: " + e);
        }
        send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Qiniu form upload (multipart token/key/file) on POST, stored files by key on GET. */
    private void files(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()),
                    type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
            byte[] file = parts.get("file");
            String json;
            int code = 200;
            synchronized (Server.class) {
                // This accepts any token this server has issued, whatever its age. Qiniu also
                // rejects a token whose policy deadline has passed.
                if (!db.uploadTokens.contains(token) || file == null) {
                    code = 401;
                    json = "{\"error\":\"bad token or no file\"}";
                } else {
                    // The hash is the URL-safe Base64 SHA-1 of the whole file. Qiniu's etag
                    // instead adds a prefix byte and hashes large files block by block, so hashes
                    // and default keys here never equal Qiniu's.
                    String hash = sha1Bytes(file);
                    String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
                    db.files.put(key, file);
                    json = GSON.toJson(map("key", key, "hash", hash));
                }
            }
            ex.getResponseHeaders().add("X-Reqid", "stub" + System.nanoTime());
            send(ex, code, json.getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            byte[] f = db.files.get(ex.getRequestURI().getPath().substring(1));
            if (f == null) send(ex, 404, new byte[0], "text/plain");
            else send(ex, 200, f, "application/octet-stream");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static String sha1(String s) {
        return sha1Bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha1Bytes(byte[] b) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ replies

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok() {
        return data(null);
    }

    /** Success with a payload in resultData and data. */
    static Map<String, Object> data(Object payload) {
        return map("returnCode", "0000", "returnMessage", "成功", "resultData", payload, "data", payload, "next", false);
    }

    static Map<String, Object> list(List<?> items) {
        Map<String, Object> m = data(items);
        m.put("list", items);
        return m;
    }

    /** One page of items by the request's offset/limit (0-based row offset), with next. */
    static Map<String, Object> page(Req r, List<?> items) {
        int from = Math.min(Math.max(r.i("offset", 0), 0), items.size());
        int to = Math.min(from + r.i("limit", 20), items.size());
        Map<String, Object> m = list(new ArrayList<>(items.subList(from, to)));
        m.put("next", to < items.size());
        return m;
    }

    static Map<String, Object> err(String code, String message) {
        return map("returnCode", code, "returnMessage", message, "resultData", null, "data", null, "next", false);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static List<String> split(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList != null) for (String s : commaList.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** One request: query and form fields in p, a JSON body in json, the caller in me (null = guest). */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject json;
        String token;
        Db.User me;

        /** A query/form/JSON value as text; missing, JSON null or the text "null" give null. */
        String s(String key) {
            String v = p.get(key);
            if (v == null && json != null && json.has(key) && json.get(key).isJsonPrimitive()) v = json.get(key).getAsString();
            return "null".equals(v) ? null : v;
        }

        long l(String key) {
            String v = s(key);
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        }

        int i(String key, int def) {
            String v = s(key);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        double d(String key) {
            String v = s(key);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** A JSON string array as a list (absent = empty). */
        List<String> arr(String key) {
            List<String> out = new ArrayList<>();
            if (json != null && json.has(key) && json.get(key).isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray(key)) out.add(e.isJsonNull() ? "" : e.getAsString());
            }
            return out;
        }

        /** city inside a nested JSON object such as beginAddr{city}. */
        String city(String key) {
            if (json == null || !json.has(key) || !json.get(key).isJsonObject()) return "";
            JsonObject o = json.getAsJsonObject(key);
            return o.has("city") && !o.get("city").isJsonNull() ? o.get("city").getAsString() : "";
        }
    }
}
