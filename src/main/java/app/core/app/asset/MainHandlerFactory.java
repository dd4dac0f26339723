/*
 * Makes a new Handler bound to the main looper, for posting work to the UI thread.
 */
package app.core.app.asset;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerFactory {
    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
