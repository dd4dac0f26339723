package com.xiaomi.gamecenter.channel.apk;

public class Constants {
    /** Closes the channel trailer at the very end of a channelled APK. */
    public static final byte[] magic = {'#', 'C', 'H', 'N', 'L', '#'};
}
