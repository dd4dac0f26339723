package app.asset.crypt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/** Screen facts for the ad views. */
public class AdFactory {
    /** The screen's width and height in pixels. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }

    /** The app's name and version, as the ads name it. */
    public static AdSettings createSettings(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return new AdSettings(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())),
                version);
    }

    public static IntPair getPair(Context context) {
        return getScreenSize(context);
    }

    public static IntPair getAdLimits(Context context) {
        return getScreenSize(context);
    }
}
