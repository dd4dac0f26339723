package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled animated value that a callback supplies. */
public class ValueCallbackKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public ValueCallbackKeyframeAnimation(LottieValueCallback<?> callback) {
        setValueCallback(callback);
    }
}
