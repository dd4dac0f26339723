package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The client's background threads: a pool for its tasks, one thread for the talks with the service. */
public final class AppExecutors {
    private static final AppExecutors sInstance = new AppExecutors();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ExecutorService serviceExecutor = Executors.newFixedThreadPool(1);

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return sInstance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ExecutorService getServiceExecutor() {
        return serviceExecutor;
    }
}
