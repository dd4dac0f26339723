package com.xiaomi.gamecenter.sdk.anti;

/** The anti-addiction switch of this game: on, so the game centre counts a minor's play time. */
public final class MiAntiConstants {
    public static boolean antiEnabled = true;

    private MiAntiConstants() {
    }
}
