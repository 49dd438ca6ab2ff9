/*
 * Stand-in for the app's own backend server (the REST service under /envoy/proxy/ that Retrofit talks
 * to, and /Envoy/proxy/ that loopj talks to), which cannot be had here. It keeps its data in memory,
 * loaded from stubs/backend/data.json, checks logins and tokens, stores what the app sends so a test
 * can read it back, and answers with the JSON names of the app's classes. Point the app at it with
 * the system property smokorder.server = baseUrl().
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    private static final String[] BASES = {"/envoy/proxy/", "/Envoy/proxy/"};
    /** The Order keys the server keeps and serves; the app's local fields are dropped. */
    private static final String[] JOB_KEYS = {"job_id", "date", "name", "description", "status",
            "category_nr", "purpose_id", "address", "gps"};
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    /** One request as received; path is relative to the base, e.g. "jobs/3/statuses". */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    /** A message the app sent with POST messages: its metadata JSON and the optional photo. */
    public static class SentMessage {
        public final String login;
        public final JsonObject metadata;
        public final String photoName;
        public final byte[] photo;

        SentMessage(String login, JsonObject metadata, String photoName, byte[] photo) {
            this.login = login;
            this.metadata = metadata;
            this.photoName = photoName;
            this.photo = photo;
        }
    }

    private static class Reply {
        final int code;
        final byte[] body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        Reply(int code) {
            this(code, null, null);
        }

        static Reply json(int code, JsonElement element) {
            return new Reply(code, GSON.toJson(element).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static class Part {
        String name;
        String filename;
        byte[] content;
    }

    private final JsonObject data;
    private final List<JsonObject> jobs = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private JsonObject currentVat;
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<JsonObject> jobStatuses = new ArrayList<>();
    private final List<JsonObject> vatStatuses = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final List<JsonObject> acks = new ArrayList<>();
    private final List<JsonObject> fileAcks = new ArrayList<>();
    private final List<JsonObject> disposeAcks = new ArrayList<>();
    private final List<JsonObject> alarms = new ArrayList<>();
    private final List<SentMessage> sentMessages = new ArrayList<>();
    private final List<String> sessionsEnded = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public Backend() throws IOException {
        this(DEFAULT_DATA);
    }

    public Backend(String dataPath) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement job : data.getAsJsonArray("jobs")) {
            jobs.add(job.getAsJsonObject().deepCopy());
        }
        for (JsonElement message : data.getAsJsonArray("messages")) {
            messages.add(message.getAsJsonObject().deepCopy());
        }
        currentVat = data.getAsJsonObject("current_vat_status").deepCopy();
    }

    /** Starts on any free port. */
    public Backend start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = any free one). */
    public synchronized Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
            executor.shutdownNow();
        }
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The value for the system property smokorder.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized List<Request> requests() { return new ArrayList<>(requests); }
    public synchronized List<JsonObject> jobs() { return new ArrayList<>(jobs); }
    public synchronized List<JsonObject> jobStatuses() { return new ArrayList<>(jobStatuses); }
    public synchronized List<JsonObject> vatStatuses() { return new ArrayList<>(vatStatuses); }
    public synchronized JsonObject currentVatStatus() { return currentVat; }
    public synchronized List<JsonObject> locations() { return new ArrayList<>(locations); }
    public synchronized List<JsonObject> messages() { return new ArrayList<>(messages); }
    public synchronized List<SentMessage> sentMessages() { return new ArrayList<>(sentMessages); }
    /** Message acks: the PUT body plus "id" and "login". */
    public synchronized List<JsonObject> acks() { return new ArrayList<>(acks); }
    public synchronized List<JsonObject> fileAcks() { return new ArrayList<>(fileAcks); }
    public synchronized List<JsonObject> disposeAcks() { return new ArrayList<>(disposeAcks); }
    public synchronized List<JsonObject> alarms() { return new ArrayList<>(alarms); }
    /** Users whose session ended with DELETE sessions. */
    public synchronized List<String> sessionsEnded() { return new ArrayList<>(sessionsEnded); }

    /** Adds a message (id = next free one if it has none) and returns its id. */
    public synchronized long addMessage(JsonObject message) {
        return add(messages, message, "id");
    }

    /** Adds a job (job_id = next free one if it has none) and returns its id. */
    public synchronized long addJob(JsonObject job) {
        return add(jobs, job, "job_id");
    }

    /** Ends every session, so the next call with an old token gets 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as the app sends secure_password. */
    public static String md5(String text) {
        return hex(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long add(List<JsonObject> list, JsonObject item, String key) {
        if (!item.has(key)) {
            long max = 0;
            for (JsonObject o : list) {
                max = Math.max(max, o.get(key).getAsLong());
            }
            item.addProperty(key, max + 1);
        }
        list.add(item);
        return item.get(key).getAsLong();
    }

    private static JsonObject find(List<JsonObject> list, String key, long id) {
        for (JsonObject o : list) {
            if (o.get(key).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String base = null;
            for (String b : BASES) {
                if (path.startsWith(b)) {
                    base = b;
                }
            }
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            headers.putAll(ex.getRequestHeaders());
            Request request = new Request(ex.getRequestMethod(), base == null ? path : path.substring(base.length()),
                    ex.getRequestURI().getRawQuery(), headers, body);
            Reply reply;
            try {
                reply = base == null ? new Reply(404) : route(request, base);
            } catch (RuntimeException e) {
                reply = new Reply(400);
            }
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Reply(500));
        } finally {
            ex.close();
        }
    }

    private synchronized Reply route(Request r, String base) {
        requests.add(r);
        String auth = r.header("Authorization");
        String login = auth != null && auth.startsWith("SCToken ") ? tokens.get(auth.substring(8).trim()) : null;
        if (r.path.equals("sessions")) {
            switch (r.method) {
                case "POST": return login(r);
                case "HEAD": return new Reply(login != null ? 204 : 401);
                case "DELETE":
                    if (login == null) {
                        return new Reply(401);
                    }
                    tokens.remove(auth.substring(8).trim());
                    sessionsEnded.add(login);
                    return new Reply(204);
                default: return new Reply(404);
            }
        }
        if (login == null) {
            return new Reply(401);
        }
        Matcher idMatcher = Pattern.compile("/(\\d+)(/|$)").matcher(r.path);
        long id = idMatcher.find() ? Long.parseLong(idMatcher.group(1)) : -1;
        JsonObject found;
        switch (r.method + " " + r.path.replaceAll("/\\d+(?=/|$)", "/{id}")) {
            case "GET configurations": return tagged(r, data.get("config"));
            case "GET configurations/statuses": return tagged(r, data.get("statuses"));
            case "GET configurations/purposes": return tagged(r, data.get("purposes"));
            case "GET vat/statuses": return tagged(r, data.get("vat_statuses"));
            case "GET vat/statuses/current":
                JsonObject current = new JsonObject();
                current.add("current_status", currentVat);
                return tagged(r, current);
            case "POST vat/statuses":
                JsonObject vat = body(r);
                JsonObject next = new JsonObject();
                next.addProperty("nr", vat.get("nr").getAsLong());
                next.add("name", vat.get("name"));
                next.add("date", vat.get("date"));
                vatStatuses.add(vat);
                currentVat = next;
                return new Reply(204);
            case "GET jobs":
                JsonObject list = new JsonObject();
                JsonArray all = new JsonArray();
                jobs.forEach(all::add);
                list.add("job", all);
                return Reply.json(200, list);
            case "GET jobs/{id}":
                found = find(jobs, "job_id", id);
                return found == null ? new Reply(404) : Reply.json(200, found);
            case "POST jobs":
                JsonObject order = body(r);
                JsonObject job = new JsonObject();
                for (String key : JOB_KEYS) {
                    if (order.has(key) && !key.equals("job_id")) {
                        job.add(key, order.get(key));
                    }
                }
                long jobId = add(jobs, job, "job_id");
                return new Reply(201).header("Location", baseUrl() + base + "jobs/" + jobId);
            case "POST jobs/{id}/statuses":
                found = find(jobs, "job_id", id);
                if (found == null) {
                    return new Reply(404);
                }
                JsonObject change = body(r);
                found.addProperty("status", change.get("status_nr").getAsLong());
                jobStatuses.add(change);
                return new Reply(204);
            case "POST locations":
                for (JsonElement position : body(r).getAsJsonArray("location")) {
                    locations.add(position.getAsJsonObject());
                }
                return new Reply(204);
            case "GET messages/{id}":
                found = find(messages, "id", id);
                return found == null ? new Reply(404) : Reply.json(200, found);
            case "PUT messages/{id}":
                if (find(messages, "id", id) == null) {
                    return new Reply(404);
                }
                acks.add(ack(r, id, login));
                return new Reply(204);
            case "POST messages": return sendMessage(r, login);
            case "PUT files/{id}":
                fileAcks.add(ack(r, id, login));
                return new Reply(204);
            case "GET files/{id}/content":
                found = find(jsonList("files"), "id", id);
                if (found == null) {
                    return new Reply(404);
                }
                String created = HTTP_DATE.format(Instant.parse(found.get("created").getAsString()));
                return new Reply(200, found.get("content").getAsString().getBytes(StandardCharsets.UTF_8),
                        found.get("type").getAsString()).header("Content-Disposition",
                        "attachment; filename=\"" + found.get("filename").getAsString() + "\"; creation-date=\"" + created + "\"");
            case "PUT disposes/{id}":
                disposeAcks.add(ack(r, id, login));
                return new Reply(204);
            case "GET disposes/{id}":
                found = find(jsonList("disposes"), "id", id);
                return found == null ? new Reply(404) : Reply.json(200, found);
            case "POST alarms":
                alarms.add(body(r));
                return new Reply(204);
            default: return new Reply(404);
        }
    }

    private Reply login(Request r) {
        JsonObject body = body(r);
        String company = text(body, "company");
        String user = text(body, "user");
        String password = text(body, "secure_password");
        if (company == null || user == null || password == null) {
            return new Reply(400);
        }
        for (JsonElement c : data.getAsJsonArray("companies")) {
            if (!company.equals(text(c.getAsJsonObject(), "company"))) {
                continue;
            }
            for (JsonElement u : c.getAsJsonObject().getAsJsonArray("users")) {
                JsonObject account = u.getAsJsonObject();
                if (user.equals(text(account, "user")) && md5(text(account, "password")).equalsIgnoreCase(password)) {
                    byte[] bytes = new byte[16];
                    random.nextBytes(bytes);
                    String token = hex(bytes) + Long.toHexString(random.nextLong());
                    tokens.put(token, user);
                    JsonArray unread = new JsonArray();
                    for (JsonObject message : messages) {
                        boolean read = false;
                        for (JsonObject ack : acks) {
                            read |= ack.get("id").equals(message.get("id")) && user.equals(text(ack, "login"));
                        }
                        if (!read) {
                            unread.add(message.get("id"));
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("sctoken", token);
                    answer.add("user_descr", account.get("user_descr"));
                    answer.add("message_ids", unread);
                    return Reply.json(201, answer);
                }
            }
        }
        return new Reply(403);
    }

    private Reply sendMessage(Request r, String login) {
        String type = r.header("Content-Type");
        JsonObject metadata;
        Part photo = null;
        if (type != null && type.startsWith("multipart/")) {
            Map<String, Part> parts = multipart(type, r.body);
            metadata = GSON.fromJson(new String(parts.get("metadata").content, StandardCharsets.UTF_8), JsonObject.class);
            photo = parts.get("photos");
        } else {
            metadata = body(r);
        }
        sentMessages.add(new SentMessage(login, metadata, photo == null ? null : photo.filename,
                photo == null ? null : photo.content));
        return new Reply(201);
    }

    /** Splits a multipart body at "--boundary" lines into parts keyed by their form-data name. */
    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("no boundary");
        }
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        // The first delimiter has no CRLF before it when it opens the body.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        int length = delimiter.length - 2;
        while (pos >= 0 && pos + length + 2 <= body.length && !(body[pos + length] == '-' && body[pos + length + 1] == '-')) {
            int start = pos + length + 2;
            int end = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (end < 0 || headerEnd < 0 || headerEnd > end) {
                throw new IllegalArgumentException("bad multipart body");
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            part.name = name.find() ? name.group(1) : null;
            part.filename = filename.find() ? filename.group(1) : null;
            part.content = Arrays.copyOfRange(body, headerEnd + 4, end);
            parts.put(part.name, part);
            pos = end + 2;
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

    private Reply tagged(Request r, JsonElement element) {
        Reply reply = Reply.json(200, element);
        String tag = "\"" + hex(reply.body) + "\"";
        if (tag.equals(r.header("If-None-Match"))) {
            return new Reply(304).header("ETag", tag);
        }
        return reply.header("ETag", tag);
    }

    private static JsonObject ack(Request r, long id, String login) {
        JsonObject ack = body(r);
        ack.addProperty("id", id);
        ack.addProperty("login", login);
        return ack;
    }

    private List<JsonObject> jsonList(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject body(Request r) {
        JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
        if (body == null) {
            throw new IllegalArgumentException("empty body");
        }
        return body;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean hasBody = reply.body != null && reply.body.length > 0 && !"HEAD".equals(ex.getRequestMethod());
        if (hasBody) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
        }
        ex.sendResponseHeaders(reply.code, hasBody ? reply.body.length : -1);
        if (hasBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** Starts the stand-in alone: java stub.Backend [port (default 8080)] [data file]. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 1 ? args[1] : DEFAULT_DATA)
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl() + " (set -Dsmokorder.server=" + backend.baseUrl() + ")");
    }
}
