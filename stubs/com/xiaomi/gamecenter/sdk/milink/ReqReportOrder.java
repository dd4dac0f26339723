package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.GameCentreServer;

/** Stand-in for the game centre server's order report (see GameCentreServer). */
public final class ReqReportOrder {
    private ReqReportOrder() {
    }

    public static void report(Context context, MiReportOrder order, MiAppInfo appInfo) {
        GameCentreServer.request("reportOrder", appInfo.getAppId(), order.getCpOrderId(), order.getStatus());
    }
}
