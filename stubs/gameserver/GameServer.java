/*
 * Stand-in for the game's server (matchmaking, game and user endpoints), which is not rebuilt: a
 * plain HTTP server on 127.0.0.1 in the app's own JVM. It answers the app's Retrofit calls and
 * writes to the database stand-in what the app then reads. start() points the app's setting
 * "brawlclub.server" at it.
 */
package gameserver;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class GameServer {

    static final Gson GSON = new Gson();

    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static HttpServer server;

    static {
        UserEndpoints.register();
        MatchmakingEndpoints.register();
        MatchEndpoints.register();
        Shortener.register();
    }

    /** Starts the server, once, and points the app at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", GameServer::handle);
            server.createContext("/s/", Shortener::redirect);
            server.start();
        }
        System.setProperty("brawlclub.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The current application's database. */
    static DatabaseReference database(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** What the database holds at path now. */
    static DataSnapshot valueAt(String path) {
        try {
            return Tasks.await(database(path).get());
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        String answer;
        try {
            if (endpoint == null) throw new Refusal(404, "no endpoint " + path);
            if (path.equals(System.getProperty("gameserver.refuse"))) throw new Refusal(503, "gameserver.refuse names " + path);
            Object result = endpoint.answer(new Request(exchange.getRequestHeaders().getFirst("id"), read(exchange.getRequestBody())));
            answer = result == null ? "" : GSON.toJson(result);
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = refusal.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // An empty answer is "204 No Content", which Retrofit reads as a null body.
        exchange.sendResponseHeaders(bytes.length == 0 && status == 200 ? 204 : status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    /** What one call brings: the user id of its "id" header and its JSON body. */
    static final class Request {
        final String userId;
        final String body;

        Request(String userId, String body) {
            this.userId = userId;
            this.body = body;
        }

        <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    interface Endpoint {
        /** The answer, sent as JSON, or null for an empty one. */
        Object answer(Request request) throws Refusal;
    }

    /** An answer with an error status. */
    static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
