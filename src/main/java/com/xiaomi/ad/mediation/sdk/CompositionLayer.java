/*
 * A layer that owns a list of child layers built from layer models and forwards visibility,
 * drawing, bounds, progress and key-path lookups to them. The constructor builds the children,
 * pairs each matted layer with its matte, and then links parents by id. drawLayer draws the list
 * from its end to its start, either into an offscreen layer or onto a saved canvas state.
 * setProgress converts the incoming progress, through time remapping when a remap animation
 * exists, before passing it to every child.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class CompositionLayer extends BaseLayer {
    /**
     * Holds the children in model order, without matte layers. hasMatte defaults to true, and
     * timeRemapAnimation stays null unless the model has remapping or a TIME_REMAP callback is
     * added.
     */
    public final List<BaseLayer> layers = new ArrayList<>();
    public final RectF layerBoundsTemp = new RectF();
    public final RectF layerBounds = new RectF();
    public final Paint layerPaint = new Paint();
    public boolean hasMatte = true;
    public BaseKeyframeAnimation<Float, Float> timeRemapAnimation;

    public CompositionLayer(com.bytedance.adsdk.lottie.v lottieDrawable, com.bytedance.adsdk.lottie.d.d.tg layerModel, List<com.bytedance.adsdk.lottie.d.d.tg> layerModels, LottieComposition composition) {
        super(lottieDrawable, layerModel);
        AnimatableTransform timeRemapping = layerModel.m();
        if (timeRemapping != null) {
            this.timeRemapAnimation = timeRemapping.createAnimation();
            this.addAnimation(this.timeRemapAnimation);
            this.timeRemapAnimation.addUpdateListener(this);
        } else {
            this.timeRemapAnimation = null;
        }

        // Keyed by each layer's h() id. The map also holds matte layers, so they can still serve
        // as parents.
        LongSparseArray layerMap = new LongSparseArray<>(composition.getLayers().size());
        BaseLayer mattedLayer = null;

        int i;
        com.bytedance.adsdk.lottie.d.d.tg childModel;
        BaseLayer layer;
        // The models are walked backward. For models [A, B] where B's v() is ADD or INVERT, B is
        // added to layers first and A becomes B's matte, so A is never added to layers. Inserting
        // at index 0 keeps the list in model order.
        for (i = layerModels.size() - 1; i >= 0; --i) {
            childModel = layerModels.get(i);
            layer = BaseLayer.create(this, childModel, lottieDrawable, composition);
            // A null from create is skipped, so it neither joins the list nor takes a pending
            // matte.
            if (layer != null) {
                layerMap.put(layer.getLayerModel().h(), layer);
                if (mattedLayer != null) {
                    // the layer right after a matted one becomes its matte
                    mattedLayer.setMatteLayer(layer);
                    mattedLayer = null;
                } else {
                    this.layers.add(0, layer);
                    switch (childModel.v()) {
                    case ADD:
                    case INVERT:
                        mattedLayer = layer;
                    default:
                    }
                }
            }
        }

        // Parents are linked in a second pass so that the lookup by b() finds any layer, whatever
        // its position. When no layer has that id, the child is left without a parent.
        for (i = 0; i < layerMap.size(); ++i) {
            layer = (BaseLayer) layerMap.get(layerMap.keyAt(i));
            if (layer != null) {
                BaseLayer parentLayer = (BaseLayer) layerMap.get(layer.getLayerModel().b());
                if (parentLayer != null) {
                    layer.setParentLayer(parentLayer);
                }
            }
        }

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        for (BaseLayer layer : this.layers) {
            layer.setVisible(visible);
        }

    }

    public void setHasMatte(boolean hasMatte) {
        this.hasMatte = hasMatte;
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Trace.beginSection(StringDecoder.decode(new byte[]{}, 221));
        this.layerBounds.set(0.0F, 0.0F, this.layerModel.q(), this.layerModel.x());
        parentMatrix.mapRect(this.layerBounds);

        // Example: with parentAlpha 128 and two overlapping children, drawing each child at 128
        // would darken the overlap. The offscreen layer composites the children first and then
        // fades them once, which is why the children then receive 255.
        boolean offscreen = this.lottieDrawable.l() && this.layers.size() > 1 && parentAlpha != 255;

        if (offscreen) {
            this.layerPaint.setAlpha(parentAlpha);
            CanvasUtils.saveLayer(canvas, this.layerBounds, this.layerPaint);
        } else {
            // Each branch pushes exactly one saved state, matching the single restore after the
            // loop.
            canvas.save();
        }

        if (offscreen) {
            parentAlpha = 255;
        }

        for (int i = this.layers.size() - 1; i >= 0; --i) {
            // Clipping is skipped only when hasMatte is false and r() equals the decoded constant.
            // When clipRect leaves nothing visible, that child is not drawn.
            boolean clip = this.hasMatte || !StringDecoder.decode(new byte[]{}, 79).equals(this.layerModel.r());

            if (!clip || this.layerBounds.isEmpty() || canvas.clipRect(this.layerBounds)) {
                this.layers.get(i).draw(canvas, parentMatrix, parentAlpha);
            }
        }

        canvas.restore();
        Trace.endSection(XorDecoder.decodeXor(new byte[]{}, 59));
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);

        for (int i = this.layers.size() - 1; i >= 0; --i) {
            // The temporary rect is cleared for each child so that one child's bounds cannot leak
            // into the next union. Children are measured against boundsMatrix, with parents
            // applied.
            this.layerBoundsTemp.set(0.0F, 0.0F, 0.0F, 0.0F);
            this.layers.get(i).getBounds(this.layerBoundsTemp, this.boundsMatrix, true);
            outBounds.union(this.layerBoundsTemp);
        }

    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // A null callback only clears the callback on the existing remap animation. A non-null
        // callback replaces the field with a callback-driven animation that is registered as a
        // listener and added.
        if (property == LottieProperty.TIME_REMAP) {
            if (callback == null) {
                if (this.timeRemapAnimation != null) {
                    this.timeRemapAnimation.setValueCallback((LottieValueCallback) null);
                }
            } else {
                this.timeRemapAnimation = new ValueCallbackKeyframeAnimation<>(callback);
                this.timeRemapAnimation.addUpdateListener(this);
                this.addAnimation(this.timeRemapAnimation);
            }
        }

    }

    @Override
    public void setProgress(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float progress) {
        super.setProgress(progress);
        if (this.timeRemapAnimation != null) {
            // Adding 0.01 keeps the divisor non-zero when b() is 0. Example: value 2, i() 30, j()
            // 0 and b() 59.99 give (60 - 0) / 60 = 1.0.
            float duration = this.lottieDrawable.w().b() + 0.01F;
            float startOffset = this.layerModel.f().j();
            progress = (this.timeRemapAnimation.getValue() * this.layerModel.f().i() - startOffset) / duration;
        }

        if (this.timeRemapAnimation == null) {
            // Without remapping, the start offset d() is subtracted instead. Example: 0.5 - 0.1 =
            // 0.4.
            progress -= this.layerModel.d();
        }

        if (this.layerModel.a() != 0.0F && !XorDecoder.decodeXor(new byte[]{}, 46).equals(this.layerModel.r())) {
            // Guarded against division by zero. Continuing the example, 0.4 / 2 = 0.2, and every
            // child receives that same value.
            progress /= this.layerModel.a();
        }

        for (int i = this.layers.size() - 1; i >= 0; --i) {
            this.layers.get(i).setProgress(progress);
        }

    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Children are searched in list order at the same depth, and any matches are added to the
        // shared accumulator.
        for (int i = 0; i < this.layers.size(); ++i) {
            this.layers.get(i).findKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }

    }
}
