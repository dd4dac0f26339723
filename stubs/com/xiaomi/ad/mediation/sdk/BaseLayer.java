package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's bundled animation layer base: its model, animations, matte, parent and visibility. */
public abstract class BaseLayer implements BaseKeyframeAnimation.AnimationListener {
    public final v lottieDrawable;
    public final tg layerModel;
    public final Matrix boundsMatrix = new Matrix();
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
    public BaseLayer matteLayer;
    public BaseLayer parentLayer;
    public boolean visible = true;
    public float progress;

    public BaseLayer(v lottieDrawable, tg layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    /** A layer for the model: the stand-in has no layer kinds of its own, so none. */
    public static BaseLayer create(CompositionLayer parent, tg model, v drawable, LottieComposition composition) {
        // This stub gives null for every model, unlike Lottie, which builds a layer of the model's
        // kind.
        return null;
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        animations.add(animation);
    }

    public void setMatteLayer(BaseLayer layer) {
        matteLayer = layer;
    }

    public void setParentLayer(BaseLayer layer) {
        parentLayer = layer;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (visible) {
            drawLayer(canvas, parentMatrix, parentAlpha);
        }
    }

    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }

    /**
     * Empty in this stub, so the callback is dropped, whereas Lottie's base layer hands it to the
     * layer's transform.
     */
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    public void findKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

    @Override
    public void onValueChanged() {
    }
}
