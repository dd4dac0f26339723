package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the uploads when the connectivity changes. The first broadcast is the sticky one that registering
 * delivers at once, so it only marks the receiver as registered.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public ConnectivityReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RetryHandler.getRegistered(retryHandler).getAndSet(true)) {
            new StartupRunnable(this).run();
        }
    }
}
