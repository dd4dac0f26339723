/*
 * Checks that PolicyFetcher stops fetching a key once a parsed JSON reply has covered it, while
 * other keys and replies that are not JSON leave fetching on.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class PolicyFetcherTest {

    @After
    public void endProcess() throws Exception {
        Restart.process();
    }

    @Test
    public void anAnsweredKeyIsNotFetchedAgainForHalfAnHour() {
        assertTrue(PolicyFetcher.shouldFetch("level_up"));

        // Even an empty object marks the listed key as answered; the list is passed as a
        // modifiable ArrayList.
        PolicyFetcher.parseResponse("{}", new ArrayList<>(Arrays.asList("level_up")));

        assertFalse(PolicyFetcher.shouldFetch("level_up"));
        assertTrue(PolicyFetcher.shouldFetch("pay_done"));
    }

    @Test
    public void aReplyThatIsNoJsonDelaysNothing() {
        // An HTML body does not parse as JSON, and the listed key stays due.
        PolicyFetcher.parseResponse("<html>busy</html>", new ArrayList<>(Arrays.asList("login")));

        assertTrue(PolicyFetcher.shouldFetch("login"));
    }
}
