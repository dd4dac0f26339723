package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the ad platform's channel reader, which reads the channel its own packer writes into the APK.
 * No such packer has run on this build, so there is no channel of its kind to read.
 */
public final class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
