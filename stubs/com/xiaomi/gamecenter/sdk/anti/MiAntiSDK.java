package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/**
 * Stand-in for the anti-addiction engine, which is outside code: it keeps the app's context and the activity in
 * front, and once started for a player who is not of age, counts their play time. When the allowed time is used
 * up it asks the game whether the player has passed a check that lifts the lock, and if not tells the game's
 * callback that time is out, on the main thread, as the service would, and again each time an activity comes to
 * the front, until another player, or the player as of age, is set.
 */
public final class MiAntiSDK {
    private static final String TAG = "MiAntiSDK";
    /** Play time allowed to a player under age in one start. */
    public static long minorPlayMillis = 60 * 60 * 1000L;

    private static Context context;
    private static Activity activity;
    private static UserInfo userInfo;
    private static volatile boolean timedOut;
    private static SDKConnection.Callback callback;
    private static AppAntiStateChangeListener.StateChangeCallback stateCallback;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable timeUp = MiAntiSDK::timeUp;

    private MiAntiSDK() {
    }

    public static void init(Context ctx, SDKConnection.Callback timeoutCallback,
                            AppAntiStateChangeListener.StateChangeCallback verifyCallback) {
        context = ctx.getApplicationContext();
        callback = timeoutCallback;
        stateCallback = verifyCallback;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                activity = resumed;
                if (timedOut) {
                    handler.post(MiAntiSDK::tellTimeout);
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (activity == destroyed) {
                    activity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static synchronized void setUserInfo(UserInfo info) {
        boolean otherPlayer = userInfo != null && (info == null || !userInfo.getUid().equals(info.getUid()));
        if (otherPlayer || (info != null && info.isAdult())) {
            handler.removeCallbacks(timeUp);
            timedOut = false;
        }
        userInfo = info;
    }

    public static synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    /** Starts counting for the player set, if they are under age; the package is the game's. */
    public static synchronized void start(String packageName) {
        handler.removeCallbacks(timeUp);
        if (userInfo != null && !userInfo.isAdult()) {
            Log.i(TAG, "counting play time of " + userInfo + " in " + packageName);
            handler.postDelayed(timeUp, minorPlayMillis);
        }
    }

    private static void timeUp() {
        AppExecutors.getInstance().getExecutor().execute(() -> {
            boolean passed = stateCallback != null && stateCallback.verifyPassed();
            UserInfo player = getUserInfo();
            final boolean lifted = passed && player != null && player.isAdult();
            if (!lifted) {
                timedOut = true;
                handler.post(MiAntiSDK::tellTimeout);
            }
        });
    }

    private static void tellTimeout() {
        if (!timedOut || callback == null) {
            return;
        }
        try {
            callback.onTimeout();
        } catch (RuntimeException e) {
            Log.e(TAG, "the game's timeout callback failed", e);
        }
    }
}
