package app.pay.app.util.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Size;

public class ScreenUtil {
    /** The size of the activity's screen, in pixels. */
    public static Size getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
