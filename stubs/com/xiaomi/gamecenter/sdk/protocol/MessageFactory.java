package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

/** Stand-in for the game centre server's reward-order query (see GameCentreServer). */
public final class MessageFactory {
    private MessageFactory() {
    }

    public static String queryReward(Context context, String appId, String orderId, int versionCode, String versionName) {
        Object data = GameCentreServer.request("queryReward", appId, orderId, context.getPackageName(), versionCode,
                versionName);
        return data == null ? null : data.toString();
    }
}
