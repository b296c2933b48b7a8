// Stand-in for the app's server: serves files and the user API, users kept in memory.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final File root;
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private HttpServer server;

    public AppServer(File root) {
        this.root = root;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/Api/User/Login")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                Map<String, String> u = users.get(q.getOrDefault("user", ""));
                if (u == null || !u.get("Password").equals(q.get("pass"))) {
                    send(ex, 400, "用户名或密码错误");
                    return;
                }
                send(ex, 200, "{\"ticket\":\"" + UUID.randomUUID() + "\",\"DisplayName\":\""
                        + u.getOrDefault("DisplayName", u.get("UserName")) + "\",\"openid\":\""
                        + u.getOrDefault("openid", "") + "\"}");
            } else if (path.startsWith("/Api/User/CheckUserExists/")) {
                String id = URLDecoder.decode(path.substring(26), "UTF-8");
                send(ex, 200, String.valueOf(users.containsKey(id)));
            } else if (path.startsWith("/Api/User/CreateUser")) {
                Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
                String name = f.get("UserName");
                if (name == null || name.isEmpty() || f.get("Password") == null) {
                    send(ex, 400, "缺少用户名或密码");
                } else if (users.putIfAbsent(name, f) != null) {
                    send(ex, 409, "用户名已存在");
                } else {
                    send(ex, 200, "true");
                }
            } else if (path.startsWith("/Api/User/PostHeard")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String b = new String(body, StandardCharsets.ISO_8859_1);
                String sep = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
                for (String part : b.split(java.util.regex.Pattern.quote(sep))) {
                    int end = part.indexOf("\r\n\r\n");
                    int fn = part.indexOf("filename=\"");
                    if (end < 0 || fn < 0 || fn > end || !part.substring(0, end).contains("name=\"file\"")) continue;
                    String name = new File(part.substring(fn + 10, part.indexOf('"', fn + 10))).getName();
                    name = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".jpg";
                    File out = new File(root, "userImage/" + name);
                    out.getParentFile().mkdirs();
                    Files.write(out.toPath(), part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    send(ex, 200, "userImage/" + name);
                    return;
                }
                send(ex, 400, "没有文件");
            } else {
                File f = new File(root, path);
                if (!f.isFile()) send(ex, 404, "Not Found");
                else send(ex, 200, Files.readAllBytes(f.toPath()));
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
