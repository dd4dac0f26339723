/*
 * Classifies a screen as large when the configuration's size bits reach the large bucket, which
 * also counts extra-large screens.
 */
package app.sdk.common.util.display;

import android.app.Activity;
import android.content.res.Configuration;

public class TabletUtil {
    /** True on a large screen. */
    public static boolean isTablet(Activity activity) {
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
