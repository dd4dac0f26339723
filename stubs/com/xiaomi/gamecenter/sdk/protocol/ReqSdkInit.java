package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONObject;

/** Stand-in for the client's init request to the game centre's server (see GameCentreServer). */
public class ReqSdkInit {
    private final Context context;
    private final MiAppEntry entry;

    public ReqSdkInit(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    public JSONObject request() {
        return GameCentreServer.requestObject("init", entry.getAppId(), context.getPackageName(),
                AppInfo.appVersionCode, AppInfo.getChannelId(context));
    }
}
