package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's build values: its time unit (ms in a second) and cache size. */
public final class BuildConfigValues {
    public static final int TIME_UNIT = 1000;
    public static final int MAX_SIZE = 100;

    private BuildConfigValues() {
    }
}
