package com.xiaomi.gamecenter.sdk;

/** The game-centre account id (fuid) of the signed-in player, which the statistics carry. */
public final class GeneralStatInfo {
    private static long fuid;

    private GeneralStatInfo() {
    }

    public static void setFuid(long id) {
        fuid = id;
    }
}
