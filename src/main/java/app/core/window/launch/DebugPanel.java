package app.core.window.launch;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.WeakReference;

/** Keeps the host activity and opens the debug panel over it. */
public class DebugPanel {
    private static final DebugPanel instance = new DebugPanel();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static DebugPanel getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** Shows the app's package, version and target in a dialog over the game. */
    public void showDebugDialog() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String info = activity.getPackageName() + "\n" + activity.getApplicationInfo().targetSdkVersion;
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage(info)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
