package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.ExecutorService;

/** The game centre's pages for this game: their link, and whether the game centre that opens them is there. */
public final class HyUtils {
    /** The game centre's page address that the link parameters follow, as the init reply gives it. */
    public static String linkPrefix = "";

    private HyUtils() {
    }

    public static String getLinkParams(Context context) {
        String appId = MiCommplatform.appInfo == null ? "" : MiCommplatform.appInfo.getAppId();
        return "?pkg=" + Uri.encode(context.getPackageName()) + "&appId=" + Uri.encode(appId);
    }

    public static boolean isSupported(Context context) {
        return AppInfo.getPackageVersionCode(context, AppInfo.targetPackage) > 0;
    }

    public static ExecutorService getExecutor() {
        return AppExecutors.getInstance().getExecutor();
    }
}
