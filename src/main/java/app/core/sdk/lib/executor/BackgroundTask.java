package app.core.sdk.lib.executor;

/** Work for the background pool. */
public abstract class BackgroundTask implements Runnable {
    public abstract void doInBackground();

    @Override
    public void run() {
        doInBackground();
    }
}
