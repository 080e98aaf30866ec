// Stand-in for the app's API server (not served here): answers app_data from app_data.json, records contact/event posts, serves the images; on 127.0.0.1 only.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());
    public File postsLog = new File(System.getProperty("java.io.tmpdir"), "api-posts.log");
    private final HttpServer server;
    private final File dir;

    private ApiServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    public static ApiServer start(int port, File dir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(http, dir);
        http.createContext("/api", api::answer);
        http.createContext("/img/", api::image);
        http.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8765, new File("stubs/api"));
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String action = form.getOrDefault("action", ""), reply;
        if (action.equals("app_data")) {
            boolean blocked = Files.readAllLines(new File(dir, "blocked_devices.txt").toPath()).stream()
                    .anyMatch(id -> !id.trim().isEmpty() && id.trim().equals(form.get("device_id")));
            reply = blocked ? "{\"status\":\"device_blocked\",\"message\":\"This device is on the block list.\"}"
                    : "{\"status\":\"success\",\"result\":" + Files.readString(new File(dir, "app_data.json").toPath()) + "}";
        } else if (action.equals("contact") || action.equals("event")) {
            StringBuilder line = new StringBuilder();
            form.forEach((k, v) -> line.append(line.length() == 0 ? "{" : ",").append(quote(k)).append(':').append(quote(v)));
            synchronized (posts) {
                posts.add(form);
                Files.writeString(postsLog.toPath(), line + "}\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            reply = "{\"status\":\"success\"}";
        } else {
            reply = "{\"status\":\"error\",\"message\":\"unknown action\"}";
        }
        send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        File file = new File(dir, name);
        if (name.matches("[\\w-]+\\.png") && file.isFile())
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        else
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray())
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return out.append('"').toString();
    }
}
