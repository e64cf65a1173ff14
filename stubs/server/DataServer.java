// Stand-in for the app's JSON data server (whose address the native lib hides): serves the files under stubs/data
// (or the folder in system property "stubs.data") on 127.0.0.1. In .json files, {{now+3h}}, {{now-5h}}, {{now+90m}}
// become epoch milliseconds at request time. Run: java stubs/server/DataServer.java [port]   (default 8089)
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataServer {

    /** Request headers of the last request, keyed by request path (e.g. "/streams/one.m3u8"). */
    public static final Map<String, Headers> lastRequestHeaders = new ConcurrentHashMap<>();

    private static final Map<Integer, DataServer> running = new ConcurrentHashMap<>();
    private static final Pattern NOW = Pattern.compile("\\{\\{now([+-]\\d+)([hm])\\}\\}");

    private final int port;
    private final Path root;
    private final HttpServer server;

    private DataServer(int port) throws IOException {
        this.port = port;
        root = Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized DataServer start(int port) {
        DataServer dataServer = running.get(port);
        if (dataServer == null) {
            try {
                dataServer = new DataServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot start the data server on port " + port, e);
            }
            running.put(port, dataServer);
        }
        return dataServer;
    }

    public synchronized void stop() {
        server.stop(0);
        running.remove(port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        lastRequestHeaders.put(path, exchange.getRequestHeaders());
        Path file = root.resolve(path.substring(1)).normalize();
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        byte[] body;
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(404, head ? -1 : body.length);
        } else {
            String name = file.getFileName().toString();
            body = Files.readAllBytes(file);
            String type = "application/octet-stream";
            if (name.endsWith(".json")) {
                type = "application/json; charset=utf-8";
                body = withTimes(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (name.endsWith(".m3u8")) {
                type = "application/vnd.apple.mpegurl";
            } else if (name.endsWith(".png")) {
                type = "image/png";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, head ? -1 : body.length);
        }
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String withTimes(String text) {
        long now = System.currentTimeMillis();
        Matcher matcher = NOW.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            long amount = Long.parseLong(matcher.group(1).replace("+", ""));
            long unit = "h".equals(matcher.group(2)) ? 3600000L : 60000L;
            matcher.appendReplacement(result, String.valueOf(now + amount * unit));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        DataServer dataServer = start(port);
        System.out.println("Data server on http://127.0.0.1:" + port + "/ serving " + dataServer.root);
    }
}
