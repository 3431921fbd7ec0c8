package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in for the aisoyo portal server, which can't be had: an HTTP server on 127.0.0.1 that answers the app's JSON
 * POSTs through {@link Portal} and serves, by GET, the files its answers name: a PNG placeholder for every icon and
 * picture (/img/KIND/...png: see {@link #image}), a small APK (/apk/...apk) and the article and image-set pages
 * (/index.php/...?id=...).
 * Start it with `mvn -q test-compile exec:java` (port 8765, the app's default), or give another port as the argument.
 */
public final class PortalServer {

    /** an empty zip archive stands in for every APK */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final HttpServer http;

    private final Portal portal;

    private final String url;

    /** starts the stand-in on 127.0.0.1 at the given port (0: any free port) */
    public PortalServer(int port) throws IOException, JSONException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        portal = new Portal(url);
        http.createContext("/", this::handle);
        http.start();
    }

    /** the URL the app posts to (its portal.url) */
    public String getUrl() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String type = "text/plain; charset=UTF-8";
        byte[] body = null;
        int status = 200;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = portal.answer(request).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                body = image(path);
                type = "image/png";
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                body = APK;
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/index.php/") && query != null && query.startsWith("id=")) {
                String page = portal.page(query.substring(3));
                body = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            }
        } catch (JSONException e) {
            status = 400;
            type = "text/plain; charset=UTF-8";
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            status = 404;
            type = "text/plain; charset=UTF-8";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * the placeholder for the image /img/KIND/NAME.png: img/KIND.png beside this file, one colour as large as the views
     * that show that kind, or img/KIND-2.png, a lighter one, when NAME ends in an odd digit, so that neighbours differ
     */
    private static byte[] image(String path) throws IOException {
        char last = path.charAt(path.length() - 5);
        String name = "img/" + path.split("/")[2] + (Character.isDigit(last) && (last - '0') % 2 == 1 ? "-2" : "") + ".png";
        try (InputStream in = PortalServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    public static void main(String[] args) throws IOException, JSONException {
        PortalServer server = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Portal stand-in listening at " + server.getUrl());
    }
}
