/*
 * Stand-in for the app's own servers (the API host, the music host, the web question page and
 * WeChat's HTTP API): a small HTTP server on 127.0.0.1 that answers the paths the app calls in the
 * {code, msg, data} envelope. Its state is held in memory, seeded from a JSON file of records
 * (stubs/server/data/seed.json, or a test's own); the routes of each area (AccountRoutes, ...)
 * read and change those records.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static StubServer shared;

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, JsonArray> tables = new HashMap<>();
    /** Issued tokens and the user id each stands for. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Verification codes sent: key -> {phone, code}. */
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    private final Random random = new Random();
    /** The chat websocket's URL up to the token (LiveRoutes starts the chat server). */
    String wsUrl;

    /** Thrown by a route to answer with an error envelope. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body that is not the JSON envelope (a page, WeChat's own JSON). */
    public static class Raw {
        final String type;
        final String body;

        public Raw(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    /**
     * The one server of this Robolectric sandbox (of the JVM, outside one), started on a free port of
     * 127.0.0.1 and seeded from seed.json.
     * The app's host settings (UrlConfig) are pointed at it.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call: each Robolectric sandbox has its own server, and the settings read
        // at the time of use (uploads) must point at the one of the sandbox running now.
        String url = shared.url();
        System.setProperty("classroom.baseUrl", url);
        System.setProperty("classroom.musicBaseUrl", url + "/music/api/");
        System.setProperty("classroom.webUrl", url);
        System.setProperty("classroom.wechatApi", url + "/wechat");
        System.setProperty("classroom.uploadUrl", url + UploadRoutes.PATH);
        System.setProperty("classroom.wsUrl", shared.wsUrl);
        return shared;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        ContentRoutes.register(this);
        CourseRoutes.register(this);
        UploadRoutes.register(this);
        SingRoutes.register(this);
        WeChatRoutes.register(this);
        AgentRoutes.register(this);
        MusicRoutes.register(this);
        MeRoutes.register(this);
        MyOrderRoutes.register(this);
        LiveRoutes.register(this);
        SettingsRoutes.register(this);
        HomeRoutes.register(this);
        http.start();
        loadResource("seed.json");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Hands every request under a path to its own handler (bodies that are not form text). */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    // ---- state -------------------------------------------------------------------------------

    /** Replaces all records with those of the given seed (a JSON object of tables). */
    public synchronized void load(String seedJson) {
        tables.clear();
        tokens.clear();
        codes.clear();
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            tables.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    public void loadResource(String name) {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalArgumentException("no seed " + name);
            }
            load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject find(String table, int id) {
        return find(table, "id", String.valueOf(id));
    }

    public synchronized JsonObject insert(String table, JsonObject record) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        record.addProperty("id", max + 1);
        table(table).add(record);
        return record;
    }

    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** Revokes every token issued to the user (an account that is gone). */
    public synchronized void revokeUser(int userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    /** The user an Authorization header stands for, or null. */
    public synchronized JsonObject userOf(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /** Sends a code to a phone: returns its key. */
    public synchronized String sendCode(String phone) {
        String key = "vc_" + UUID.randomUUID().toString().substring(0, 8);
        codes.put(key, new String[]{phone, String.format("%04d", random.nextInt(10000))});
        return key;
    }

    /** The last code sent to the phone, as the user would read it from the SMS. */
    public synchronized String lastCode(String phone) {
        String code = null;
        for (String[] c : codes.values()) {
            if (c[0].equals(phone)) {
                code = c[1];
            }
        }
        return code;
    }

    /** Checks a code against its key and phone; a code is used once. */
    public synchronized void checkCode(String phone, String key, String code) {
        String[] sent = codes.get(key);
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(code)) {
            throw new Refused(400, "验证码错误");
        }
        codes.remove(key);
    }

    // ---- routing -----------------------------------------------------------------------------

    /** Adds a route: method and a path regex (groups become path variables). */
    public void route(String method, String pathRegex, Function<Req, Object> handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    public static JsonObject ok() {
        return ok(null);
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** One request: its path variables, query and form parameters and token. */
    public class Req {
        public final String method;
        public final String path;
        final Matcher matcher;
        final Map<String, String> params = new HashMap<>();
        final String token;

        Req(String method, String path, Matcher matcher, String token) {
            this.method = method;
            this.path = path;
            this.matcher = matcher;
            this.token = token;
        }

        public String var(int group) {
            return matcher.group(group);
        }

        public int intVar(int group) {
            return Integer.parseInt(matcher.group(group));
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String token() {
            return token;
        }

        /** The user behind the request's token; answers 401 when the token was not issued. */
        public JsonObject user() {
            JsonObject user = userOf(token);
            if (user == null) {
                throw new Refused(401, "登录已失效，请重新登录");
            }
            return user;
        }

        public StubServer server() {
            return StubServer.this;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        Object result = null;
        try {
            for (Object[] r : routes) {
                Matcher m = ((Pattern) r[1]).matcher(path);
                if (r[0].equals(method) && m.matches()) {
                    Req req = new Req(method, path, m, ex.getRequestHeaders().getFirst("Authorization"));
                    parse(ex.getRequestURI().getRawQuery(), req.params);
                    if ("POST".equals(method)) {
                        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
                    }
                    @SuppressWarnings("unchecked")
                    Function<Req, Object> h = (Function<Req, Object>) r[2];
                    synchronized (this) {
                        result = h.apply(req);
                    }
                    break;
                }
            }
            if (result == null) {
                result = fail(404, "not found: " + method + " " + path);
            }
        } catch (Refused e) {
            result = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = fail(500, String.valueOf(e));
        }
        String type = "application/json; charset=utf-8";
        String body;
        if (result instanceof Raw) {
            type = ((Raw) result).type;
            body = ((Raw) result).body;
        } else {
            body = result.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
