package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server, which is not rebuilt here: an HTTP server on loopback that takes the calls
 * of {@code app.core.window.GameServer} ({@code {"call": name, "args": [...]}}) and answers each from what it
 * was sent. A call with a handler of its own gets that handler's answer; any other is answered
 * {@code {"code": 0, "call": name, "data": args}}. It keeps every call it took, in order.
 */
public class GameServerStandIn {
    /** Answers one call from its arguments; the answer is sent as the reply's "data". */
    public interface Handler {
        Object answer(JSONArray args) throws JSONException;
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<JSONObject> calls = Collections.synchronizedList(new ArrayList<JSONObject>());

    private GameServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static GameServerStandIn start() throws IOException {
        GameServerStandIn standIn = new GameServerStandIn();
        PayServer.register(standIn);
        UserDataHandlers.register(standIn);
        standIn.server.start();
        return standIn;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void on(String call, Handler handler) {
        handlers.put(call, handler);
    }

    /** The calls taken so far, each as it was sent. */
    public List<JSONObject> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            JSONObject call = new JSONObject(read(exchange.getRequestBody()));
            calls.add(call);
            String name = call.getString("call");
            JSONArray args = call.optJSONArray("args");
            if (args == null) {
                args = new JSONArray();
            }
            Handler handler = handlers.get(name);
            Object data = handler != null ? handler.answer(args) : args;
            reply = new JSONObject().put("code", 0).put("call", name).put("data", data).toString();
        } catch (JSONException e) {
            status = 400;
            reply = "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
