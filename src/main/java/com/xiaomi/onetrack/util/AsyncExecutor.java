package com.xiaomi.onetrack.util;

import app.core.app.common.concurrent.ExecutorHolder;

/** Runs the analytics part's background work on the app's one pool. */
public class AsyncExecutor {
    public static void execute(Runnable runnable) {
        ExecutorHolder.getExecutor().execute(runnable);
    }
}
