/*
 * Keeps one shared PollingTask on a single-thread scheduler. start() creates and schedules it on
 * the first call only, and later calls return at once. Each run records ActivityTracker's
 * readiness as the finished flag before handing over to PollingTask's own run.
 */
package app.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import api.PollingTask;
import app.settings.ActivityTracker;

/** Runs the SDK's start-up poll: once a second until the SDK is ready, 50 times at most. */
public class TaskManager {
    private static final TaskManager instance = new TaskManager();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private PollingTask task;

    public static TaskManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (task != null) {
            return;
        }
        task = new PollingTask() {
            @Override
            public void run() {
                setFinished(ActivityTracker.getInstance().isReady());
                super.run();
            }
        };
        // The first run comes one second after start, then one a second. The task is given the
        // future of its own schedule.
        task.setFuture(scheduler.scheduleAtFixedRate(task, 1, 1, TimeUnit.SECONDS));
    }
}
