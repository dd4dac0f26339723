package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.AnimatableTransform;
import com.xiaomi.ad.mediation.sdk.LottieComposition;

/** Stand-in for the ad SDK's bundled animation layer model. */
public class tg {
    public enum Matte { NONE, ADD, INVERT }

    public long id;
    public long parentId = -1;
    public Matte matte = Matte.NONE;
    public float width;
    public float height;
    public float startProgress;
    public float timeStretch = 1f;
    public String name = "";
    public AnimatableTransform timeRemapping;
    public LottieComposition composition = new LottieComposition();

    public AnimatableTransform m() {
        return timeRemapping;
    }

    public long h() {
        return id;
    }

    public long b() {
        return parentId;
    }

    public Matte v() {
        return matte;
    }

    public float q() {
        return width;
    }

    public float x() {
        return height;
    }

    public String r() {
        return name;
    }

    public LottieComposition f() {
        return composition;
    }

    public float d() {
        return startProgress;
    }

    public float a() {
        return timeStretch;
    }
}
