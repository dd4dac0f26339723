package com.xiaomi.gamecenter.sdk.protocol;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.sdk.config.resource.ResourceSource;
import app.net.http.client.HttpClient;
import app.net.http.client.HttpResponse;

/**
 * Stand-in for the game centre's server, which is outside: its requests go to the server of the
 * {@code gamecenter_server_url} setting as the game server's calls do, {@code {"call": "gamecenter.<request>",
 * "args": [...]}}, and the "data" of the reply is the server's answer. Null when there is none.
 */
public final class GameCentreServer {
    private GameCentreServer() {
    }

    public static Object request(String request, Object... args) {
        String url = ResourceSource.get().getValue("gamecenter_server_url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            JSONArray list = new JSONArray();
            for (Object arg : args) {
                list.put(JSONObject.wrap(arg));
            }
            HttpResponse response = new HttpClient().postForm(url,
                    new JSONObject().put("call", "gamecenter." + request).put("args", list).toString());
            return response.getCode() == 200 ? new JSONObject(response.getBody()).opt("data") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject requestObject(String request, Object... args) {
        Object data = request(request, args);
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}
