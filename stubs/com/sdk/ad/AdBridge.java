package com.sdk.ad;

/** Stand-in for the outside SDK's ad bridge: it keeps the listener the app registers. */
public final class AdBridge {
    public interface Listener {
    }

    public static Listener listener;

    public static void setListener(Listener value) {
        listener = value;
    }
}
