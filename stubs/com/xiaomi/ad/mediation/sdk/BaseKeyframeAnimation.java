package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's bundled animated value: its value, a callback that may supply it, its listeners. */
public class BaseKeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<AnimationListener> listeners = new ArrayList<>();
    public LottieValueCallback<?> valueCallback;
    public A value;

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(LottieValueCallback<?> callback) {
        valueCallback = callback;
    }

    public A getValue() {
        return value;
    }
}
