package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/**
 * Stand-in for the anti-addiction engine's play-time reporter, which is outside code: whether it may send the
 * player's play time to the game centre.
 */
public final class HeartBeatTimeReporter {
    public static boolean reportEnabled = true;

    private HeartBeatTimeReporter() {
    }
}
