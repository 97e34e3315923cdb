/*
 * Stand-in for the app's HTTP API server, which is not part of this project: a small server of our
 * own. It serves the app's data from the files in stubs/api/data, refuses any api/ request whose
 * client id, API key or checksum (Base64 HMAC-SHA1 of path + client id + key) does not match
 * server.properties, and keeps logins, sessions, password changes and the tags the app sends in
 * memory. Start it from the project's root with:  java stubs/api/stubapi/StubApiServer.java
 */
package stubapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each request runs through handle, which serves image files from data/images for paths under
 * /images/ without any signature check, sends every other path through signed first and then
 * routes it by its exact path, reading form fields from the request body and query values from the
 * URL. Login maps a fresh random token to the user name in sessions, and the password and balance
 * requests look the user up by that token. A RuntimeException inside handle becomes a 500 answer
 * carrying the exception's text.
 */
public class StubApiServer {
    private static final String NAME = "[A-Za-z0-9_.-]+";

    private final HttpServer server;
    private final Path data;
    private final Properties settings;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> tags = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        StubApiServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/api"));
        System.out.println("Stub API server listening on port " + server.server.getAddress().getPort());
    }

    /** Starts a server with the settings and data of this folder (stubs/api). */
    public static StubApiServer start(Path folder) throws IOException {
        return start(folder, load(folder.resolve("server.properties")));
    }

    public static StubApiServer start(Path folder, Properties settings) throws IOException {
        return new StubApiServer(folder.resolve("data"), settings);
    }

    private StubApiServer(Path data, Properties settings) throws IOException {
        this.data = data;
        this.settings = settings;
        for (Map.Entry<Object, Object> user : load(data.resolve("users.properties")).entrySet()) {
            passwords.put((String) user.getKey(), (String) user.getValue());
        }
        server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(settings.getProperty("port"))), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The tags the app has sent, each "user name: tags JSON". */
    public List<String> getTags() {
        return tags;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            if (path.matches("/images/(thumb/)?" + NAME)) {
                Path image = data.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
                if (Files.exists(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", "no such image");
                }
                return;
            }
            if (!signed(path, query)) {
                send(exchange, 403, "application/json", error(null, "Невалиден подпис на заявката"));
                return;
            }
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (path) {
                case "/api/all":
                    send(exchange, 200, "application/json", "{\"config\":" + read("config.json") + ",\"casinos\":"
                            + read("casinos.json") + ",\"news\":" + read("news.json") + "}");
                    break;
                case "/api/casinos":
                    send(exchange, 200, "application/json", read("casinos.json"));
                    break;
                case "/api/news":
                    send(exchange, 200, "application/json", read("news.json"));
                    break;
                case "/api/terms":
                    send(exchange, 200, "text/html", read("terms.html"));
                    break;
                case "/api/notifications":
                    // The app sends the user name as Base64, with a trailing newline.
                    String user = new String(Base64.getMimeDecoder().decode(query.getOrDefault("username", "")), StandardCharsets.UTF_8);
                    Path file = data.resolve("notifications").resolve(user + ".json");
                    send(exchange, 200, "application/json", user.matches(NAME) && Files.exists(file) ? Files.readString(file) : "[]");
                    break;
                case "/api/tags":
                    tags.add(form.get("username") + ": " + form.get("tags"));
                    send(exchange, 200, "application/json", "{\"result\":true}");
                    break;
                case "/api/login":
                    login(exchange, form.get("username"), form.get("password"));
                    break;
                case "/api/password":
                    changePassword(exchange, sessions.get(String.valueOf(form.get("session_token"))), form.get("old_password"), form.get("new_password"));
                    break;
                case "/api/balance":
                    String owner = sessions.get(String.valueOf(query.get("session_token")));
                    if (owner == null) {
                        send(exchange, 200, "application/json", error("RMA003", "Сесията е изтекла. Моля, влезте отново."));
                    } else {
                        send(exchange, 200, "application/json", "{\"result\":" + Files.readString(data.resolve("balances").resolve(owner + ".json")) + "}");
                    }
                    break;
                default:
                    send(exchange, 404, "application/json", error(null, "Няма такава заявка"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void login(HttpExchange exchange, String user, String password) throws IOException {
        if (user == null || password == null || !password.equals(passwords.get(user))) {
            send(exchange, 200, "application/json", error(null, "Грешно потребителско име или парола"));
            return;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        send(exchange, 200, "application/json", "{\"result\":{\"session_token\":\"" + token + "\"}}");
    }

    private void changePassword(HttpExchange exchange, String user, String oldPassword, String newPassword) throws IOException {
        if (user == null) {
            send(exchange, 200, "application/json", error("RMA003", "Сесията е изтекла. Моля, влезте отново."));
        } else if (oldPassword == null || !oldPassword.equals(passwords.get(user))) {
            send(exchange, 200, "application/json", error(null, "Грешна стара парола"));
        } else if (newPassword == null || newPassword.isEmpty()) {
            send(exchange, 200, "application/json", error(null, "Новата парола е празна"));
        } else {
            passwords.put(user, newPassword);
            send(exchange, 200, "application/json", "{\"result\":true}");
        }
    }

    private boolean signed(String path, Map<String, String> query) {
        String clientId = settings.getProperty("client_id");
        String apiKey = settings.getProperty("api_key");
        if (!clientId.equals(query.get("client_id")) || !apiKey.equals(query.get("api_key")) || query.get("checksum") == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(settings.getProperty("checksum").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal((path + clientId + apiKey).getBytes(StandardCharsets.UTF_8)));
            return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), query.get("checksum").trim().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    private static String error(String code, String message) {
        return "{\"error\":{" + (code == null ? "" : "\"code\":\"" + code + "\",") + "\"data\":{\"status\":{\"msg\":\"" + message + "\"}}}}";
    }

    private String read(String name) throws IOException {
        return Files.readString(data.resolve(name));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
