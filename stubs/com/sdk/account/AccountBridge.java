package com.sdk.account;

/** Stand-in for the outside SDK's account bridge: it keeps the listener the app registers. */
public final class AccountBridge {
    public interface Listener {
    }

    public static Listener listener;

    public static void setListener(Listener value) {
        listener = value;
    }
}
