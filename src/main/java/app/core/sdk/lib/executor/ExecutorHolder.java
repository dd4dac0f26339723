package app.core.sdk.lib.executor;

/** Runs background tasks on the app's one pool. */
public class ExecutorHolder {
    private static final ExecutorHolder instance = new ExecutorHolder();

    public static ExecutorHolder getInstance() {
        return instance;
    }

    public void execute(BackgroundTask task) {
        app.core.app.common.concurrent.ExecutorHolder.getExecutor().execute(task);
    }
}
