// Stand-in for the app's server: answers its endpoints from stubs/server/data.json and serves
// stubs/server/files, on a free loopback port, for tests run from the project root.
package com.norvetra.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    private static final String DIR = "stubs/server/";

    private final HttpServer server;
    private final JsonArray users;
    /** Keys issued at sign-in, to their user. */
    private final Map<String, JsonObject> keys = new ConcurrentHashMap<>();

    private StubServer(HttpServer server, JsonArray users) {
        this.server = server;
        this.users = users;
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(DIR + "data.json")), UTF_8);
        JsonArray users = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("users");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer stub = new StubServer(server, users);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(DIR + "files", path.substring(7));
            if (file.isFile() && !path.contains("..")) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject user = keys.get(query.getOrDefault("Key", ""));
        JsonElement result;
        switch (path) {
            case "/Login_7_1.ashx":
                result = login(query);
                break;
            case "/api/homePage_8_0.ashx":
                result = user == null ? null : homePage(user);
                break;
            case "/GetJxList_7_1.ashx":
                result = user == null ? null : circle(user);
                break;
            case "/GetStudyList_7_1.ashx":
                result = user == null ? null : studyList(user, query.getOrDefault("ItemId", "0"));
                break;
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(UTF_8));
                return;
        }
        JsonObject answer = new JsonObject();
        if (result != null) {
            answer.addProperty("ResultCode", 1);
            answer.add("Result", result);
        } else {
            answer.addProperty("ResultCode", 0);
            answer.addProperty("ErrorInfo", path.startsWith("/Login") ? "Wrong user name or password"
                    : "Please sign in again");
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
    }

    /** The user with a new key, or null for a wrong name or password. */
    private JsonObject login(Map<String, String> query) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("UserName").getAsString().equals(query.get("UserName"))
                    && user.get("Password").getAsString().equals(query.get("Password"))) {
                String key = UUID.randomUUID().toString().replace("-", "");
                keys.put(key, user);
                JsonObject result = new JsonObject();
                result.add("Id", user.get("Id"));
                result.add("UserName", user.get("UserName"));
                result.addProperty("Key", key);
                return result;
            }
        }
        return null;
    }

    private JsonObject homePage(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("Banners", user.get("Banners").deepCopy());
        result.add("PushText", user.get("PushText").deepCopy());
        JsonArray functions = user.getAsJsonArray("FunctionNews").deepCopy();
        for (JsonElement function : functions) {
            if (function.getAsJsonObject().get("FunctionID").getAsInt() == 4) {
                JsonArray posts = circle(user);
                function.getAsJsonObject().addProperty("LastID", posts.size() == 0 ? 0 : id(posts.get(0)));
            }
        }
        result.add("FunctionNews", functions);
        return result;
    }

    /** The user's circle, newest first. */
    private JsonArray circle(JsonObject user) {
        List<JsonElement> posts = new ArrayList<>();
        user.getAsJsonArray("Circle").forEach(posts::add);
        posts.sort((a, b) -> id(b) - id(a));
        JsonArray sorted = new JsonArray();
        posts.forEach(sorted::add);
        return sorted;
    }

    private static int id(JsonElement post) {
        return post.getAsJsonObject().get("Id").getAsInt();
    }

    /** The items of one folder ("0" the root); an unknown folder has none. */
    private JsonObject studyList(JsonObject user, String itemId) {
        JsonArray items = new JsonArray();
        JsonArray folder = user.getAsJsonObject("Study").getAsJsonArray(itemId);
        if (folder != null) {
            for (JsonElement element : folder) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                if (!item.has("Url")) {
                    item.addProperty("Url", "");
                }
                if (!item.has("Pages")) {
                    item.add("Pages", new JsonArray());
                }
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ShowHomework", user.get("ShowHomework"));
        result.add("AllowDownload", user.get("AllowDownload"));
        result.add("Items", items);
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
