package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

/** Stand-in for the game centre server's real-name state request of a player (see GameCentreServer). */
public class MessageRequestNewVerifyId {
    private final String appId;
    private final String uid;
    private final String session;
    private final String accountType;

    public MessageRequestNewVerifyId(Context context, MiAccountInfo account, String appId, String uid, String session,
                                     AccountType accountType) {
        this.appId = appId;
        this.uid = uid;
        this.session = session;
        this.accountType = String.valueOf(accountType);
    }

    public String request() {
        Object data = GameCentreServer.request("verifyId", appId, uid, session, accountType);
        return data == null ? null : data.toString();
    }
}
