// Stand-in for the app's server: routing on the path alone, the {result, message, data} envelope, paging, files.
package com.bravelix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** Routing on the path alone, the {result, message, data} envelope, query parsing and paging. */
final class Http implements HttpHandler {

    interface Handler {
        Object handle(Req r);
    }

    /** Thrown by a handler: answered as HTTP 200 with this result code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(-1, message);
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean personal;
        Handler handler;
    }

    /** One request: path variables, query, JSON body and the user of the sid header. */
    static final class Req {
        String method, host, sid, uid;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        String v(String name) {
            return vars.get(name);
        }

        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        long ql(String name, long def) {
            try {
                return q(name) == null ? def : Long.parseLong(q(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String s(String name) {
            return Store.str(body, name);
        }

        double d(String name, double def) {
            try {
                return s(name) == null ? def : Double.parseDouble(s(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The sid user, who must be the one the path names. */
        String self(String var) {
            if (!uid.equals(v(var))) {
                throw fail("用户不匹配");
            }
            return uid;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Http(Store store) {
        this.store = store;
    }

    /** Personal routes answer -1000 without a known sid; method "*" takes any method. */
    void on(String method, String pattern, boolean personal, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.parts = pattern.split("/");
        r.personal = personal;
        r.handler = handler;
        routes.add(r);
    }

    void get(String pattern, Handler handler) {
        on("GET", pattern, true, handler);
    }

    void post(String pattern, Handler handler) {
        on("POST", pattern, true, handler);
    }

    void put(String pattern, Handler handler) {
        on("PUT", pattern, true, handler);
    }

    void open(String method, String pattern, Handler handler) {
        on(method, pattern, false, handler);
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** Offset paging: nextPageQuery is the offset of the first row, the answer's is the offset after the last. */
    static Map<String, Object> page(List<?> all, Req r, int defSize) {
        long offset = Math.max(0, r.ql("nextPageQuery", 0));
        long size = r.ql("pageSize", defSize);
        if (size <= 0) {
            size = defSize;
        }
        int from = (int) Math.min(offset, all.size());
        int to = (int) Math.min(from + size, all.size());
        return map("nextPageQuery", (long) to, "rows", new ArrayList<>(all.subList(from, to)));
    }

    /** A list endpoint's answer: a page, or no data when the page has no rows, as the list screens expect. */
    static Map<String, Object> pageOrNone(List<?> all, Req r, int defSize) {
        Map<String, Object> page = page(all, r, defSize);
        return ((List<?>) page.get("rows")).isEmpty() ? null : page;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // from the raw target: URI would read "//moble/..." as an authority
        String raw = ex.getRequestURI().toString().replaceFirst("^[A-Za-z]+://[^/?]*", "");
        int qm = raw.indexOf('?');
        String path = URLDecoder.decode((qm < 0 ? raw : raw.substring(0, qm)).replace("+", "%2B"), "UTF-8")
                .replaceAll("/+", "/").replaceAll("^/|/$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        if (path.startsWith("files/")) {
            serveFile(ex, "/" + path);
            return;
        }
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = host;
        parseQuery(qm < 0 ? null : raw.substring(qm + 1), r.query);
        byte[] bytes = readAll(ex.getRequestBody());
        try {
            JsonElement body = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                r.body = body.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // an empty, "null" or broken body counts as {}
        }
        int code = 1;
        String message = "成功";
        Object data = null;
        synchronized (store) {
            try {
                store.tick();
                Route route = match(r, path.split("/"));
                if (route == null) {
                    throw fail("未知接口：" + r.method + " /" + path);
                }
                r.sid = ex.getRequestHeaders().getFirst("sid");
                r.uid = r.sid == null ? null : store.sessions.get(r.sid);
                if (route.personal && r.uid == null) {
                    throw new Fail(-1000, "请先登录");
                }
                data = route.handler.handle(r);
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = -1;
                message = "服务器错误：" + e;
            }
        }
        System.out.println(r.method + " /" + path + " -> " + code + (code == 1 ? "" : " " + message));
        String json = "{\"result\":" + code + ",\"message\":" + store.gson.toJson(message)
                + ",\"data\":" + (data == null ? "null" : store.gson.toJson(data)) + "}";
        // stored file paths become URLs on the host the caller used
        json = json.replaceAll("([\"|])/files/", "$1" + Matcher.quoteReplacement("http://" + host + "/files/"));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The matching route with literal segments before variables, leftmost first. */
    private Route match(Req r, String[] segs) {
        Route best = null;
        for (Route route : routes) {
            if (route.parts.length != segs.length || !(route.method.equals("*") || route.method.equals(r.method))) {
                continue;
            }
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                ok = route.parts[i].startsWith("{") || route.parts[i].equals(segs[i]);
            }
            if (ok && (best == null || moreLiteral(route, best))) {
                best = route;
            }
        }
        if (best != null) {
            for (int i = 0; i < segs.length; i++) {
                if (best.parts[i].startsWith("{")) {
                    r.vars.put(best.parts[i].substring(1, best.parts[i].length() - 1), segs[i]);
                }
            }
        }
        return best;
    }

    private static boolean moreLiteral(Route a, Route b) {
        for (int i = 0; i < a.parts.length; i++) {
            boolean la = !a.parts[i].startsWith("{"), lb = !b.parts[i].startsWith("{");
            if (la != lb) {
                return la;
            }
        }
        return false;
    }

    /** Lenient: empty pairs ("?&a=1&") are skipped, values URL-decoded. */
    static void parseQuery(String raw, Map<String, String> out) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                out.put(key, value);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(path);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".gif") ? "image/gif"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
