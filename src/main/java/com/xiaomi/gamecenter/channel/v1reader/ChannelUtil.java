package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.apk.ChannelTool;

import java.io.File;

/** Reads the channel written into the installed APK. */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    /** The channel of the installed APK; null when it has none or it can't be read. */
    public static String readChannelId(Context context) {
        try {
            return ChannelTool.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
