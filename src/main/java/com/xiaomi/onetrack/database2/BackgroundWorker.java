/*
 * Runs submitted tasks one at a time on a single background thread, which is created on the first
 * post and then reused for the life of the process.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;

import app.codec.text.impl.table.bytes.StringDecoder2;

public class BackgroundWorker {
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 177);
    private static final String logTag = StringDecoder2.decode(new byte[]{}, 66);

    /**
     * Double-checked creation, so two first callers cannot start two threads.
     */
    private static void initHandler() {
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        initHandler();
        handler.post(runnable);
    }
}
