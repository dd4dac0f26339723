/*
 * Tests RechargeLimit directly. tier holds the player's age, and tryConsume(amount) returns true
 * when a payment is blocked, as the first assertion's message says. onResult feeds reported
 * results into the month's total, which is kept in the preferences file named to init.
 */
package app.pay.order.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.common.common.util.util.StringDecoder;
import host.Game;

@RunWith(RobolectricTestRunner.class)
public class RechargeLimitTest {
    private Game game;
    private RechargeLimit limit;

    @Before
    public void start() {
        game = new Game();
        limit = started();
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    /**
     * With no age, or age 7, any amount is blocked. Age 12 allows 5000 but not 5001, age 16 allows
     * 10000 but not 10001, and age 18 allows even 1000000.
     */
    @Test
    public void eachAgeHasItsLimitsForOnePaymentAndTheMonth() {
        assertTrue("no age on record blocks", limit.tryConsume(1));

        limit.tier = 7;
        assertTrue(limit.tryConsume(1));

        limit.tier = 12;
        assertFalse(limit.tryConsume(5000));
        assertTrue(limit.tryConsume(5001));
        // Five results of 5000 are reported in all, the first with code 1. After four of them
        // another 5000 is still expected to fit, and after the fifth not even 1 does.
        limit.onResult(new Result(1, 5000));
        for (int i = 0; i < 3; i++) {
            limit.onResult(new Result(0, 5000));
        }
        assertFalse(limit.tryConsume(5000));
        limit.onResult(new Result(0, 5000));
        assertTrue(limit.tryConsume(1));

        limit.tier = 16;
        assertFalse(limit.tryConsume(10000));
        assertTrue(limit.tryConsume(10001));

        limit.tier = 18;
        assertFalse(limit.tryConsume(1000000));
    }

    @Test
    public void theMonthsTotalIsKeptAcrossStartsAndBeginsAgainInANewMonth() {
        limit.onResult(new Result(0, 5000));
        assertEquals(5000, started().getAmount());

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Writes a time one month back under the decoded key in the same "limit" store, so the
        // next start is expected to begin the total again at 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("limit", Context.MODE_PRIVATE).edit()
                .putLong(StringDecoder.decode(new byte[]{}, 208), lastMonth.getTimeInMillis()).apply();
        assertEquals(0, started().getAmount());
    }

    /**
     * Builds a fresh RechargeLimit on the "limit" store, so separate calls see the same saved
     * total.
     */
    private static RechargeLimit started() {
        RechargeLimit limit = new RechargeLimit();
        limit.init("limit");
        return limit;
    }
}
