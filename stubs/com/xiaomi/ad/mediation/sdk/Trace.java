package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled trace sections: it counts the open ones. */
public final class Trace {
    public static int depth;

    private Trace() {
    }

    public static void beginSection(String name) {
        depth++;
    }

    public static void endSection(String name) {
        depth--;
    }
}
