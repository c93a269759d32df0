// Stand-in for the online leaderboard server (not part of the game): a small HTTP server on localhost.
package launcher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the online leaderboard server on localhost: takes form posts (name, score) at /score,
 * keeps each in {@link #scores} and answers 200; a post without name or score gets 400.
 */
public final class LeaderboardServer {
    /** Every accepted post as {name, score}, oldest first. */
    public static final List<String[]> scores = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private LeaderboardServer() {
    }

    public static void start(int port) throws IOException {
        scores.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/score", LeaderboardServer::handle);
        server.start();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String name = form.get("name");
        String score = form.get("score");
        int status = name == null || score == null ? 400 : 200;
        if (status == 200) {
            scores.add(new String[] {name, score});
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
