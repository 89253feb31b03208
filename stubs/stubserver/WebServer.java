/*
 * Stand-in for the vendor's web server on 127.0.0.1 (the app's sys_rest_url and sys_auto_update_url
 * point at it): the prescription API that rest.VwintechApi calls, and plain files (the update
 * description update.json, pictures) from stubs/stubserver/web.
 * POST api/prescription (multipart: doctor, pharmacy, time, status, picture) records a decision on a
 * prescription picture; a picture already decided is refused with HTTP 400 and {"Message": ...}.
 * POST api/doctor_action (form: doctor, eqipid, shopid, time, type, data, sessionid) records an action.
 * Both need the access_token header.
 * POST issues.json (the issue tracker that the app's crash reports go to, at sys_issue_url: JSON
 * {"issue": {"project_id", "subject", "priority_id", "description"}}, HTTP basic auth) keeps the
 * issue and answers 201 with it and its new id.
 * Started by tests on a free port (setPort(0)), or with main().
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebServer {

    public static final String DATA_DIR = "stubs/stubserver/web";

    private final File root;
    private int port = 18080;
    private HttpServer server;
    private final List<Map<String, String>> prescriptions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> doctorActions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Set<String> decidedPictures = new HashSet<String>();
    private final List<JsonObject> issues = Collections.synchronizedList(new ArrayList<JsonObject>());

    public WebServer(String dataDir) {
        root = new File(dataDir).getAbsoluteFile();
    }

    public WebServer() {
        this(DATA_DIR);
    }

    /** 0 takes a free port. */
    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's settings name, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The prescription decisions received, oldest first: their form fields and the picture's MD5. */
    public List<Map<String, String>> getPrescriptions() {
        return prescriptions;
    }

    public List<Map<String, String>> getDoctorActions() {
        return doctorActions;
    }

    /** The issues received, oldest first, as the tracker keeps them (with their id). */
    public List<JsonObject> getIssues() {
        return issues;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/prescription", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                prescription(exchange);
            }
        });
        server.createContext("/api/doctor_action", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                doctorAction(exchange);
            }
        });
        server.createContext("/issues.json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                issue(exchange);
            }
        });
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("access_token");
        if (!"POST".equals(exchange.getRequestMethod()) || token == null || token.isEmpty()) {
            reply(exchange, 401, "{\"Message\":\"Not signed in\"}");
            return false;
        }
        return true;
    }

    private void prescription(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            reply(exchange, 400, "{\"Message\":\"Expected a multipart form\"}");
            return;
        }
        Map<String, byte[]> parts = multipart(read(exchange.getRequestBody()), type.substring(at + 9));
        byte[] picture = parts.remove("picture");
        if (picture == null || !parts.containsKey("status") || !parts.containsKey("doctor") || !parts.containsKey("pharmacy")) {
            reply(exchange, 400, "{\"Message\":\"The doctor, the pharmacy, the status and the picture are needed\"}");
            return;
        }
        Map<String, String> record = new HashMap<String, String>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            record.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        record.put("picture", md5(picture));
        synchronized (decidedPictures) {
            if (!decidedPictures.add(record.get("picture"))) {
                reply(exchange, 400, "{\"Message\":\"This prescription has been checked already\"}");
                return;
            }
        }
        prescriptions.add(record);
        reply(exchange, 200, "ok");
    }

    private void doctorAction(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        Map<String, String> record = new HashMap<String, String>();
        for (String pair : new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                record.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!record.containsKey("doctor") || !record.containsKey("type")) {
            reply(exchange, 400, "{\"Message\":\"The doctor and the action type are needed\"}");
            return;
        }
        doctorActions.add(record);
        reply(exchange, 200, "ok");
    }

    private void issue(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (!"POST".equals(exchange.getRequestMethod()) || auth == null || !auth.startsWith("Basic ")) {
            reply(exchange, 401, "");
            return;
        }
        JsonObject issue;
        try {
            issue = JsonParser.parseString(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("issue");
        } catch (RuntimeException e) {
            issue = null;
        }
        if (issue == null || !issue.has("subject") || !issue.has("project_id")) {
            reply(exchange, 422, "{\"errors\":[\"Subject and project are needed\"]}");
            return;
        }
        synchronized (issues) {
            issue.addProperty("id", issues.size() + 1);
            issues.add(issue);
        }
        JsonObject created = new JsonObject();
        created.add("issue", issue);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        reply(exchange, 201, created.toString());
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            reply(exchange, 404, "");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int dataStart = headerEnd + 4;
                byte[] data = new byte[next - 2 - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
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

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
        exchange.close();
    }

    public static void main(String[] args) throws Exception {
        WebServer server = new WebServer(args.length > 0 ? args[0] : DATA_DIR);
        server.start();
        System.out.println("Web server on " + server.getBaseUrl());
    }
}
