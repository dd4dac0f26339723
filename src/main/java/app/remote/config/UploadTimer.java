/*
 * Runs a repeating main-thread task that flushes the report cache every minute between start and
 * stop. The running flag keeps a second start from posting a parallel chain.
 */
package app.remote.config;

import app.analytics.bridge.report.cache.CacheSync;
import app.asset.crypt.MainThreadHandler;
import app.core.base.SingletonBase;

/** The stats pipeline's upload timer: while it runs, the cache is flushed and uploaded once a minute. */
public class UploadTimer extends SingletonBase implements Runnable {
    private static final long PERIOD_MS = 60_000;

    private boolean running;

    public static UploadTimer getTimer() {
        return (UploadTimer) SingletonBase.getInstance(UploadTimer.class);
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            // The first flush comes one full period after start, not immediately.
            MainThreadHandler.postDelayed(this, PERIOD_MS);
        }
    }

    public synchronized void stop() {
        running = false;
        MainThreadHandler.getHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        CacheSync.getInstance().flush();
        // Each run reposts itself, so the chain continues until stop removes the pending callback.
        MainThreadHandler.postDelayed(this, PERIOD_MS);
    }
}
