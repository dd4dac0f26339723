/*
 * One shared instance sends each given number, as it is, as a numbered event through the shared
 * data collector.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/** Reports a numbered event. */
public final class ReporterUtils {
    private static final ReporterUtils sInstance = new ReporterUtils();

    private ReporterUtils() {
    }

    public static ReporterUtils getInstance() {
        return sInstance;
    }

    public void report(int num) {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
