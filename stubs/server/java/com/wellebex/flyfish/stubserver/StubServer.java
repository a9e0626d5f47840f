// Replacement for the app's server (http://127.0.0.1:18480/flyfish/rest), used by the tests and the
// start command. HTTP, the request envelope, the md5 check, routing by head.trCode and the token check.
package com.wellebex.flyfish.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * A plain socket server: the app's GET requests carry a raw "|" in the query, which
 * com.sun.net.httpserver rejects with 400.
 */
public class StubServer {

    public static final int PORT = 18480;
    public static final String OK = "000000", TOKEN_INVALID = "800003", SIGN_ERROR = "800001",
            NO_AUTH = "999998", SYS_ERROR = "999999", PARAM_ERROR = "100007";

    /** Groups of calls registered at start. A new group adds its register method here. */
    static final List<Consumer<StubServer>> GROUPS = Arrays.<Consumer<StubServer>>asList(
            AccountCalls::register, MainCalls::register, ProductCalls::register, OrderCalls::register, AnalysisCalls::register);

    /** Answers one call; returns the response body (null for {}), or throws Fail. */
    public interface Handler { JsonObject handle(Call c); }

    /** Serves a plain URL (pages, files) outside /flyfish/rest. */
    public interface Route { Reply serve(Req r); }

    /** A business error: head.errCode and head.errMsg. */
    public static class Fail extends RuntimeException {
        public final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> lastBodies = new HashMap<>();
    private ServerSocket socket;
    private ExecutorService pool;
    private Thread acceptor;
    private int port;

    StubServer(State state) { this.state = state; }

    /** Starts on 127.0.0.1:port with fresh state from the data file (system property stubserver.data). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(State.load(System.getProperty("stubserver.data", "stubs/server/data.json")));
        for (Consumer<StubServer> g : GROUPS) g.accept(s);
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port + "/flyfish/rest");
        Thread.currentThread().join();
    }

    /** Registers a call by trade code; needsToken makes it answer 800003 for an unknown or revoked token. */
    public void on(String trCode, boolean needsToken, Handler h) {
        handlers.put(trCode, h);
        if (!needsToken) open.add(trCode);
    }

    public void route(String path, Route r) { routes.put(path, r); }

    public State state() { return state; }

    /** The body of the last request with this trade code, or null: what the app asked for. */
    public JsonObject lastBody(String trCode) { synchronized (state) { return lastBodies.get(trCode); } }

    public String lastSmsCode(String phone) { synchronized (state) { return state.lastSmsCode(phone); } }

    /** Stops listening; the port is free when this returns. */
    public void stop() {
        try {
            socket.close();
            acceptor.join(5000);
        } catch (IOException | InterruptedException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    private void listen(int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        this.port = socket.getLocalPort();
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    return;
                }
            }
        }, "stubserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ---- HTTP ----

    /** One parsed HTTP request. */
    public static class Req {
        public String method, path, query = "";
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];
        int port;

        /** A form-decoded parameter of the query string, or null. */
        public String param(String name) { return formParam(query, name); }

        public String host() { String h = headers.get("host"); return h != null ? h : "127.0.0.1:" + port; }
    }

    /** One HTTP answer. */
    public static class Reply {
        final int status; final String type; final byte[] bytes; String location;
        public Reply(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
        public static Reply text(int status, String type, String text) { return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8)); }
        public static Reply redirect(String url) { Reply r = text(302, "text/plain; charset=UTF-8", url); r.location = url; return r; }
    }

    private void serve(Socket so) {
        try (Socket s = so) {
            s.setSoTimeout(20000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] p = line.split(" ");
            Req r = new Req();
            r.port = port;
            r.method = p[0];
            String target = p.length > 1 ? p[1] : "/";
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) r.query = target.substring(q + 1);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            r.body = readBody(in, r.headers);
            Reply rep = dispatch(r);
            StringBuilder h = new StringBuilder("HTTP/1.1 ").append(rep.status).append(rep.status == 200 ? " OK" : " -")
                    .append("\r\nContent-Type: ").append(rep.type).append("\r\nContent-Length: ").append(rep.bytes.length)
                    .append("\r\nConnection: close\r\n");
            if (rep.location != null) h.append("Location: ").append(rep.location).append("\r\n");
            out.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(r.method)) out.write(rep.bytes);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) copy(in, b, n);
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) { /* trailers */ }
        } else if (headers.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(headers.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
        byte[] buf = new byte[4096];
        for (int k; n > 0 && (k = in.read(buf, 0, Math.min(n, buf.length))) != -1; n -= k) b.write(buf, 0, k);
    }

    private Reply dispatch(Req r) {
        if ("/flyfish/rest".equals(r.path)) return rest(r);
        synchronized (state) {
            Route route = routes.get(r.path);
            if (route != null) return route.serve(r);
            JsonObject file = state.map("files");
            if (file.has(r.path)) {
                String type = r.path.endsWith(".html") ? "text/html; charset=UTF-8"
                        : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain; charset=UTF-8";
                return Reply.text(200, type, file.get(r.path).getAsString());
            }
            JsonObject icon = state.map("icons");
            if (icon.has(r.path)) return png(icon.getAsJsonObject(r.path));
        }
        return Reply.text(404, "text/plain; charset=UTF-8", "not found");
    }

    /** A solid-colour PNG placeholder: {"color":"#RRGGBB","w":64,"h":64}. */
    private static Reply png(JsonObject spec) {
        try {
            BufferedImage img = new BufferedImage(spec.get("w").getAsInt(), spec.get("h").getAsInt(), BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(spec.get("color").getAsString()).getRGB();
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return new Reply(200, "image/png", b.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- /flyfish/rest ----

    /** POST: form field jsonParam = json|md5. GET: ?jsonParam=urlencoded(json)|md5. */
    private Reply rest(Req r) {
        String trCode = "";
        JsonObject out;
        try {
            String v = formParam("POST".equals(r.method) ? new String(r.body, StandardCharsets.UTF_8) : r.query, "jsonParam");
            int bar = v == null ? -1 : v.lastIndexOf('|');
            if (bar < 0) throw new Fail(PARAM_ERROR, "请求参数错误");
            String json = v.substring(0, bar);
            JsonObject req;
            try {
                req = new JsonParser().parse(json).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(PARAM_ERROR, "请求报文格式错误");
            }
            JsonObject head = req.has("head") && req.get("head").isJsonObject() ? req.getAsJsonObject("head") : new JsonObject();
            JsonObject body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
            trCode = State.str(head, "trCode");
            synchronized (state) {
                lastBodies.put(trCode, body);
                if (!md5(json + state.secret()).equalsIgnoreCase(v.substring(bar + 1).trim()))
                    throw new Fail(SIGN_ERROR, "签名校验失败");
                Handler h = handlers.get(trCode);
                if (h == null) throw new Fail(SYS_ERROR, "不支持的交易：" + trCode);
                Call c = new Call(trCode, head, body, state, r.host());
                if (!open.contains(trCode) && c.user == null) throw new Fail(TOKEN_INVALID, "登录已失效，请重新登录");
                out = envelope(trCode, OK, "成功", h.handle(c));
            }
        } catch (Fail f) {
            out = envelope(trCode, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = envelope(trCode, SYS_ERROR, "服务器内部错误", null);
        }
        return Reply.text(200, "application/json; charset=UTF-8", GSON.toJson(out));
    }

    private static JsonObject envelope(String trCode, String code, String msg, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("errCode", code);
        head.addProperty("errMsg", msg);
        head.addProperty("trCode", trCode);
        JsonObject o = new JsonObject();
        o.add("head", head);
        o.add("body", body == null ? new JsonObject() : body);
        return o;
    }

    /** What a handler sees: the request, the caller (user, seller, token entry, when the token is valid) and the state. */
    public static class Call {
        public final String trCode, token, host;
        public final JsonObject head, body;
        public final State state;
        public final JsonObject tokenEntry, user, seller;

        Call(String trCode, JsonObject head, JsonObject body, State state, String host) {
            this.trCode = trCode; this.head = head; this.body = body; this.state = state; this.host = host;
            String t = State.str(head, "tokenId");
            token = t.isEmpty() ? State.str(body, "tokenId") : t;
            JsonObject e = state.token(token);
            tokenEntry = e == null || state.tokenRevoked(token) ? null : e;
            user = tokenEntry == null ? null : state.userById(State.str(tokenEntry, "userId"));
            seller = tokenEntry == null ? null : state.sellerById(State.str(tokenEntry, "sellerId"));
        }

        /** A body field as text ("" when absent). */
        public String s(String key) { return State.str(body, key); }

        /** A body field that must be non-empty. */
        public String need(String key) {
            String v = s(key).trim();
            if (v.isEmpty()) throw new Fail(PARAM_ERROR, "缺少参数：" + key);
            return v;
        }

        /** A server-relative URL ("/flyfish/...") made absolute for the caller. */
        public String abs(String url) { return url.startsWith("/") ? "http://" + host + url : url; }
    }

    // ---- helpers for handlers ----

    /** {key: value} */
    public static JsonObject body(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The app's pager: {"pageDto":{page, records, total, rows:[this page]}} for 1-based page and page size rows. */
    public static JsonObject pageDto(List<JsonObject> all, String page, String rows) {
        int size = Math.max(1, State.intOr(rows, 10)), p = Math.max(1, State.intOr(page, 1));
        JsonArray slice = new JsonArray();
        for (JsonObject o : all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size))) slice.add(o);
        JsonObject dto = new JsonObject();
        dto.addProperty("page", String.valueOf(p));
        dto.addProperty("records", String.valueOf(all.size()));
        dto.addProperty("total", String.valueOf((all.size() + size - 1) / size));
        dto.add("rows", slice);
        return body("pageDto", dto);
    }

    static String formParam(String form, String name) {
        if (form == null) return null;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
