package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled value callback. */
public class LottieValueCallback<T> {
    public T value;
}
