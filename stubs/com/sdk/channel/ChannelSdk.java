package com.sdk.channel;

/** Stand-in for the outside channel SDK: it keeps the channel key it was started with. */
public final class ChannelSdk {
    public static String channelKey;

    public static void init(String key) {
        channelKey = key;
    }
}
