package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

/** Reads the channel written into the installed APK. */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    /** The channel of the installed APK; null until the APK channel reader is joined. */
    public static String readChannelId(Context context) {
        return null;
    }
}
