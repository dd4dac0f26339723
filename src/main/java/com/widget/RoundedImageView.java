/*
 * Draws the view's drawable clipped to a rounded rectangle. The constructor reads the corner
 * radius from a styled attribute. Each onDraw turns the current drawable into a bitmap, wraps it
 * in a clamped BitmapShader scaled to cover the view, and fills a rounded rect of the view's size
 * with it, so a radius set with setRadius shows on the next draw.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ex.wdxys.mi.R;

/**
 * 圆角ImageView
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels; the constructor replaces this default with the attribute value,
     * which is 0 when the attribute is absent.
     */
    private int radius = 10;
    private BitmapShader shader;
    private Matrix matrix;
    /**
     * Reused across draws; only its shader is swapped on each onDraw.
     */
    private Paint paint;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);

        // 硬件加速兼容性
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The one-element array puts the attribute at index 0, which is the index read below;
        // recycle returns the TypedArray to the system pool.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.is2});
        radius = ta.getDimensionPixelOffset(0, 0);
        ta.recycle();

    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            // The drawable's own bitmap is returned, so its size, not the view's, drives the scale
            // in onDraw.
            return bd.getBitmap();
        }
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is rendered at
        // the view's size, so a 200x100 view gives a 200x100 bitmap.
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // A negative radius from setRadius is clamped here, which draws square corners.
        if (radius < 0) {
            radius = 0;
        }
        Bitmap b = toBitmap(drawable);
        shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int bw = b.getWidth();
        int bh = b.getHeight();
        float scale = 1.0f;
        if (bw != getWidth() || bh != getHeight()) {
            // The larger ratio makes the bitmap cover both sides, anchored at the top-left: a
            // 100x50 bitmap in a 200x200 view gives max(2.0, 4.0) = 4.0, so it becomes 400x200 and
            // the right half is cut off.
            scale = Math.max(getWidth() * 1.0f / bw, getHeight() * 1.0f / bh);
        }
        matrix.setScale(scale, scale);

        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // 绘制圆角矩形
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    /**
     * No invalidate is called, so the new value appears only when the view next redraws.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
