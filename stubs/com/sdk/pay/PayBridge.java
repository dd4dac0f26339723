package com.sdk.pay;

/** Stand-in for the outside SDK's pay bridge: it keeps the listener the app registers. */
public final class PayBridge {
    public interface Listener {
    }

    public static Listener listener;

    public static void setListener(Listener value) {
        listener = value;
    }
}
