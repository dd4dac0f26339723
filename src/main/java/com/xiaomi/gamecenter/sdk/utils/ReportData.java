package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;

/** Marks where a reported event group begins. */
public final class ReportData {
    private ReportData() {
    }

    public static void startEvent() {
        DataCollectFactory.getInstance().startEvent();
    }
}
