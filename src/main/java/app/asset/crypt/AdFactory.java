package app.asset.crypt;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen facts for the ad views. */
public class AdFactory {
    /** The screen's width and height in pixels. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    public static IntPair getPair(Context context) {
        return getScreenSize(context);
    }

    public static IntPair getAdLimits(Context context) {
        return getScreenSize(context);
    }
}
