package com.bytedance.adsdk.lottie;

import com.xiaomi.ad.mediation.sdk.LottieComposition;

/** Stand-in for the ad SDK's bundled animation drawable: its composition and whether layers draw offscreen. */
public class v {
    public boolean offscreen;
    public LottieComposition composition = new LottieComposition();

    public boolean l() {
        return offscreen;
    }

    public LottieComposition w() {
        return composition;
    }
}
