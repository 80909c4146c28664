// Stand-in for the back-end servers the SDK talks to (YSDK, the agent's server, Q1's report server):
// one loopback HTTP server (the JDK's com.sun.net.httpserver) on the port the settings files name.
// Each back end registers its own paths; every answer is computed from the request.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class LoopbackServer {
    public static final int PORT = 18765;
    private static LoopbackServer instance;

    private final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();

    public static synchronized LoopbackServer start() throws IOException {
        if (instance == null) {
            LoopbackServer s = new LoopbackServer();
            YsdkCoreBackend.register(s);
            YsdkUserBackend.register(s);
            YsdkAntiBackend.register(s);
            AgentBackend.register(s);
            Q1Backend.register(s);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", s::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "loopback-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            instance = s;
        }
        return instance;
    }

    public void route(String path, Function<Map<String, String>, String> answer) {
        routes.put(path, answer);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Function<Map<String, String>, String> answer = routes.get(ex.getRequestURI().getPath());
        String body = null;
        try {
            body = answer == null ? null : answer.apply(q);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        byte[] out = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body != null && body.startsWith("<") ? "text/html" : "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> q = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return q;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
