package app.core.app.asset;

import android.os.Handler;
import android.os.Looper;

public class AdStatsManager {
    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
