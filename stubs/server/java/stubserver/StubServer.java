// Stand-in for the app's server (which can't be had): JDK HttpServer plus Gson, state in memory,
// seeded from stubs/server/seed.json. Serves the app's retrofit paths under /clientAPI.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in server on 127.0.0.1 and routes each request to a path handler. Every answer
 * is the app's envelope: code ("SUCCESS", "PleaseLogin" or an error code), message, result.
 * Paths registered as needing a login answer "PleaseLogin" without a session cookie of a logged-in
 * user.
 */
public class StubServer {

    public static final String PREFIX = "/clientAPI";
    static final String COOKIE = "JSESSIONID";

    /** A path handler; it returns the whole envelope. */
    interface Route {
        JsonObject handle(Req req);
    }

    /** A page handler for the app's web views; it returns the HTML text. */
    interface Page {
        String handle(Req req);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private ChatApi chat;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final State state;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private StubServer(int port, String seedPath) throws IOException {
        state = State.load(seedPath);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        state.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        AccountApi.register(this);
        IndexApi.register(this);
        DoorApi.register(this);
        chat = ChatApi.register(this);
        ParkApi.register(this);
        UserApi.register(this);
        HomeApi.register(this);
        RepairApi.register(this);
        FacilityApi.register(this);
        FriendsApi.register(this);
        ServicesApi.register(this);
        CultureApi.register(this);
        http.start();
    }

    /** Starts on the given port (0 = a free port), seeded from stubs/server/seed.json. */
    public static StubServer start(int port) {
        return start(port, "stubs/server/seed.json");
    }

    public static StubServer start(int port, String seedPath) {
        try {
            return new StubServer(port, seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for WPConfig.kBASEURL, e.g. http://127.0.0.1:41234/clientAPI */
    public String baseUrl() {
        return state.baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last "sent" to this phone, or null if none is pending. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.Sms sms = state.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** A copy of the stored user with this phone (password included), or null. */
    public JsonObject user(String phone) {
        synchronized (state) {
            JsonObject u = state.userByPhone(phone);
            return u == null ? null : u.deepCopy();
        }
    }

    /** Copies of the objects of a state list that belong to the user with this phone (buserId). */
    public List<JsonObject> mine(String list, String phone) {
        synchronized (state) {
            List<JsonObject> out = new ArrayList<>();
            JsonObject u = state.userByPhone(phone);
            for (JsonObject o : state.objects(list)) {
                if (u != null && State.num(o, "buserId") == u.get("id").getAsInt()) {
                    out.add(o.deepCopy());
                }
            }
            return out;
        }
    }

    /** Whether some session is logged in as the user with this phone. */
    public boolean isLoggedIn(String phone) {
        synchronized (state) {
            JsonObject u = state.userByPhone(phone);
            if (u == null) {
                return false;
            }
            for (State.Session s : state.sessions.values()) {
                if (s.userId != null && s.userId == u.get("id").getAsInt()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Issues an authorization code as the owner with this phone would (type "1" relative, "2"
     * tenant) for the given rooms; returns the code, or null if the owner may not.
     */
    public String issueAuthorizeCode(String ownerPhone, String type, int... roomIds) {
        synchronized (state) {
            JsonObject owner = state.userByPhone(ownerPhone);
            List<Integer> ids = new ArrayList<>();
            for (int id : roomIds) {
                ids.add(id);
            }
            if (owner == null || AccountApi.authorizeError(state, owner, type, ids) != null) {
                return null;
            }
            return state.newAuthorizeCode(owner, type, ids).get("authorizeCode").getAsString();
        }
    }

    /** Queues a chat message for the account (as the chat service would deliver it), e.g. a push from "admin". */
    public void queueChat(String account, String from, String text, String type, String extra) {
        synchronized (state) {
            chat.queue(account, from, text, type, extra);
        }
    }

    /** The chat messages waiting for the account, e.g. those the app sent to a steward. */
    public List<JsonObject> chatQueued(String account) {
        synchronized (state) {
            return chat.queued(account);
        }
    }

    /** The chat account logs in on another device, so the app's chat connection is told -1014. */
    public void chatLoginElsewhere(String account) {
        synchronized (state) {
            chat.loginElsewhere(account);
        }
    }

    /** A copy of one of the state's lists, for tests to read what the server holds. */
    public com.google.gson.JsonArray list(String name) {
        synchronized (state) {
            return state.list(name).deepCopy();
        }
    }

    /** Prints the base URL and serves until killed. Args: a port number and/or a seed file path. */
    public static void main(String[] args) {
        int port = 8080;
        String seed = "stubs/server/seed.json";
        for (String a : args) {
            if (a.matches("\\d+")) {
                port = Integer.parseInt(a);
            } else {
                seed = a;
            }
        }
        StubServer server = start(port, seed);
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    void route(String path, boolean login, Route route) {
        routes.put(PREFIX + path, route);
        needsLogin.put(PREFIX + path, login);
    }

    /** A page served as HTML to the session's user (req.user is null without a login). */
    void page(String path, Page page) {
        pages.put(PREFIX + path, page);
    }

    /** Whether some area registered this path already. */
    boolean has(String path) {
        return routes.containsKey(PREFIX + path);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // Collapses "//" (one app path is written "//api/...").
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith(PREFIX + "/files/")) {
                byte[] file;
                synchronized (state) {
                    file = state.files.get(path.substring((PREFIX + "/files/").length()));
                }
                send(ex, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
                return;
            }
            Route route = routes.get(path);
            if (route == null && pages.containsKey(path)) {
                servePage(ex, path);
                return;
            }
            if (route == null) {
                JsonObject body = envelope("NOT_FOUND", "no such path: " + path, JsonNull.INSTANCE);
                send(ex, 404, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(ex.getRequestMethod(), path);
            parseParams(ex.getRequestURI().getRawQuery(), req.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] bodyBytes = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(bodyBytes, StandardCharsets.UTF_8), req.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                synchronized (state) {
                    parseMultipart(type, bodyBytes, req);
                }
            }
            JsonObject answer;
            synchronized (state) {
                req.session = state.sessions.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
                if (req.session != null && req.session.userId != null) {
                    req.user = state.userById(req.session.userId);
                }
                if (needsLogin.get(path) && req.user == null) {
                    answer = envelope("PleaseLogin", "请先登录", JsonNull.INSTANCE);
                } else {
                    answer = route.handle(req);
                }
            }
            if (req.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.setCookie + "; Path=/; HttpOnly");
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject body = envelope("BUSSINESS_HANDLE_ERROR", "服务器错误: " + e, JsonNull.INSTANCE);
            send(ex, 500, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void servePage(HttpExchange ex, String path) throws IOException {
        Req req = new Req(ex.getRequestMethod(), path);
        parseParams(ex.getRequestURI().getRawQuery(), req.params);
        String html;
        synchronized (state) {
            req.session = state.sessions.get(cookie(ex.getRequestHeaders().getFirst("Cookie")));
            if (req.session != null && req.session.userId != null) {
                req.user = state.userById(req.session.userId);
            }
            html = pages.get(path).handle(req);
        }
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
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

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * A multipart body: text parts become parameters; each file part is stored under a new name
     * (served back under /clientAPI/files/) and its "/files/..." path listed in req.files.
     */
    private void parseMultipart(String type, byte[] body, Req req) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                String stored = "upload" + (state.files.size() + 1) + "_" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "");
                state.files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                req.files.computeIfAbsent(name.group(1), k -> new java.util.ArrayList<>()).add("/files/" + stored);
            } else {
                req.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String cookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(COOKIE + "=")) {
                return p.substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- answers

    static JsonObject envelope(String code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("requestId", Long.toHexString(System.nanoTime()));
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return o;
    }

    static JsonObject ok(String message, JsonElement result) {
        return envelope("SUCCESS", message, result);
    }

    /** A refused request: bad or wrong input (a wrong code, a wrong password, an empty field). */
    static JsonObject invalid(String message) {
        return envelope("BUSSINESS_VALIDATE_ERROR", message, JsonNull.INSTANCE);
    }

    /** A request the current state does not allow. */
    static JsonObject refused(String message) {
        return envelope("BUSSINESS_HANDLE_ERROR", message, JsonNull.INSTANCE);
    }

    /**
     * One page of a list in the shape the list models read (content, totalElements, totalPages,
     * number, first/last...). page is 1-based as the app sends it.
     */
    static JsonObject page(List<JsonObject> all, int page, int rows) {
        page = Math.max(page, 1);
        rows = Math.max(rows, 1);
        int from = Math.min((page - 1) * rows, all.size());
        int to = Math.min(from + rows, all.size());
        JsonArray content = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            content.add(o);
        }
        int totalPages = (all.size() + rows - 1) / rows;
        JsonObject p = new JsonObject();
        p.add("content", content);
        p.addProperty("totalElements", all.size());
        p.addProperty("totalPages", totalPages);
        p.addProperty("number", page - 1);
        p.addProperty("size", rows);
        p.addProperty("numberOfElements", content.size());
        p.addProperty("first", page == 1);
        p.addProperty("last", page >= totalPages);
        p.addProperty("firstPage", page == 1);
        p.addProperty("lastPage", page >= totalPages);
        p.add("sort", JsonNull.INSTANCE);
        return p;
    }

    /** What one request brings: method, path, query and form parameters, session, user. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        /** Uploaded files by part name: their stored "/files/..." paths. */
        final Map<String, List<String>> files = new HashMap<>();
        State.Session session;
        JsonObject user;
        /** A session id to send back in a Set-Cookie header. */
        String setCookie;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter trimmed, or "" when absent. */
        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int intParam(String name, int dflt) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        int userId() {
            return user.get("id").getAsInt();
        }

        /** The current session, made (and its cookie set) if the request has none. */
        State.Session session(State state) {
            if (session == null) {
                session = state.newSession();
                setCookie = session.id;
            }
            return session;
        }
    }
}
