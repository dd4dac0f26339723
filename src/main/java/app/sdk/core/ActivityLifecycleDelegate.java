package app.sdk.core;

import android.app.Activity;

import java.util.HashMap;

import app.core.base.SingletonBase;
import app.remote.config.StatManager;
import app.stats.core.UsageTimer;

/**
 * The module loader's session and key-behaviour tracker: it times the play while the game is in front
 * (UsageTimer keeps the totals) and hands each key behaviour of the player, with the active flag, to the stats
 * pipeline.
 */
public class ActivityLifecycleDelegate extends SingletonBase {
    private UsageTimer usageTimer = new UsageTimer();
    private int flag = 0;

    public static ActivityLifecycleDelegate getInstance() {
        return (ActivityLifecycleDelegate) SingletonBase.getInstance(ActivityLifecycleDelegate.class);
    }

    /** The session starts from the play time that the store keeps. */
    public void init() {
        usageTimer = new UsageTimer();
    }

    public void onCreate() {
        usageTimer.onResume();
    }

    public void onResume() {
        usageTimer.onResume();
    }

    public void onPause() {
        try {
            usageTimer.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Nothing is timed once the page is gone. */
    public void onDestroy(Activity activity) {
        usageTimer.clearStartTime();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void event(String eventName, HashMap<String, String> params) {
        HashMap<String, Object> report = new HashMap<String, Object>(params);
        report.put("active_flag", flag);
        StatManager.getInstance().recordEvent(eventName, report);
    }
}
