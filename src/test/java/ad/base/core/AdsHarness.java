package ad.base.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cydavio.GameUnityActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.Restart;
import host.Settings;

/** The game activity with the ad network's app id set, what reaches the game, and the ad views on screen. */
public abstract class AdsHarness {
    public static final String APP_ID = "2882303761517";

    protected final List<String> unity = new ArrayList<>();
    protected ActivityController<GameUnityActivity> controller;
    protected GameUnityActivity activity;

    @Before
    public void startGame() {
        Settings.set("app_id", APP_ID);
        UnityPlayer.gameSide = (object, method, message) -> unity.add(message);
        controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void endGame() throws Exception {
        UnityPlayer.gameSide = null;
        MiMoNewSdk.appId = null;
        controller.pause().stop().destroy();
        Restart.process();
    }

    /** A position of the ad XML config, as its reader hands it on. */
    protected static void position(String name, String code) {
        HashMap<String, String> config = new HashMap<>();
        config.put("name", name);
        config.put("type", "feed");
        config.put("code", code);
        new app.config.remote.AdPosition(config);
    }

    /** The position's request once the game opened it and the network started. */
    protected AdRequest opened(String name, String code) {
        position(name, code);
        app.core.window.GameManager.getInstance().openAd(name);
        idle();
        return AdRegistry.getInstance().findRequest(name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game's AdResult for the request: its JSON, or null if none came. */
    protected String result(AdRequest request, int code) {
        for (String message : unity) {
            if (message.contains("\"type\":3") && message.contains("\"id\":\"" + request.getId() + "\"")
                    && message.contains("\"code\":" + code + ",")) {
                return message;
            }
        }
        return null;
    }

    protected boolean clickReached(AdRequest request) {
        return unity.contains(String.valueOf(request.getId()));
    }

    /** Whether the game was told the position's ad started showing (BridgeEvent 20). */
    protected boolean startReached(String name) {
        for (String message : unity) {
            if (message.startsWith("true") && message.endsWith(name)) {
                return true;
            }
        }
        return false;
    }

    /** The network's ad view of the placement on the activity's screen, or null. */
    protected View adView(String code) {
        return find(activity.getWindow().getDecorView(), code);
    }

    private static View find(View view, String code) {
        if (code.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The close button of the network's ad view. */
    protected static View closeOf(View adView) {
        return ((ViewGroup) adView).getChildAt(1);
    }
}
