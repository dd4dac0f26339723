/*
 * Draws text with a black outline by keeping a hidden second TextView whose paint strokes the
 * glyph edges, drawing it first and this view's normal fill on top. Each measure pass copies this
 * view's text into the inner view when the two differ, and measure specs, layout bounds and layout
 * params are passed on so both render in the same box.
 */
package com.fenvevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlineTextView extends TextView {

    private TextView innerView;

    public OutlineTextView(Context context) {
        super(context);
        innerView = new TextView(context);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerView = new TextView(context, attrs);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint innerViewPaint = innerView.getPaint();
        innerViewPaint.setStrokeWidth(2);
        innerViewPaint.setStyle(Paint.Style.STROKE);
        innerView.setTextColor(Color.BLACK);
        // Gravity is copied once here, so later gravity changes on this view are not mirrored in
        // the outline.
        innerView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke goes down first so the fill covers its inner half, leaving only the outer rim
        // visible.
        innerView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        innerView.layout(l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence outlineText = innerView.getText();
        CharSequence text = getText();
        // Skipping equal text avoids resetting the inner view and forcing a redraw on every
        // measure pass.
        if (outlineText == null || !outlineText.equals(text)) {
            innerView.setText(getText());
            postInvalidate();
        }
        innerView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerView.setLayoutParams(params);
    }
}
