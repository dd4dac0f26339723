package app.core.sdk.platform.host;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity that hosts the game, so intents aimed at it can be told apart. */
public class HostActivityRegistry {
    private static final HostActivityRegistry instance = new HostActivityRegistry();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private String activityClassName = "";

    public static HostActivityRegistry getInstance() {
        return instance;
    }

    public void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        activityClassName = activity.getClass().getName();
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public String getActivityClassName() {
        return activityClassName;
    }
}
