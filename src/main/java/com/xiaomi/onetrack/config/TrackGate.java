/*
 * Static checks made before reporting. shouldTrack needs both remote config values present and the
 * tag not disabled. isSyncAllowed follows network connectivity. getUploadInterval reads an
 * interval from ConfigManager's sample rates. The paused flag goes through synchronized accessors.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfo;

import app.Decoders.strings.core.impl.XorDecoder;
import app.Decoders.strings.core.impl.StringDecoder;

/**
 * 判断是否打开OneTrack上报机制的工具类
 */
public class TrackGate {
    private static volatile boolean active = true;

    private static String logTag = StringDecoder.decode(new byte[]{}, 202);

    public static boolean shouldTrack() {

        boolean result = false;
        try {
            RemoteConfig instance = RemoteConfig.getInstance();
            String[] checkValue = instance.getValues();
            // A null array or one with fewer than two entries throws here; the catch then leaves
            // the result false.
            boolean hasAval = !TextUtils.isEmpty(checkValue[0]) && !TextUtils.isEmpty(checkValue[1]);
            boolean lockFlag = SystemInfo.isDisabled(logTag);
            if (hasAval && !lockFlag) {
                result = true;
            }
        } catch (Exception e) {
            Logger.logException(logTag, StringDecoder.decode(new byte[]{}, 183), e);
        }

        return result;
    }

    /**
     * Changed only through setPaused; both accessors lock the class.
     */
    private static volatile boolean paused = false;

    public static synchronized boolean isPaused() {
        return paused;
    }

    public static boolean isSyncAllowed() {
        return NetUtils.isNetworkConnected();
    }

    public static int getUploadInterval(int paramIndex) {
        // Debug mode returns 0 before any config is read.
        if (Logger.debugMode) {
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, 188));
            return 0;
        }
        int result = 60000;
        try {
            // Reads entry paramIndex + 1, so paramIndex 0 takes the second entry; a failed lookup
            // or null value throws and keeps 60000.
            result =  ConfigManager.getSampleRates().get(paramIndex + 1);
        } catch (Exception e) {
            // 取不到对应配置时保持默认值
        }
        Logger.log(logTag, XorDecoder.decodeXor(new byte[]{}, 220) + result);
        return result;
    }

    public static synchronized void setPaused(boolean value) {
        paused = value;
    }

}
