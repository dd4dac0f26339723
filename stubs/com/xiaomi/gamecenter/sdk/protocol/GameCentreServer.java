package com.xiaomi.gamecenter.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.window.GameServer;

/**
 * Stand-in for the game centre's server, which is outside: its requests go to the server of the
 * {@code server_url} setting through {@code GameServer}, each as a call named {@code gamecenter.<request>}, and
 * the "data" of the reply is the server's answer. Null when there is no answer.
 */
public final class GameCentreServer {
    private GameCentreServer() {
    }

    public static Object request(String request, Object... args) {
        String body = GameServer.request("gamecenter." + request, args);
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body).opt("data");
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject requestObject(String request, Object... args) {
        Object data = request(request, args);
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
