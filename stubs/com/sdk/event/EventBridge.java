package com.sdk.event;

/** Stand-in for the outside SDK's event bridge: it keeps the listener the app registers. */
public final class EventBridge {
    public interface Listener {
    }

    public static Listener listener;

    public static void registerListener(Listener value) {
        listener = value;
    }
}
