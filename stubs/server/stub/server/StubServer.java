// Stand-in for the app's own HTTP backend (not part of the first commit): a small in-memory server on this
// machine. Answers JSON in the shape of BaseResultBean ({code, msg, data}); each area of the app registers its
// endpoints from its own *Endpoints class (listed in ENDPOINTS) and seeds its data from stubs/server/data/*.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** the areas' endpoint classes; each has a static register(StubServer) */
    private static final String[] ENDPOINTS = {
            "stub.server.UserEndpoints",
            "stub.server.CommonEndpoints",
            "stub.server.WeikeEndpoints",
            "stub.server.TeacherEndpoints",
            "stub.server.ImEndpoints",
            "stub.server.HomeworkEndpoints",
            "stub.server.StudentEndpoints",
    };

    /** an endpoint: returns the data part of the answer, or throws ApiError */
    public interface Api {
        Object call(Request request) throws ApiError;
    }

    /** a request: its parameters (JSON body, form or query) and the logged-in user (0 if none) */
    public static class Request {
        public final JsonObject params;
        public final int uid;
        public final byte[] raw;

        Request(JsonObject params, int uid, byte[] raw) {
            this.params = params;
            this.uid = uid;
            this.raw = raw;
        }

        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String key, int def) {
            String s = str(key);
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        }
    }

    /** an answer with a code other than 0 */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StubServer running;

    public final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    private StubServer(int port) throws IOException {
        File[] seeds = new File(System.getProperty("stub.data", "stubs/server/data")).listFiles();
        if (seeds != null) {
            for (File seed : seeds) {
                JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                for (String name : data.keySet()) {
                    List<JsonObject> rows = table(name);
                    for (JsonElement row : data.getAsJsonArray(name)) {
                        rows.add(row.getAsJsonObject());
                    }
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** starts the server once in this JVM (port: garlevel.port, default 8090) and each area's endpoints */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer(Integer.getInteger("garlevel.port", 8090));
            for (String name : ENDPOINTS) {
                Class.forName(name).getMethod("register", StubServer.class).invoke(null, server);
            }
            server.http.start();
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("garlevel.port", 8090));
    }

    // ---------------------------------------------------------------------------------------------
    // for the endpoints
    // ---------------------------------------------------------------------------------------------

    public void route(String path, Api api) {
        routes.put(path, api);
    }

    /** a table of rows, seeded from the data files */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** the first row whose field has this value (compared as text), or null */
    public JsonObject find(String table, String field, Object value) {
        synchronized (table(table)) {
            for (JsonObject row : table(table)) {
                if (row.has(field) && !row.get(field).isJsonNull()
                        && row.get(field).getAsString().equals(String.valueOf(value))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** adds a row with a new id */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", ids.incrementAndGet());
        synchronized (table(table)) {
            table(table).add(row);
        }
        return row;
    }

    /** a new session token for a user */
    public String newSession(int uid) {
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + uid;
        sessions.put(token, uid);
        return token;
    }

    /** the user of a session token, or 0 */
    public int uidOf(String token) {
        Integer uid = sessions.get(token);
        return uid == null ? 0 : uid;
    }

    /** a path (and everything below it) answered by a handler of its own (raw bytes: uploads, files) */
    public void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    public void endSession(int uid) {
        sessions.values().removeIf(v -> v == uid);
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            Api api = routes.get(exchange.getRequestURI().getPath());
            if (api == null) {
                throw new ApiError(404, "no such api: " + exchange.getRequestURI().getPath());
            }
            byte[] body = readAll(exchange.getRequestBody());
            JsonObject params = new JsonObject();
            addForm(params, exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && body.length > 0) {
                JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
            } else if (type != null && type.contains("form-urlencoded")) {
                addForm(params, new String(body, StandardCharsets.UTF_8));
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            Integer uid = token == null ? null : sessions.get(token);
            Object data = api.call(new Request(params, uid == null ? 0 : uid, body));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void addForm(JsonObject params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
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
