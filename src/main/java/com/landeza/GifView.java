/*
 * Plays an animated Movie by drawing one looping frame per onDraw while playing is true, then
 * scheduling the next draw at once. onMeasure derives per-axis scale factors and the scaled size,
 * onLayout turns that size into centering offsets, and onDraw applies both, so a movie must be set
 * before measuring to be sized. Setting startTime to 0 restarts playback from the first frame on
 * the next draw.
 */
package com.landeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {
    public Movie movie;

    public long startTime;
    public boolean playing;

    public float scaleX;
    public float scaleY;

    public int scaledWidth;
    public int scaledHeight;

    public float offsetX;
    public float offsetY;

    public Paint paint = new Paint();

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!playing) {
            return;
        }

        final long uptimeMillis = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = uptimeMillis;
        }

        if (movie != null) {
            paint.setAntiAlias(true);

            int duration = movie.duration();

            // A zero duration would make the modulo below divide by zero, so a one-second cycle is
            // used instead.
            if (duration == 0) {
                duration = 1000;
            }

            // Elapsed time wraps within the cycle: started at 1000, now 3500, duration 1000 gives
            // frame time 500.
            final int relTime = (int) ((uptimeMillis - startTime) % duration);

            movie.setTime(relTime);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
            } else {
                //noinspection deprecation
                canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            }

            canvas.scale(scaleX, scaleY);
            // The canvas is scaled, so offsets are divided back into movie units: offsetX 20 at
            // scaleX 2 becomes 10 and lands at 20 pixels.
            movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
            canvas.restore();

            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        offsetX = (getWidth() - scaledWidth) / 2.0f;
        offsetY = (getHeight() - scaledHeight) / 2.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        if (movie != null) {
            float scaleX = 1;
            float scaleY = 1;

            width = movie.width();
            height = movie.height();

            // EXACTLY and AT_MOST both stretch to the given size: a movie 100 wide under a 300
            // spec gets scaleX 3 and scaledWidth 300, while UNSPECIFIED keeps scale 1.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int measureSize = MeasureSpec.getSize(widthMeasureSpec);
                scaleX = (float) measureSize / width;
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int measureSize = MeasureSpec.getSize(heightMeasureSpec);
                scaleY = (float) measureSize / height;
            }

            this.scaleX = scaleX;
            this.scaleY = scaleY;

            width *= scaleX;
            scaledWidth = width;

            height *= scaleY;
            scaledHeight = height;
        } else {
            width = getSuggestedMinimumWidth();
            height = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(width, height);
    }
}
