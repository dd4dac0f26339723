package com.xiaomi.gamecenter.sdk.anti;

import android.util.Log;

/**
 * Stand-in for the anti-addiction engine's login hook, which is outside code: a login ends the count of the
 * player before, until the new player is set and started.
 */
public final class AntiAddictionManager {
    private static final AntiAddictionManager sInstance = new AntiAddictionManager();

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        return sInstance;
    }

    public void onLoggedIn() {
        Log.i("MiAntiSDK", "a player logged in");
        MiAntiSDK.setUserInfo(null);
    }
}
