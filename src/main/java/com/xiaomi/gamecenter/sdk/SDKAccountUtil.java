package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowDataManager;

/** What follows a login or a payment for the player's account. */
public final class SDKAccountUtil {
    /** The account id last signed in, which the login screen offers first. */
    public static String accountValue = "";

    private SDKAccountUtil() {
    }

    public static void afterLogin() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account != null) {
            accountValue = account.getUid();
        }
    }

    /** The service went away during a login: the login starts again, on the client's own screen. */
    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        MiCommplatform.getInstance().setTouch(false);
        MiCommplatform.getInstance().miLogin(activity, listener, extra);
    }

    /** A payment went through: the player's level and VIP state are fetched again when next shown. */
    public static void onPaySuccess(Activity activity) {
        FloatWindowDataManager.getInstance().setUserLevelAndVipInfo(null);
    }
}
