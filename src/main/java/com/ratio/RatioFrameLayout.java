/*
 * Measures a frame whose one side is derived from the other through a width-to-height ratio, then
 * lets FrameLayout measure its children against the forced exact sizes. setRatio and
 * setScreenOrientation each store a value and request a new layout, so onMeasure runs again with
 * it.
 */
package com.ratio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that keeps width:height at its ratio: in landscape (orientation 0) its width follows its height, in
 * portrait (1) its height follows its width. A ratio of 0 leaves its size alone.
 */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;
    /**
     * Defaults to 1, so height follows width until this is set to 0; any value other than 0 acts
     * like 1.
     */
    private int screenOrientation = 1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below passes the parent's specs through unchanged, which also keeps the
        // width / ratio below from dividing by zero.
        if (ratio > 0) {
            // Orientation 0 takes height as the base only when the height spec has a size; with
            // height 0 it falls to the width branch. Example: height 300, ratio 1.5 gives width
            // 450.
            if (screenOrientation == 0 && MeasureSpec.getSize(heightMeasureSpec) > 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height * ratio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getSize(widthMeasureSpec) > 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                // Example: width 600, ratio 1.5 gives height 400; when both sizes are 0 the specs
                // reach super unchanged.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
