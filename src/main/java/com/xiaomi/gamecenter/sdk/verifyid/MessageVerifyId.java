package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** The server's real-name state of a player: a status (200 verified, 407 verified under age), adult, token. */
public class MessageVerifyId {
    private final int status;
    private final boolean adult;
    private final String token;

    public MessageVerifyId(JSONObject json) {
        status = json.optInt("status", -1);
        adult = json.optBoolean("adult", false);
        token = json.optString("token", "");
    }

    public int getStatus() {
        return status;
    }

    public boolean isAdult() {
        return adult;
    }

    public String getToken() {
        return token;
    }
}
