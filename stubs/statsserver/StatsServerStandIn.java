package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the stats server, which is not rebuilt here: an HTTP server on loopback that takes the uploads of
 * the stats pipeline ({"events": [...]}), keeps each event in order and answers {"code": 0}.
 */
public class StatsServerStandIn {
    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();

    private StatsServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static StatsServerStandIn start() throws IOException {
        StatsServerStandIn standIn = new StatsServerStandIn();
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** The events taken so far, each as {"event", "params"}. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        try {
            JSONArray sent = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("events");
            synchronized (this) {
                for (int i = 0; i < sent.length(); i++) {
                    events.add(sent.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] reply = ("{\"code\":" + (status == 200 ? 0 : status) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
