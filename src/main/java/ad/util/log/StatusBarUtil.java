package ad.util.log;

import android.content.Context;

public class StatusBarUtil {
    /** The system's status bar height in pixels, 0 when it gives none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
