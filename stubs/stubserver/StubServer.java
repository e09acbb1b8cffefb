package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's REST server, which can't be had: a small HTTP server on this machine
 * answering the API under {@code /api/} that the app's {@code ApiService} declares. Its data live
 * in memory, seeded from {@value #DATA_FILE} (a path relative to the project root, the working
 * directory). Each area adds its endpoints in its own {@code <Area>Routes} class, registered in the
 * constructor. Requests are handled one at a time.
 */
public class StubServer {
    static final String DATA_FILE = "stubs/stubserver/data.json";
    /** Lifetimes of access and refresh tokens. */
    static final int TOKEN_SECONDS = 7200;
    static final int REFRESH_SECONDS = 30 * 24 * 3600;
    public static final Gson GSON = new Gson();

    private static StubServer running;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;

    private StubServer(int port) throws IOException {
        reset();
        AccountRoutes.register(this);

        NoticeRoutes.register(this);

        MyRoutes.register(this);

        RegisterRoutes.register(this);

        QuoteRoutes.register(this);

        MsgRoutes.register(this);

        CounselRoutes.register(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on the port (0: any free one), or returns the one already running. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server at http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        synchronized (StubServer.class) {
            server.stop(0);
            running = null;
        }
    }

    /** Reloads the seed data and forgets every issued token. */
    public synchronized void reset() throws IOException {
        byte[] seed = Files.readAllBytes(Paths.get(DATA_FILE));
        data = JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        accessTokens.clear();
        refreshTokens.clear();
    }

    // ---- data

    /** The live array under a top-level key of the data. */
    public synchronized JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The first object of {@code list(key)} whose field has the value (compared as text), or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- tokens

    /** A login: the account, the org chosen (null: none yet) and its two tokens. */
    public static final class Session {
        public final JsonObject account;
        public final String org;
        public final String accessToken;
        public final String refreshToken;
        long accessUntil = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        long refreshUntil = System.currentTimeMillis() + REFRESH_SECONDS * 1000L;

        Session(JsonObject account, String org, String accessToken, String refreshToken) {
            this.account = account;
            this.org = org;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
        }
    }

    /** Issues new tokens (letters and digits only) for the account and org. */
    public synchronized Session issue(JsonObject account, String org) {
        Session s = new Session(account, org, newToken(), newToken());
        accessTokens.put(s.accessToken, s);
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    private String newToken() {
        StringBuilder b = new StringBuilder("t");
        for (int i = 0; i < 31; i++) {
            b.append(Character.forDigit(random.nextInt(36), 36));
        }
        return b.toString();
    }

    /** The session of a valid access token; a missing, unknown or expired one answers 401. */
    public synchronized Session session(String accessToken) {
        Session s = accessToken == null ? null : accessTokens.get(accessToken);
        if (s == null || s.accessUntil < System.currentTimeMillis()) {
            throw new Fail(401, 401, "Unauthorized");
        }
        return s;
    }

    /** The session of a valid refresh token, else 401. */
    public synchronized Session sessionOfRefresh(String refreshToken) {
        Session s = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (s == null || s.refreshUntil < System.currentTimeMillis()) {
            throw new Fail(401, 401, "Unauthorized");
        }
        return s;
    }

    /** Lets every access token issued so far expire, as time would. */
    public synchronized void expireTokens() {
        for (Session s : accessTokens.values()) {
            s.accessUntil = 0;
        }
    }

    // ---- routing

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        /** The path parameters if the path's segments match, else null. */
        Map<String, String> match(String[] segments) {
            if (segments.length != parts.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /**
     * Adds an endpoint: the pattern is the path under /api/, with {name} for a path parameter. Where
     * several match, the one with fewest parameters wins ("quotes/balance" before "quotes/{id}").
     */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/")) {
                throw new Fail(404, 404, "Not Found");
            }
            String[] segments = path.substring("/api/".length()).split("/");
            Route best = null;
            Map<String, String> params = null;
            for (Route r : routes) {
                Map<String, String> p = r.method.equals(exchange.getRequestMethod()) ? r.match(segments) : null;
                if (p != null && (best == null || p.size() < params.size())) {
                    best = r;
                    params = p;
                }
            }
            if (best == null) {
                throw new Fail(404, 404, "Not Found");
            }
            Request request = new Request(this, exchange, params);
            synchronized (this) {
                reply = best.handler.handle(request);
            }
        } catch (Fail f) {
            reply = f.reply();
        } catch (Exception e) {
            reply = new Fail(500, 500, String.valueOf(e)).reply();
        }
        byte[] bytes = reply.raw != null ? reply.raw : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- requests and replies

    /** A file part of a multipart request. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        private final StubServer server;
        private final HttpExchange exchange;
        private final Map<String, String> params;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final byte[] body;

        Request(StubServer server, HttpExchange exchange, Map<String, String> params) throws IOException {
            this.server = server;
            this.exchange = exchange;
            this.params = params;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = readAll(in);
            }
        }

        /** A path parameter, e.g. "id" of "notices/{id}/share". */
        public String path(String name) {
            return params.get(name);
        }

        /** A query parameter, or null. */
        public String query(String name) {
            return query.get(name);
        }

        /** A query parameter as a number; absent or empty gives the default, other text 400. */
        public int queryInt(String name, int byDefault) {
            String v = query(name);
            if (v == null || v.isEmpty()) {
                return byDefault;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw fail(400, "invalid " + name);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON body; JsonNull when there is none. */
        public JsonElement json() {
            return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        /** A field of the JSON body object as text, or null. */
        public String field(String name) {
            JsonElement v = json().getAsJsonObject().get(name);
            return v == null || v.isJsonNull() ? null : v.getAsString();
        }

        /** The session of the header "token"; 401 when it is missing, unknown or expired. */
        public Session session() {
            return server.session(header("token"));
        }

        /** The account of the header "token" (the live object of the data); 401 as in session(). */
        public JsonObject user() {
            return session().account;
        }

        /** The file parts of a multipart/form-data body. */
        public List<Part> files() {
            List<Part> parts = new ArrayList<>();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(header("Content-Type")));
            if (!b.find()) {
                return parts;
            }
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + b.group(1);
            int at = text.indexOf(delimiter);
            while (at >= 0) {
                int start = at + delimiter.length() + 2;
                int next = text.indexOf("\r\n" + delimiter, start);
                int headersEnd = text.indexOf("\r\n\r\n", start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(text.substring(start, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                parts.add(new Part(name.find() ? name.group(1) : null, filename.find() ? filename.group(1) : null,
                        Arrays.copyOfRange(body, headersEnd + 4, next)));
                at = next + 2;
            }
            return parts;
        }

        private static String decode(String s) throws UnsupportedEncodingException {
            return URLDecoder.decode(s, "UTF-8");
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

    /** A reply: status, body text (JSON, or raw text such as "true") and extra headers. */
    public static final class Reply {
        public final int status;
        public final String body;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] raw;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** 200 with the value as JSON. */
        public static Reply json(JsonElement value) {
            return new Reply(200, GSON.toJson(value));
        }

        /** 200 with the text as it is (read raw by the app's NoGson calls). */
        public static Reply text(String text) {
            return new Reply(200, text);
        }

        /** 200 with the bytes as they are, e.g. a file (give its type with header("Content-Type", ...)). */
        public static Reply bytes(byte[] bytes) {
            Reply reply = new Reply(200, "");
            reply.raw = bytes;
            return reply;
        }

        /** 200 with an empty JSON object (a parsing client needs some JSON). */
        public static Reply ok() {
            return json(new JsonObject());
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by a handler to answer with an error: the body is {"res": res, "msg": msg}. */
    public static final class Fail extends RuntimeException {
        final int status;
        final int res;

        public Fail(int status, int res, String msg) {
            super(msg);
            this.status = status;
            this.res = res;
        }

        Reply reply() {
            JsonObject o = new JsonObject();
            o.addProperty("res", res);
            o.addProperty("msg", getMessage());
            return new Reply(status, GSON.toJson(o));
        }
    }

    /** A 400 answer with the code and message, e.g. {@code throw fail(20021, "...")}. */
    public static Fail fail(int res, String msg) {
        return new Fail(400, res, msg);
    }

    /**
     * One page of the items: query "offset" (index of the first, empty = 0) and "limit" (default
     * 10); the reply's header "x-latest-offset" is the offset of the next page.
     */
    public static Reply page(Request request, Iterable<? extends JsonElement> items) {
        int offset = request.queryInt("offset", 0);
        int limit = request.queryInt("limit", 10);
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : items) {
            if (i >= offset && out.size() < limit) {
                out.add(e);
            }
            i++;
        }
        return Reply.json(out).header("x-latest-offset", String.valueOf(offset + out.size()));
    }
}
