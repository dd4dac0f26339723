package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled animatable value of a layer model. */
public class AnimatableTransform {
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new BaseKeyframeAnimation<>();
    }
}
