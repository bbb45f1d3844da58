// Stand-in for the backend's common services (common module): Qiniu upload tokens (QiniuApi / CommonAPI),
// the Qiniu upload host itself (form upload: token, key, file -> {hash, key}), a file host for downloads
// (PPT zips, videos, PDFs from stubs/server/files; "<dir>.zip" is the folder <dir> zipped on request), the web
// pages under /h5/ (stubs/server/files/h5: FAQ, about, agreement, zone, invite and share pages) and the TCP socket
// server (SocketStub, port 14000). The upload host is Constant.Net.UPLOAD_HOST = this server + /qiniu/up;
// uploaded files are served under Constant.Net.FILE_HOST = this server + /files/.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonEndpoints {

    private static final String BUCKET = "garlevel";
    private static final String ACCESS_KEY = "stub-access-key";
    private static final String SECRET_KEY = "stub-secret-key";
    private static final int TOKEN_SECONDS = 3600;

    /** the files uploaded to the Qiniu stand-in, by key */
    private static final Map<String, byte[]> UPLOADED = new ConcurrentHashMap<>();

    public static void register(final StubServer server) throws Exception {

        // -> {uploadToken, bucketName}: a token for any key of the bucket
        server.route("/account/home/genQiniuToken", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) {
                return token(BUCKET);
            }
        });

        // {fileName, callId} -> {uploadToken, bucketName}: a token for this key only; the call's record file is it
        server.route("/account/home/genQiniuTokenSaveCyvabexRecordAsCaf", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                String fileName = request.str("fileName");
                if (fileName == null || fileName.isEmpty()) {
                    throw new StubServer.ApiError(1, "fileName is empty");
                }
                JsonObject record = new JsonObject();
                record.addProperty("callId", request.str("callId"));
                record.addProperty("recordKey", fileName);
                server.insert("call_record_file", record);
                return token(BUCKET + ":" + fileName);
            }
        });

        server.context("/qiniu/up", exchange -> upload(server, exchange));
        server.context("/files/", CommonEndpoints::file);
        server.context("/h5/", CommonEndpoints::file);

        SocketStub.start(server);
    }

    /** the bytes uploaded under this key, or null */
    public static byte[] uploaded(String key) {
        return UPLOADED.get(key);
    }

    // ---------------------------------------------------------------------------------------------
    // Qiniu: token = accessKey:sign:policy, sign = urlsafe base64 of HMAC-SHA1(secretKey, policy)
    // ---------------------------------------------------------------------------------------------

    private static JsonObject token(String scope) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("uploadToken", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        data.addProperty("bucketName", BUCKET);
        return data;
    }

    /** the key the token allows, or an error text */
    private static String checkToken(String token, String key) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return "bad token";
        }
        JsonObject policy = new com.google.gson.JsonParser().parse(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return "expired token";
        }
        String scope = policy.get("scope").getAsString();
        if (!scope.equals(BUCKET) && !scope.equals(BUCKET + ":" + key)) {
            return "key doesn't match with scope";
        }
        return null;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** form upload (multipart: token, key, file) -> {hash, key}, or {error} with 401 / 400 */
    private static void upload(StubServer server, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = multipart(readAll(exchange.getRequestBody()),
                type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = parts.get("file");
        JsonObject answer = new JsonObject();
        int status;
        String error = checkToken(token, key);
        if (error != null) {
            status = 401;
            answer.addProperty("error", error);
        } else if (file == null || key == null) {
            status = 400;
            answer.addProperty("error", "file or key is missing");
        } else {
            // Here any valid scope replaces bytes already stored under the key. Qiniu refuses that
            // overwrite ("file exists") when the token's scope is the bare bucket, and allows it
            // only for a bucket:key scope.
            UPLOADED.put(key, file);
            JsonObject call = server.find("call_record_file", "recordKey", key);
            JsonObject record = call == null ? null : server.find("work_record", "callId", call.get("callId").getAsString());
            if (record != null) {  // a call's recording: kept as <key>.mp3 too and linked to that call's practice record
                UPLOADED.put(key + ".mp3", file);
                record.addProperty("recordUrl", key);
            }
            status = 200;
            // Qiniu returns the file's qetag as hash, an etag built from SHA-1 and encoded in
            // URL-safe Base64. This stub returns the file's MD5 in hex, so a client comparing it
            // with a locally computed qetag never gets a match.
            answer.addProperty("hash", hex(file));
            answer.addProperty("key", key);
        }
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** the parts of a multipart/form-data body by name */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] value = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, value, 0, value.length);
            parts.put(name, value);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // downloads
    // ---------------------------------------------------------------------------------------------

    /**
     * /files/PATH: the file uploaded under the key PATH, the file stubs/server/files/PATH, or the folder PATH without
     * ".zip" zipped; /h5/PATH: files/h5/PATH
     */
    private static void file(HttpExchange exchange) throws IOException {
        File root = new File(System.getProperty("stub.files", "stubs/server/files")).getCanonicalFile();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/files/", "");
        File file = new File(root, path).getCanonicalFile();
        File dir = new File(root, path.replaceAll("\\.zip$", "")).getCanonicalFile();
        if (UPLOADED.containsKey(path)) {
            send(exchange, 200, "application/octet-stream", UPLOADED.get(path));
        } else if (!file.getPath().startsWith(root.getPath()) || !dir.getPath().startsWith(root.getPath())) {
            send(exchange, 403, "text/plain", new byte[0]);
        } else if (file.isFile()) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } else if (path.endsWith(".zip") && dir.isDirectory()) {
            send(exchange, 200, "application/zip", zip(dir));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            File[] files = dir.listFiles();
            java.util.Arrays.sort(files);
            for (File f : files) {
                if (f.isFile()) {
                    zip.putNextEntry(new ZipEntry(f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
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
