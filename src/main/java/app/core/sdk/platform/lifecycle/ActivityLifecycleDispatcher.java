/*
 * Static hooks the host activity calls from its own lifecycle callbacks; each passes the activity
 * to a fixed list of receivers in a fixed order. Create and resume also start or resume page
 * statistics. Pause reaches the tracker but not the stats, destroy reaches neither, and only
 * AgentManager hears new intents.
 */
package app.core.sdk.platform.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.sdk.core.social.AgentManager;
import com.talmetec.router.EventRouter;

import app.modules.registry.ModuleRegistry;
import app.remote.config.StatManager;
import app.sdk.core.ModuleLoader;
import app.settings.ActivityTracker;

/** Hands the game activity's lifecycle on to each part that follows it (their activityOn* methods). */
public class ActivityLifecycleDispatcher {
    public static void onCreate(Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.activityOnCreate(activity);
        ModuleRegistry.onActivityCreate(activity);
        AgentManager.getInstance().activityOnCreate(activity);
        EventRouter.getInstance().activityOnCreate(activity);
        StatManager.getInstance().onPageStart(activity);
        // Checked after every receiver has seen onCreate, so the dialog opens over an activity
        // already known to the tracker.
        if (!tracker.isPrivacyAccepted()) {
            tracker.showPolicyDialog();
        }
    }

    public static void onResume(Activity activity) {
        ActivityTracker.getInstance().activityOnResume(activity);
        ModuleRegistry.onActivityResume(activity);
        AgentManager.getInstance().activityOnResume(activity);
        EventRouter.getInstance().activityOnResume(activity);
        StatManager.getInstance().onPageResume(activity);
    }

    public static void onPause(Activity activity) {
        ActivityTracker.getInstance().activityOnPause(activity);
        ModuleRegistry.onActivityPause(activity);
        AgentManager.getInstance().activityOnPause(activity);
        EventRouter.getInstance().activityOnPause(activity);
    }

    public static void onDestroy(Activity activity) {
        ModuleRegistry.onActivityDestroy(activity);
        AgentManager.getInstance().activityOnDestroy(activity);
        EventRouter.getInstance().activityOnDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        AgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    /**
     * Unlike the other hooks, results also reach ModuleLoader, while ModuleRegistry and the
     * tracker do not see them.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        EventRouter.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        ModuleLoader.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
