package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.crypto.RemoteConfig;

/** Makes sure the transport key is there (fetching it if need be) before the restarted uploads ask for it. */
public class StartupTask implements Runnable {
    public final RetryHandler retryHandler;

    public StartupTask(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void run() {
        RemoteConfig.getInstance().getValues();
    }
}
