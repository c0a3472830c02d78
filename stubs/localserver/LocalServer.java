package localserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for every remote server the app and its ad SDKs reach (config, online config, reports,
 * ad setting / campaign / tracking / redirect endpoints, image and video files). It listens on
 * 127.0.0.1 only, serves the files under {@code stubs/data} by raw path (with Range requests), answers
 * the routes that the parts register from what they are sent, and records every request it gets.
 */
public final class LocalServer implements Closeable {

    /** One request as the server received it. */
    public static final class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final Headers headers;
        public final String body;

        Hit(String method, String path, String query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** A reply: status, content type, body and extra headers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new ConcurrentHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Answers one path from the request it was sent. */
    public interface Route {
        Reply answer(Hit hit) throws IOException;
    }

    public final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final File dataDir;
    private final HttpServer server;

    public LocalServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server over the data folder in the project's stubs/. */
    public static LocalServer start() throws IOException {
        return new LocalServer(new File(System.getProperty("localserver.data", "stubs/data")));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The full URL of a path on this server, e.g. url("/config.json"). */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public LocalServer route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    /** The requests received on a path, oldest first. */
    public List<Hit> hits(String path) {
        List<Hit> out = new ArrayList<>();
        synchronized (hits) {
            for (Hit hit : hits) {
                if (hit.path.equals(path)) {
                    out.add(hit);
                }
            }
        }
        return out;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Hit hit = new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            hits.add(hit);
            Route route = routes.get(hit.path);
            Reply reply = route != null ? route.answer(hit) : file(hit);
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            if (reply.contentType != null) {
                exchange.getResponseHeaders().add("Content-Type", reply.contentType);
            }
            boolean empty = reply.body.length == 0 || "HEAD".equals(hit.method);
            exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** A file under the data folder; a "Range: bytes=n-" request gets the rest from byte n. */
    private Reply file(Hit hit) throws IOException {
        File file = new File(dataDir, hit.path).getCanonicalFile();
        if (!file.getPath().startsWith(dataDir.getCanonicalPath()) || !file.isFile()) {
            return Reply.text(404, "text/plain", "not found");
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (file.getName().endsWith(".json")) {
            type = "application/json";
        }
        String range = hit.headers.getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            byte[] rest = java.util.Arrays.copyOfRange(all, Math.min(from, all.length), all.length);
            return new Reply(206, type, rest)
                    .header("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        return new Reply(200, type, all);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
