package app.core.sdk.platform.lifecycle;

import android.app.Activity;
import android.content.Intent;

/** Hands the game activity's lifecycle on to each part that follows it (their activityOn* methods). */
public class ActivityLifecycleDispatcher {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
