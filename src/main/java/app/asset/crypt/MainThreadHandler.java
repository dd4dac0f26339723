/*
 * Posts runnables to one shared Handler from MainHandlerFactory; the nested holder creates it on
 * first use, because its static field is initialized only when HandlerHolder is first accessed.
 */
package app.asset.crypt;

import android.os.Handler;

import app.core.app.asset.MainHandlerFactory;

public class MainThreadHandler {
    public static class HandlerHolder {
        public static final Handler handler = MainHandlerFactory.createHandler();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static void post(Runnable runnable) {
        HandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }
}
