package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Told when an activity of the app comes to the front or pauses, and when the whole app goes to the back. */
public interface ForegroundWatcher {
    void onActivityForeground(Activity activity);

    void onAppBackground();

    void onActivityPaused(Activity activity);

    void onStringEvent(String event);

    void onStringEventDismiss(String event);

    /** Has the watcher told of the application's activities from now on. */
    static void watch(Application application, final ForegroundWatcher watcher) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityResumed(Activity activity) {
                watcher.onActivityForeground(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                watcher.onActivityPaused(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    watcher.onAppBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
