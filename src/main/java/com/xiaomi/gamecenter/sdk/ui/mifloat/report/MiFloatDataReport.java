/*
 * Each public method sends one page-view event through the shared data collector, naming the page
 * seen: "float" for the ball and "float_menu" for its menu.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** Reports the float ball and its menu as viewed. */
public final class MiFloatDataReport {
    private MiFloatDataReport() {
    }

    private static void report(String page) {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(page).build());
    }

    public static void reportShow() {
        report("float");
    }

    public static void reportMenuShow() {
        report("float_menu");
    }
}
