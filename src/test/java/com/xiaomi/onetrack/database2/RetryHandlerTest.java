/*
 * Checks RetryHandler's upload timing on the main looper under Robolectric's virtual clock:
 * priorities 0, 1 and 2 fire after 1000, 15000 and 900000 ms, a repeated request keeps its first
 * time, a forced one goes at once, and a pending message 1000 holds new requests back.
 */
package com.xiaomi.onetrack.database2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {
    /**
     * Built on the main looper, so advance() decides when its messages run.
     */
    private final RetryHandler uploads = new RetryHandler(Looper.getMainLooper());

    @After
    public void endProcess() throws Exception {
        // Removes every pending message so none carries over into the next test.
        uploads.removeCallbacksAndMessages(null);
        Restart.process();
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eachPriorityWaitsItsIntervalAndAFiredUploadStopsAtTheGate() {
        uploads.scheduleMessage(0, false);
        uploads.scheduleMessage(1, false);
        uploads.scheduleMessage(2, false);

        // Traced on the virtual clock: at 999 ms priority 0 is still queued and at 1000 it has
        // fired; at 15000 priority 1 has fired; at 899999 priority 2 remains and at 900000 it
        // fires.
        advance(999);
        assertTrue(uploads.hasMessages(0));
        advance(1);
        assertFalse(uploads.hasMessages(0));
        assertTrue(uploads.hasMessages(1));
        advance(14000);
        assertFalse(uploads.hasMessages(1));
        advance(900000 - 15000 - 1);
        assertTrue(uploads.hasMessages(2));
        advance(1);
        assertFalse(uploads.hasMessages(2));
        // no network and no transport key here: the gate stops each upload before it can fail into back-off
        assertFalse(uploads.hasMessages(1000));
    }

    @Test
    public void aRepeatedRequestKeepsItsTimeAForcedOneGoesAtOnceAndBackOffHoldsNewOnes() {
        uploads.scheduleMessage(2, false);
        // The second request at 600000 ms does not restart the timer: the message still fires at
        // 900000, not at 1500000.
        advance(600000);
        uploads.scheduleMessage(2, false);
        advance(300000);
        assertFalse(uploads.hasMessages(2));

        uploads.scheduleMessage(2, false);
        // A forced request runs as soon as the looper is idled, even with a normal one already
        // pending.
        uploads.scheduleMessage(2, true);
        advance(0);
        assertFalse(uploads.hasMessages(2));

        // With message 1000 queued for 10 s, even a forced priority-0 request is not queued.
        uploads.sendEmptyMessageDelayed(1000, 10000);
        uploads.scheduleMessage(0, true);
        assertFalse(uploads.hasMessages(0));
    }
}
