/*
 * Launches the game once to accept consent. After Restart.process it starts the application and
 * the activity again and then calls StartupInitializer and SdkInitializer by hand.
 * EventTracker.events is then expected to hold each watched stage exactly once despite the
 * repeated calls.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.cydavio.GameUnityActivity;
import com.sdk.core.SdkCore;
import com.sdk.stats.EventTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.sdk.SdkInitializer;
import app.startup.StartupInitializer;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class StartupStagesTest {
    private ActivityController<GameUnityActivity> game;

    @After
    public void stop() throws Exception {
        game.pause().stop().destroy();
        SdkCore.initialized = false;
        SdkCore.started = false;
        Restart.process();
    }

    @Test
    public void eachStartUpStageIsReportedOnce() throws Exception {
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first activity is destroyed here, leaving @After to take down only the second one
        // held in game.
        game.pause().stop().destroy();

        Restart.process();
        // Events from the first run are dropped, so the counts cover only the second start and the
        // explicit initializer calls.
        EventTracker.events.clear();
        Restart.startApplication();
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        StartupInitializer.initialize();
        SdkInitializer.initialize();

        assertEquals(1, reported("Decoders#79"));
        assertEquals(1, reported("Decoders2#42"));
    }

    private static int reported(String stage) {
        int count = 0;
        for (String event : EventTracker.events) {
            // The stage name must be followed by a space, so "Decoders#79" does not count an event
            // that starts with "Decoders#790".
            count += event.startsWith(stage + " ") ? 1 : 0;
        }
        return count;
    }
}
