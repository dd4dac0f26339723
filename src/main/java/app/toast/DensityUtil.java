package app.toast;

import android.app.Activity;

public class DensityUtil {
    /** The activity's screen width in pixels, at most the given width. */
    public static int getWidth(Activity activity, int maxWidth) {
        return Math.min(activity.getResources().getDisplayMetrics().widthPixels, maxWidth);
    }
}
