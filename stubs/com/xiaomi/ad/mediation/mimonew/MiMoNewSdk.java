package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/** Stand-in for the MiMo SDK's start: it starts for any app id it is given and fails without one. */
public class MiMoNewSdk {
    /** The stand-in's code for a start without an app id. */
    public static final int NO_APP_ID = -300;

    public static String appId;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onFailed(NO_APP_ID);
                } else {
                    MiMoNewSdk.appId = appId;
                    listener.onSuccess();
                }
            }
        });
    }
}
