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
import app.core.base.common.util.Logger2;

// TextView that shrinks its text size to fit the measured width, clamped between min and max sizes.
@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {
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

    public AutoFitTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.minTextSize = TextLines.dpToPx(context, 8.0f);
        this.maxTextSize = TextLines.dpToPx(context, 14.0f);
        this.margin = TextLines.dpToPx(context, 6.0f);
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.b9a, R.attr.vcx, R.attr.ua});
            this.minTextSize = obtainStyledAttributes.getDimension(2, this.minTextSize);
            this.maxTextSize = obtainStyledAttributes.getDimension(1, this.maxTextSize);
            this.margin = obtainStyledAttributes.getDimension(0, this.margin);
            obtainStyledAttributes.recycle();
        }
    }

    public int measureTextWidth(Paint paint, String str) {
        if (str == null || str.length() <= 0) {
            return 0;
        }
        int length = str.length();
        float[] fArr = new float[length];
        int i = 0;
        paint.getTextWidths(str, fArr);
        for (int i2 = 0; i2 < length; i2++) {
            i += (int) Math.ceil((double) fArr[i2]);
        }
        return i;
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
        float measureTextWidth = (float) measureTextWidth(getPaint(), getText().toString());
        if (measureTextWidth > ((float) this.availableWidth)) {
            textSize = (((float) this.availableWidth) / (measureTextWidth / textSize));
        }
        float f = this.minTextSize;
        if (textSize < f) {
            textSize = f;
        }
        float f2 = this.maxTextSize;
        if (textSize > f2) {
            textSize = f2;
        }
        Logger2.logLine(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 69) + textSize);
        Logger2.logLine(StringDecoder.decode(new byte[]{}, 144), XorDecoder.decodeXor(new byte[]{}, 79) + this.maxTextSize);
        setTextSize(0, textSize);
        super.onDraw(canvas);
    }

    @Override 
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.availableWidth = (int) (((float) MeasureSpec.getSize(i)) - this.margin);
    }

    public void setmMargin(float f) {
        this.margin = f;
    }

    public void setmMaxTextSize(float f) {
        this.maxTextSize = f;
    }

    public void setmMinTextSize(float f) {
        this.minTextSize = f;
    }
}
