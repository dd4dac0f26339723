/*
 * Registers once for the application's activity callbacks and reports each activity to the
 * ActivityTracker when it is created and again each time it resumes, so returning to an earlier
 * activity makes it current again; other lifecycle events are ignored.
 */
package app.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.settings.ActivityTracker;

/** Follows every activity of the app, so the SDK always knows the one in front. */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
    private static final AppMonitor instance = new AppMonitor();

    private boolean registered;

    public static AppMonitor getInstance() {
        return instance;
    }

    /**
     * The flag keeps a second init from registering again, which would deliver each callback
     * twice.
     */
    public synchronized void init(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.getInstance().trackActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.getInstance().trackActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
