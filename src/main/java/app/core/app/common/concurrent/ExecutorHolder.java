package app.core.app.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one pool that runs the app's background work. */
public class ExecutorHolder {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
