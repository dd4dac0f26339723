/*
 * Fits a label's text to its width at draw time. onMeasure records the width the parent offers,
 * minus a margin. onDraw measures the string by summing per-character widths, scales the text size
 * down in proportion when the string overflows, clamps the size between the minimum and maximum,
 * and applies it in pixels before drawing. The defaults are 8, 14 and 6 dp, and three styled
 * attributes can override them.
 */
package app.ui.base.widget.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ex.wdxys.mi.R;

import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.core.base.common.util.Logger;

// TextView that shrinks its text size to fit the measured width, clamped between min and max sizes.
@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {
    /**
     * Width from the last onMeasure minus the margin, in pixels; onDraw compares the text against
     * it.
     */
    private int availableWidth;
    private float minTextSize = 4.0f;
    private float maxTextSize = 10.0f;
    private float margin = 6.0f;

    public AutoFitTextView(Context context) {
        this(context, null);
        init(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        init(context, attributeSet);
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Converts the defaults from dp to pixels, replacing the field initializers.
        this.minTextSize = TextLines.dpToPx(context, 8.0f);
        this.maxTextSize = TextLines.dpToPx(context, 14.0f);
        this.margin = TextLines.dpToPx(context, 6.0f);
        if (attributeSet != null) {
            // getDimension reads by position in this array: 0 is the margin, 1 the maximum size, 2
            // the minimum size.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.b9a, R.attr.vcx, R.attr.ua});
            this.minTextSize = attributes.getDimension(2, this.minTextSize);
            this.maxTextSize = attributes.getDimension(1, this.maxTextSize);
            this.margin = attributes.getDimension(0, this.margin);
            attributes.recycle();
        }
    }

    /**
     * Each character's width is rounded up before summing, so the total can slightly exceed the
     * string's real width, which shrinks the text a little sooner. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int length = text.length();
        float[] widths = new float[length];
        int width = 0;
        paint.getTextWidths(text, widths);
        for (int i = 0; i < length; i++) {
            width += (int) Math.ceil(widths[i]);
        }
        return width;
    }

    public float getmMargin() {
        return this.margin;
    }

    public float getmMaxTextSize() {
        return this.maxTextSize;
    }

    public float getmMinTextSize() {
        return this.minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        // Measured at the current size, which is whatever the previous draw set.
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        if (textWidth > this.availableWidth) {
            // Scales the size by the ratio of available width to text width: text 200 px wide at
            // size 40 with 150 px available gives 150 / (200 / 40) = 30.
            textSize = (this.availableWidth / (textWidth / textSize));
        }
        if (textSize < this.minTextSize) {
            textSize = this.minTextSize;
        }
        // The maximum is checked last, so it wins if the minimum is set above it.
        if (textSize > this.maxTextSize) {
            textSize = this.maxTextSize;
        }
        Logger.logLine(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 69) + textSize);
        Logger.logLine(StringDecoder.decode(new byte[]{}, 144), XorDecoder.decodeXor(new byte[]{}, 79) + this.maxTextSize);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is applied in pixels, matching the
        // pixel values used above.
        setTextSize(0, textSize);
        super.onDraw(canvas);
    }

    @Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is taken from the width the parent offers, not from the view's measured
        // width.
        this.availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - this.margin);
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
