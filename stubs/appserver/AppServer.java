/*
 * Stand-in for the app's own server (every path under ApiUrls' base URL), which can't be had.
 * It answers the request classes of com.solvidor.xiangmo with {"code", "msg", "data"} replies
 * (code 0 on success) computed from state kept in memory and seeded from seed.json; every
 * endpoint takes a GET query or a POST form, uploads are multipart with the file part "upfile"
 * and are served back under /files/; /img/NAME_WxH.png are plain one-colour placeholder pictures,
 * /audio/NAME_Ns.wav silent narration recordings N seconds long.
 * SMS verify codes are printed on the console instead of being sent.
 *
 * Alone: java -cp <classes and fastjson> appserver.AppServer [port]   (default 8080, 0 = a free port)
 * In a test: AppServer.startShared() (before ApiUrls is first used) starts one server on a free
 * port and sets the system property xiangmo.base.url, which ApiUrls reads; shared().reset() puts
 * the seeded state back, shared().lastVerifyCode(phone) gives the code the console showed.
 * AppServer.start(port) / getBaseUrl() / stop() run a private one.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AppServer {

    /** The system property ApiUrls reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "xiangmo.base.url";

    /** Codes of the error replies. */
    public static final int BAD_PARAM = 1, NEED_LOGIN = 2, NOT_FOUND = 3, CONFLICT = 4, DENIED = 5, FORBIDDEN = 6;

    private static AppServer shared;

    private final HttpServer http;
    private final String baseUrl;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<Handler> pages = new HashSet<>();

    interface Handler {
        /** Returns the reply's data, or a Page for an HTML reply. */
        Object handle(Req req) throws ApiError;
    }

    /** An HTML page in place of a JSON reply. */
    static class Page {
        final String html;

        Page(String title, String body) {
            this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + Store.esc(title) + "</title></head><body>" + body + "</body></html>";
        }
    }

    /** An error reply: a non-zero code and its message. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters (query and form or multipart text parts), files and path tail. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String tail = "";
        private final Store store;

        Req(Store store) {
            this.store = store;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name) throws ApiError {
            String v = str(name);
            if (v.isEmpty()) {
                throw new ApiError(BAD_PARAM, "缺少参数 " + name);
            }
            return v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String name, double def) {
            try {
                return Double.parseDouble(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user the token belongs to, or null. */
        JSONObject userOrNull() {
            String userId = store.tokens.get(str("token"));
            return userId == null ? null : store.users.get(userId);
        }

        /** The user the token belongs to; a missing or unknown token is an error. */
        JSONObject user() throws ApiError {
            JSONObject user = userOrNull();
            if (user == null) {
                throw new ApiError(NEED_LOGIN, str("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(baseUrl);
        AccountApi.register(this);
        ArticleApi.register(this);
        RouteApi.register(this);
        TopicApi.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with fresh seeded state on the port (0 = a free port). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    /**
     * Starts one server for the whole JVM on a free port (again only after stopShared) and sets
     * the system property xiangmo.base.url to it, so that ApiUrls, loaded after this call, points
     * at it. Returns the base URL.
     */
    public static synchronized String startShared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty(BASE_URL_PROPERTY, shared.getBaseUrl());
        return shared.getBaseUrl();
    }

    /** The server startShared started, or null. */
    public static synchronized AppServer shared() {
        return shared;
    }

    public static synchronized void stopShared() {
        if (shared != null) {
            shared.stop();
            shared = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The last verify code issued for the phone, as the console shows it; null if none. */
    public String lastVerifyCode(String phone) {
        synchronized (store) {
            JSONObject sms = store.smsByPhone.get(phone);
            return sms == null ? null : sms.getString("code");
        }
    }

    /** The location last reported for the user id or device token ({latitude, longitude, time}); null if none. */
    public JSONObject lastLocation(String who) {
        synchronized (store) {
            return store.locations.get(who);
        }
    }

    /** Puts the state back to the seed (same port), for tests that need a fresh server. */
    public void reset() {
        synchronized (store) {
            store.load();
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server stand-in listening on " + server.getBaseUrl()
                + "  (run the app with -D" + BASE_URL_PROPERTY + "=" + server.getBaseUrl() + ")");
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a handler whose errors, too, answer as an HTML page. */
    void page(String path, Handler handler) {
        routes.put(path, handler);
        pages.add(handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/img/") || path.startsWith("/audio/")) {
                serveFile(ex, path);
                return;
            }
            Req req = new Req(store);
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            readBody(ex, req);
            Handler handler = find(path.endsWith("/") ? path.substring(0, path.length() - 1) : path, req);
            Object result;
            int code = 0;
            String msg = "";
            try {
                if (handler == null) {
                    throw new ApiError(NOT_FOUND, "接口不存在: " + path);
                }
                synchronized (store) {
                    result = handler.handle(req);
                }
            } catch (ApiError e) {
                result = pages.contains(handler) ? new Page("错误", "<p id=\"error\">" + Store.esc(e.getMessage()) + "</p>") : null;
                code = e.code;
                msg = e.getMessage();
            }
            if (result instanceof Page) {
                send(ex, 200, "text/html; charset=utf-8", ((Page) result).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = new JSONObject(true);
            reply.put("code", code);
            reply.put("msg", msg);
            reply.put("data", result == null ? "" : result);
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The handler for the path, or for a parent path registered as "parent/*" (the rest goes to tail). */
    private Handler find(String path, Req req) {
        Handler handler = routes.get(path);
        for (int cut = path.lastIndexOf('/'); handler == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            handler = routes.get(path.substring(0, cut) + "/*");
            req.tail = path.substring(cut + 1);
        }
        return handler;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            byte[] data;
            synchronized (store) {
                data = store.files.get(path.substring("/files/".length()));
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
            }
            return;
        }
        if (path.startsWith("/audio/")) {
            // A silent recording (8 kHz, 8-bit mono WAV), its length from a "_Ns" suffix.
            Matcher len = Pattern.compile("_(\\d{1,3})s\\.wav$").matcher(path);
            int samples = 8000 * (len.find() ? Integer.parseInt(len.group(1)) : 1);
            java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
            while (wav.hasRemaining()) {
                wav.put((byte) 0x80);
            }
            send(ex, 200, "audio/wav", wav.array());
            return;
        }
        // A placeholder picture: one solid colour from the name, the size from a "_WxH" suffix.
        String name = path.substring("/img/".length());
        Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.png$").matcher(name);
        boolean sized = m.find();
        int w = sized ? Integer.parseInt(m.group(1)) : 64;
        int h = sized ? Integer.parseInt(m.group(2)) : 64;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.8f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseQuery(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        }
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return;
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), req);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
    }

    /** Text parts become parameters; parts with a filename become files under their part name. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headerEnd);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    req.files.put(name.group(1), content);
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }
}
