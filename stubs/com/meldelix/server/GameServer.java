// Stand-in for the game's own backend (auth, event tracking, experiments, GDPR), on 127.0.0.1.
package com.meldelix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the five requests the app sends. Devices are registered under their password, tokens
 * expire after the data file's tokenSeconds (default 3600), uploaded events are kept in memory,
 * assignments and GDPR statuses come from the data file (read again on each request, so it may be
 * edited while the server runs).
 */
public class GameServer {
    public static final String DATA = "stubs/com/meldelix/server/gameserver.json";
    private static final long PIN_MILLIS = 7L * 24 * 3600 * 1000;
    private static final Pattern PIN_PATH = Pattern.compile("/compliance/v1/apps/([^/]+)/players/([^/]+)/pin");

    private final HttpServer http;
    private final Path data;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextZid = new AtomicLong(1000);
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();  // password -> device
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();   // token -> device
    private final Map<String, String[]> pins = new ConcurrentHashMap<>();       // app/zid -> pin, time
    private final List<JsonObject> events = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port, Paths.get(args.length > 1 ? args[1] : DATA));
        System.out.println("Game server on http://127.0.0.1:" + port);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port); stop it with {@link #stop()}. */
    public static GameServer start(int port, Path data) throws IOException {
        return new GameServer(port, data);
    }

    private GameServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The events received so far, in order. */
    public synchronized List<JsonObject> events() { return new ArrayList<>(events); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (path.equals("/auth/registerDevice")) {
                send(ex, 200, register(body));
            } else if (path.equals("/auth/issueToken")) {
                JsonObject device = devices.get(str(body, "password"));
                if (device == null || !device.get("userId").getAsString().equals(str(body, "userId")))
                    refuse(ex, 403, "unknown device");
                else
                    send(ex, 200, issue(device));
            } else {
                JsonObject device = checkToken(ex.getRequestHeaders().getFirst("Authorization"));
                Matcher pin = PIN_PATH.matcher(path);
                if (device == null)
                    refuse(ex, 401, "missing, unknown or expired token");
                else if (path.equals("/track/logMulti"))
                    send(ex, 200, logMulti(body));
                else if (path.equals("/optimize/v3/assignments"))
                    send(ex, 200, assignments(body));
                else if (path.equals("/userdata/getUserAttributesV2"))
                    send(ex, 200, attributes(body));
                else if (pin.matches() && pin.group(2).equals(device.get("zid").getAsString()))
                    send(ex, 200, pin(pin.group(1) + "/" + pin.group(2), body.has("send_current_if_exists") && body.get("send_current_if_exists").getAsBoolean()));
                else if (pin.matches())
                    refuse(ex, 403, "token does not belong to this player");
                else
                    refuse(ex, 404, "no such request");
            }
        } catch (RuntimeException e) {
            refuse(ex, 400, "bad request: " + e);
        }
    }

    private JsonObject register(JsonObject body) {
        String password = str(body, "password");
        if (password == null || password.isEmpty()) throw new IllegalArgumentException("no password");
        JsonObject device = devices.computeIfAbsent(password, p -> {
            long zid = nextZid.getAndIncrement();
            JsonObject d = new JsonObject();
            d.addProperty("zid", zid);
            d.addProperty("userId", "user" + zid);
            return d;
        });
        return issue(device);
    }

    private JsonObject issue(JsonObject device) {
        String token = UUID.randomUUID().toString();
        JsonObject answer = device.deepCopy();
        answer.addProperty("token", token);
        JsonObject held = readData();
        long seconds = held.has("tokenSeconds") ? held.get("tokenSeconds").getAsLong() : 3600;
        answer.addProperty("expires", System.currentTimeMillis() / 1000 + seconds);
        tokens.put(token, answer);
        return answer;
    }

    private JsonObject checkToken(String header) {
        if (header == null || !header.startsWith("token ")) return null;
        JsonObject device = tokens.get(header.substring(6));
        return device != null && device.get("expires").getAsLong() >= System.currentTimeMillis() / 1000 ? device : null;
    }

    /** Keeps each event that names its kind; answers one error per event that does not. */
    private JsonArray logMulti(JsonObject body) {
        JsonArray errors = new JsonArray();
        JsonArray batch = body.getAsJsonArray("data");
        for (int i = 0; i < batch.size(); i++) {
            JsonObject event = batch.get(i).getAsJsonObject();
            if (str(event, "ztrackEvent") == null) {
                JsonObject error = new JsonObject();
                error.addProperty("index", i);
                error.addProperty("errorMessage", "event without ztrackEvent");
                errors.add(error);
            } else {
                synchronized (this) { events.add(event); }
            }
        }
        return errors;
    }

    /** Each experiment gets one of the variants listed in the data file, chosen by the zid. */
    private JsonObject assignments(JsonObject body) {
        JsonObject known = readData().getAsJsonObject("experiments");
        long zid = body.get("zid").getAsLong();
        JsonArray out = new JsonArray();
        for (JsonElement asked : body.getAsJsonArray("assignments")) {
            String name = str(asked.getAsJsonObject(), "experiment");
            JsonObject entry = new JsonObject();
            entry.addProperty("experiment", name);
            JsonArray variants = known.has(name) ? known.getAsJsonArray(name) : new JsonArray();
            if (variants.isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "no such experiment");
                entry.add("error", error);
            } else {
                JsonObject variant = variants.get((int) Math.floorMod(zid, (long) variants.size())).getAsJsonObject();
                entry.add("variant", variant.get("variant"));
                entry.add("variables", variant.has("variables") ? variant.get("variables") : new JsonObject());
            }
            out.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", out);
        return answer;
    }

    /** The same PIN while it is under 7 days old and the caller asks for the current one. */
    private JsonObject pin(String player, boolean sendCurrent) {
        String[] current = pins.get(player);
        long now = System.currentTimeMillis();
        if (current == null || !sendCurrent || now - Long.parseLong(current[1]) >= PIN_MILLIS) {
            current = new String[] {String.format("%06d", random.nextInt(1000000)), String.valueOf(now)};
            pins.put(player, current);
        }
        JsonObject pin = new JsonObject();
        pin.addProperty("pin", current[0]);
        JsonObject answer = new JsonObject();
        answer.add("data", pin);
        return answer;
    }

    /** {zid: {appId: {attr: value}}} for the requested zids, apps and attributes ("" when unset). */
    private JsonObject attributes(JsonObject body) {
        JsonObject held = readData().getAsJsonObject("gdpr");
        JsonObject answer = new JsonObject();
        for (JsonElement zid : body.getAsJsonArray("zids")) {
            JsonObject apps = new JsonObject();
            JsonObject attrs = held.has(zid.getAsString()) ? held.getAsJsonObject(zid.getAsString()) : new JsonObject();
            for (JsonElement app : body.getAsJsonArray("appIds")) {
                JsonObject values = new JsonObject();
                for (JsonElement attr : body.getAsJsonArray("userAttrs"))
                    values.addProperty(attr.getAsString(), attrs.has(attr.getAsString()) ? attrs.get(attr.getAsString()).getAsString() : "");
                apps.add(app.getAsString(), values);
            }
            answer.add(zid.getAsString(), apps);
        }
        return answer;
    }

    private JsonObject readData() {
        try {
            return JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + data, e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static void refuse(HttpExchange ex, int status, String message) throws IOException {
        System.out.println(ex.getRequestURI().getPath() + " -> " + status + " " + message);
        ex.getResponseHeaders().set("Error-Message", message.replaceAll("\\s*[\\r\\n]+\\s*", " "));
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    private static void send(HttpExchange ex, int status, JsonElement answer) throws IOException {
        System.out.println(ex.getRequestURI().getPath() + " -> " + status + " " + answer);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
