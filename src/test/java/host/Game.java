package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydavio.GameUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game activity started as the host starts it, with each message it sends to the game kept in order. */
public final class Game {
    public final List<String> messages = new ArrayList<>();
    public final ActivityController<GameUnityActivity> controller;
    public final GameUnityActivity activity;

    public Game() {
        UnityPlayer.gameSide = (object, method, message) -> messages.add(object + "." + method + "(" + message + ")");
        controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the activity and the process. */
    public void stop() throws Exception {
        UnityPlayer.gameSide = null;
        controller.pause().stop().destroy();
        Restart.process();
    }

    /** Runs the main looper until the condition holds, five seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
