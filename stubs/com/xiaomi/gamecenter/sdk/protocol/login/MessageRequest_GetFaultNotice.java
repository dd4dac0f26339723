package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.GameCentreServer;

import org.json.JSONObject;

/** Stand-in for the game centre server's fault-notice request (see GameCentreServer). */
public class MessageRequest_GetFaultNotice {
    private final Context context;
    private final MiAppEntry entry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    public FaultInfo execute() {
        JSONObject data = GameCentreServer.requestObject("faultNotice", entry.getAppId(), context.getPackageName());
        return data == null ? null : new FaultInfo(data);
    }
}
