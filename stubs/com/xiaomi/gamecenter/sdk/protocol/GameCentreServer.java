package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.sdk.config.resource.ResourceSource;
import app.core.window.GameServer;

/**
 * Stand-in for the game centre's server, which is outside: its requests go to the server of the
 * {@code gamecenter_server_url} setting as the game server's calls do, {@code {"call": "gamecenter.<request>",
 * "args": [...]}}, and the "data" of the reply is the server's answer. Null when there is none.
 */
public final class GameCentreServer {
    private GameCentreServer() {
    }

    public static Object request(String request, Object... args) {
        String reply = GameServer.requestAt(ResourceSource.get().getValue("gamecenter_server_url"),
                "gamecenter." + request, args);
        try {
            return reply != null ? new JSONObject(reply).opt("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject requestObject(String request, Object... args) {
        Object data = request(request, args);
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
