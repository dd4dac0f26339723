/*
 * Runs the game activity for fake main-looper time and reads UsageTimer's totalUsage, in seconds
 * going by the expected values. The reading is checked across a pause and resume, a destroy, and a
 * Restart.process.
 */
package app.stats.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydavio.GameUnityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {
    private ActivityController<GameUnityActivity> game;

    @After
    public void stop() throws Exception {
        game.pause().stop().destroy();
        Restart.process();
    }

    @Test
    public void playTimeAccumulatesAcrossAPauseAndResumeAndSurvivesARestart() throws Exception {
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        play(5);
        game.pause().resume();
        play(3);
        game.pause().stop().destroy();
        // 5 + 3 = 8, so the time before and after the pause adds up.
        assertEquals(8, new UsageTimer().totalUsage);

        Restart.process();
        Restart.startApplication();
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        play(2);
        game.pause();
        // 8 from the first run plus 2 gives 10, so the total survives the restart.
        assertEquals(10, new UsageTimer().totalUsage);
        // Resumed again so @After can pause, stop and destroy starting from the resumed state.
        game.resume();
    }

    private static void play(int seconds) {
        // Advances the paused main looper's clock by that many seconds and runs whatever falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
