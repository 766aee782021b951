// Replacement of the app's server used for runs and tests: HTTP front (API calls by path, stored images).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class AppServer {
    private final File storageDir;
    private final Api api;
    private HttpServer http;

    public AppServer(File storageDir) {
        this.storageDir = storageDir;
        this.api = new Api(storageDir);
    }

    public int start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            int at = path.indexOf("/api/");
            if (path.contains("/assets/images/users/") || path.contains("/assets/images/events/")) {
                image(ex, path);
                return;
            }
            Map<String, Object> reply = null;
            if (at >= 0) {
                String name = path.substring(at + 5).replaceAll("/+$", "");
                Form form = new Form(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestURI().getRawQuery(), body);
                synchronized (this) {
                    reply = api.call(name, form);
                }
            }
            if (reply == null) send(ex, 404, Api.json(Api.fail("Unknown endpoint")));
            else send(ex, 200, Api.json(reply));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String path) throws IOException {
        String folder = path.contains("/assets/images/users/") ? "users" : "events";
        String marker = "/assets/images/" + folder + "/";
        String name = path.substring(path.indexOf(marker) + marker.length());
        File f = new File(new File(storageDir, folder), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, Api.json(Api.fail("Image not found")));
            return;
        }
        byte[] b = Files.readAllBytes(f.toPath());
        String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
