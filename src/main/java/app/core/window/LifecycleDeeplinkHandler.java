/*
 * Bridges a host activity's lifecycle callbacks to a LifecycleRegistry and to
 * ActivityLifecycleDispatcher, and adds game-specific work on top. The activity attached to
 * HostActivityRegistry in onCreate is the one later read back by onDestroy and
 * onWindowFocusChanged, so onCreate must run first. On resume and on new intents it turns intent
 * extras and URI query parameters into string deeplink params stored in SessionConfig. Each resume
 * also tries to show an ad, unless the session's hide-ad flag is set.
 */
package app.core.window;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import ad.base.core.AdController;
import app.core.sdk.platform.host.HostActivityRegistry;
import app.core.sdk.platform.lifecycle.ActivityLifecycleDispatcher;
import app.core.sdk.util.log.Logger;
import app.guard.text.codec.impl.PrimaryStringDecoder;
import app.guard.text.codec.impl.SecondaryStringDecoder;
import app.settings.StageTracker;

public class LifecycleDeeplinkHandler {

    /**
     * Advanced only by the on* methods here; getRegistry hands it out typed as Lifecycle, so
     * callers can observe it but not drive it.
     */
    public LifecycleRegistry registry;

    public LifecycleDeeplinkHandler(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityLifecycleDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The activity is attached last, so the dispatcher and stage tracker run before
     * HostActivityRegistry can return it.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityLifecycleDispatcher.onCreate(activity);
        StageTracker.advanceStage(4);
        HostActivityRegistry.getInstance().attachActivity(activity);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(PrimaryStringDecoder.decode(new byte[]{}, 50),
                PrimaryStringDecoder.decode(new byte[]{}, 108));
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Runs on every resume, so the launch intent's params are collected again each time and an ad
     * is requested each time.
     */
    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityLifecycleDispatcher.onResume(activity);

        Logger.log(PrimaryStringDecoder.decode(new byte[]{}, 20),
                SecondaryStringDecoder.decode(new byte[]{}, 63));
        Intent intent = activity.getIntent();
        collectDeeplinkParams(intent);
        showAdIfAllowed(true);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityLifecycleDispatcher.onPause(activity);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Uses the activity attached in onCreate rather than a parameter; if none was attached,
        // the dispatcher is skipped.
        Activity activity = HostActivityRegistry.getInstance().getActivity();
        if (activity != null) {
            ActivityLifecycleDispatcher.onDestroy(activity);
        }
    }

    public void onLowMemory() {}

    /** Back opens the game's exit dialog. */
    public void onBackPressed() {
        GameManager.getInstance().openExitGame();
    }

    /** With focus back, the game fills the screen again, system bars hidden. */
    public void onWindowFocusChanged(boolean hasFocus) {
        Activity activity = HostActivityRegistry.getInstance().getActivity();
        if (hasFocus && activity != null) {
            // IMMERSIVE_STICKY lets the user swipe the bars in briefly before they hide again; the
            // flags are set anew whenever focus returns.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Collects params but, unlike onResume, requests no ad.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        ActivityLifecycleDispatcher.onNewIntent(activity, intent);
        Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 133),
                SecondaryStringDecoder.decode(new byte[]{}, 28) + intent);
        collectDeeplinkParams(intent);
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    /**
     * For intents aimed at the host activity, stores their extras and data query parameters as deeplink params.
     */
    public final void collectDeeplinkParams(Intent intent) {
        // Intents without an explicit component are skipped.
        if (intent == null) return;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String className = componentName.getClassName();
            String mainActivityClassName = HostActivityRegistry.getInstance().getActivityClassName();
            // Substring match: a component class "app.ui.MainActivity" matches a registered name
            // "MainActivity".
            if (className.contains(mainActivityClassName)) {
                // With no extras, an empty bundle lets only the URI query contribute.
                Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                HashMap<String, String> deeplinkParams = new HashMap<>();
                for (String key : bundle.keySet()) {
                    Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 226),
                            PrimaryStringDecoder.decode(new byte[]{}, 237) + key
                                    + PrimaryStringDecoder.decode(new byte[]{}, 8) + bundle.get(key));
                    Object result = bundle.get(key);
                    // Keys whose value is null are left out of the map entirely.
                    if (result != null) {
                        if (result instanceof String) {
                            deeplinkParams.put(key, bundle.getString(key));
                        } else if (result instanceof Long) {
                            // Long, Integer and Boolean values are stored as text, such as 42L
                            // giving "42" and true giving "true"; any other type goes through
                            // String.valueOf.
                            deeplinkParams.put(key, String.valueOf(bundle.getLong(key)));
                        } else if (result instanceof Integer) {
                            deeplinkParams.put(key, String.valueOf(bundle.getInt(key)));
                        } else if (result instanceof Boolean) {
                            deeplinkParams.put(key, String.valueOf(bundle.getBoolean(key)));
                        } else {
                            deeplinkParams.put(key, String.valueOf(bundle.get(key)));
                        }
                    }

                }
                Uri data = intent.getData();
                if (data != null) {
                    Set<String> queryParameterNames = data.getQueryParameterNames();
                    for (String queryParameterName : queryParameterNames) {
                        String value = data.getQueryParameter(queryParameterName);
                        // Query parameters are added after extras, so they win on a shared key:
                        // extra src=push with data "?src=link" leaves src as "link". For a
                        // repeated name such as "?a=1&a=2", getQueryParameter yields "1".
                        deeplinkParams.put(queryParameterName, value);
                        Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 234),
                                SecondaryStringDecoder.decode(new byte[]{}, 139) + queryParameterName
                                        + PrimaryStringDecoder.decode(new byte[]{}, 240) + value);
                    }
                }
                // An intent with no extras or query leaves previously stored params untouched
                // instead of clearing them.
                if (deeplinkParams.size() > 0) {
                    SessionConfig.getInstance().setDeeplinkParams(deeplinkParams);
                }
            }
        }
    }

    public void showAdIfAllowed(boolean shouldShow) {
        // Only a flag value of exactly 1 hides ads; 0 or any other value lets show() run when
        // shouldShow is true.
        boolean shouldHideAd = SessionConfig.getInstance().getHideAdFlag() == 1;
        if (shouldShow && !shouldHideAd) {
            AdController.getInstance().show();
        }
    }
}
