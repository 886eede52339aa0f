// Stand-in for the app's cloud service (group sync, phone-to-mesh binding, update checks and
// downloads), written for this project from what the app sends and parses. It runs on this
// machine with the JDK's HTTP server and keeps everything in memory. The app's URLs stay as
// written: the JVM's http.proxyHost/http.proxyPort point them at this server.
package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class CloudServer {

    /** A lamp of a mesh as the cloud knows it. */
    public static class Member {
        public String lampName;
        public final Map<Integer, String> groups = new TreeMap<>(); // group_index -> group_name
    }

    /** One mesh: its lamps (by blue_mac) and its change counter. */
    public static class Mesh {
        public final Map<String, Member> members = new LinkedHashMap<>();
        public int handleCount;
        public long lastFreshTime;
    }

    public final Map<String, Mesh> meshes = new HashMap<>();
    public final Map<String, String> bindings = new HashMap<>(); // user_mac -> mesh_name
    public final List<String> requests = new ArrayList<>();
    /** How far this server's clock is ahead of the machine's (ms); getServerTime answers with it. */
    public long clockOffset;
    /** The offered versions (updates.properties, loaded by start; tests may change them after). */
    public final Properties updates = new Properties();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        try (InputStream in = CloudServer.class.getResourceAsStream("updates.properties")) {
            updates.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Points the JVM's plain-HTTP traffic at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Mesh mesh(String name) {
        return meshes.computeIfAbsent(name, n -> new Mesh());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                requests.add(name);
            }
            if (path.contains("getDownLoadAddr/")) {
                sendBytes(ex, download(form.get("file_name")), "application/octet-stream");
                return;
            }
            JsonObject reply = path.contains("/update/") ? update(name) : blueHub(name, form, body);
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            sendBytes(ex, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject blueHub(String name, Map<String, String> form, byte[] body) {
        JsonObject reply = new JsonObject();
        String meshName = form.get("mesh_name");
        String mac = form.get("blue_mac");
        switch (name) {
            case "boundUser":
                bindings.put(form.get("user_mac"), meshName);
                reply.addProperty("status", true);
                return reply;
            case "unboundUser":
                reply.addProperty("status", meshName != null && meshName.equals(bindings.remove(form.get("user_mac"))));
                return reply;
            case "getMeshByUsermac":
                String bound = bindings.get(form.get("user_mac"));
                reply.addProperty("status", bound != null);
                if (bound != null) {
                    reply.addProperty("mesh", bound);
                }
                return reply;
            case "getServerTime":
                reply.addProperty("status", true);
                reply.addProperty("server_time", System.currentTimeMillis() + clockOffset);
                return reply;
            case "getSync":
                Mesh mesh = mesh(meshName);
                boolean needSync = mesh.handleCount != parseInt(form.get("handle_count"));
                reply.addProperty("needDoSync", needSync);
                if (needSync) {
                    reply.addProperty("items", gson.toJson(items(meshName, mesh)));
                    reply.addProperty("handle_count", mesh.handleCount);
                }
                return reply;
            case "addItem":
                JsonObject item = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                meshName = text(item, "mesh_name");
                Member member = member(meshName, text(item, "blue_mac"));
                member.lampName = text(item, "lamp_name");
                member.groups.put(item.get("group_index").getAsInt(), text(item, "group_name"));
                return changed(meshName, item.get("fresh_time").getAsLong());
            case "deleteItem":
                member(meshName, mac).groups.remove(parseInt(form.get("group_index")));
                return changed(meshName, parseLong(form.get("fresh_time")));
            case "renameItem":
                member(meshName, mac).lampName = form.get("lamp_name");
                return changed(meshName, parseLong(form.get("fresh_time")));
            case "renameGroup":
                int index = parseInt(form.get("group_index"));
                for (Member m : mesh(meshName).members.values()) {
                    if (m.groups.containsKey(index)) {
                        m.groups.put(index, form.get("group_name"));
                    }
                }
                return changed(meshName, parseLong(form.get("fresh_time")));
            case "resetItem":
                for (Map.Entry<String, Mesh> e : meshes.entrySet()) {
                    if (e.getValue().members.remove(mac) != null) {
                        changed(e.getKey(), parseLong(form.get("fresh_time")));
                    }
                }
                reply.addProperty("status", true);
                return reply;
            default:
                return null;
        }
    }

    private static String text(JsonObject item, String key) {
        return item.get(key) == null || item.get(key).isJsonNull() ? null : item.get(key).getAsString();
    }

    private Member member(String meshName, String mac) {
        return mesh(meshName).members.computeIfAbsent(mac, m -> new Member());
    }

    private JsonObject changed(String meshName, long freshTime) {
        Mesh mesh = mesh(meshName);
        mesh.handleCount++;
        mesh.lastFreshTime = Math.max(mesh.lastFreshTime, freshTime);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        return reply;
    }

    /** The full membership of a mesh: one item for each lamp in each of its groups. */
    private List<Map<String, Object>> items(String meshName, Mesh mesh) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Member> e : mesh.members.entrySet()) {
            for (Map.Entry<Integer, String> g : e.getValue().groups.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("blue_mac", e.getKey());
                item.put("mesh_name", meshName);
                item.put("lamp_name", e.getValue().lampName);
                item.put("group_index", g.getKey());
                item.put("group_name", g.getValue());
                item.put("fresh_time", mesh.lastFreshTime);
                items.add(item);
            }
        }
        return items;
    }

    /** Version data for "android" or "bin", from updates.properties. */
    private JsonObject update(String kind) {
        JsonObject info = new JsonObject();
        for (String key : updates.stringPropertyNames()) {
            if (key.startsWith(kind + "_") || key.startsWith("description")) {
                info.addProperty(key, updates.getProperty(key));
            }
        }
        if (info.size() == 0) {
            return null;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("i", info.toString());
        return reply;
    }

    /** A download's bytes: the file named in updates.properties, its size as given there. */
    private byte[] download(String fileName) {
        String kind = fileName.equals(updates.getProperty("android_filename")) ? "android" : "bin";
        int size = parseInt(updates.getProperty(kind + "_file_size"));
        byte[] name = fileName.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = name[i % name.length];
        }
        return data;
    }

    private static void sendBytes(HttpExchange ex, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static int parseInt(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    private static long parseLong(String text) {
        return text == null || text.isEmpty() ? 0L : Long.parseLong(text.trim());
    }
}
