/*
 * Posted runnables run in order on one looper thread, which is created on first use. Each post,
 * and the creation of the thread, writes the calling thread's id to the debug log.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.StringDecoder2;

public class LoggingWorker {
    /**
     * Volatile, so a thread that sees the handler as non-null outside the lock also sees it fully
     * built; the double-checked creation below relies on this.
     */
    private static volatile Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 218);
    private static final String logTag = StringDecoder.decode(new byte[]{}, 89);

    public static void initHandler() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 241) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 46) + Thread.currentThread().getId());
        initHandler();
        handler.post(runnable);
    }
}
