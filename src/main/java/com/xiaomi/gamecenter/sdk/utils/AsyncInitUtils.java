package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.FaultNoticeTask;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** What follows a successful init in the background: the page link it gives, then the fault and channel notices. */
public final class AsyncInitUtils {
    private AsyncInitUtils() {
    }

    public static void start(JSONObject initReply, MiAppInfo appInfo) {
        HyUtils.linkPrefix = initReply.optString("hyLink", HyUtils.linkPrefix);
        HyUtils.getExecutor().execute(new FaultNoticeTask(MiCommplatform.getInstance(), appInfo));
    }
}
