/*
 * Reports true only when the SDK's stored Application exists and its ApplicationInfo carries
 * FLAG_DEBUGGABLE; before sApplication is set it reports false.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.pm.ApplicationInfo;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** Whether the app runs as a debuggable build. */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebug() {
        return MiCommplatform.sApplication != null
                && (MiCommplatform.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
