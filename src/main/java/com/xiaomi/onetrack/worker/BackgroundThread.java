/*
 * Lazily starts one HandlerThread and runs every posted Runnable on its looper, one at a time in
 * posting order.
 */
package com.xiaomi.onetrack.worker;

import android.os.Handler;
import android.os.HandlerThread;

import app.codec.text.impl.table.StringDecoder;

public class BackgroundThread {
    private static String threadName = StringDecoder.decode(new byte[]{}, 61);
    private static final String TAG = StringDecoder.decode(new byte[]{}, 25);
    private static volatile Handler handler = null;

    /**
     * Double-checked locking on the volatile handler lets concurrent first callers create only one
     * thread, and that thread is never quit.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }
}
