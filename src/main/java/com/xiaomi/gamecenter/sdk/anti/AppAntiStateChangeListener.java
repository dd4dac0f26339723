package com.xiaomi.gamecenter.sdk.anti;

/** What the anti-addiction engine asks the game before it locks a player out. */
public final class AppAntiStateChangeListener {
    private AppAntiStateChangeListener() {
    }

    public interface StateChangeCallback {
        /** Whether the player has now passed a real-name check that lifts the lock; may block while it runs. */
        boolean verifyPassed();
    }
}
