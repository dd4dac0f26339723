package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

/** Opens the game centre's pages from the float window, and brings the float ball back. */
public final class MiFloatUtils {
    private MiFloatUtils() {
    }

    /** Opens the page, with its parameters, in whatever app shows it; logged when none does. */
    public static void openPage(Activity activity, String page, String params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page + params + HyUtils.getLinkParams(activity)));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Logger.e(MiFloatManager.getTag(), "no app opens " + page);
        }
    }

    /** The float ball comes back on the activity in front, where it was. */
    public static void update(Context context) {
        MiFloatManager.getInstance().showFloat();
    }
}
