package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled animatable properties. */
public final class LottieProperty {
    public static final Float TIME_REMAP = 0f;

    private LottieProperty() {
    }
}
