package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's bundled animation composition: its layers, duration, start frame and frame rate. */
public class LottieComposition {
    public final List<Object> layers = new ArrayList<>();
    public float durationFrames;
    public float startFrame;
    public float frameRate = 30f;

    public List<Object> getLayers() {
        return layers;
    }

    public float b() {
        return durationFrames;
    }

    public float j() {
        return startFrame;
    }

    public float i() {
        return frameRate;
    }
}
