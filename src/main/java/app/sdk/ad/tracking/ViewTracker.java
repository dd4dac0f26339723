package app.sdk.ad.tracking;

import android.view.View;

import ad.util.log.AdLogger;

public class ViewTracker {
    /** Notes when the ad's media view is laid out on the screen, with its size. */
    public static void track(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                AdLogger.i("ViewTracker", "media shown " + (right - left) + "x" + (bottom - top));
            }
        });
    }
}
