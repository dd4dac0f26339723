/*
 * Loads a feed ad for a request opened through AdsHarness, then opens AdActivity with the
 * request's id as an extra. The screen is expected to finish at once, and a result with 1 is
 * expected to be recorded for that request.
 */
package com.adshell;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.base.core.AdRequest;
import ad.base.core.AdsHarness;
import ad.codec.text.impl.table.Decoders;
import ad.feed.view.MediationDispatcher;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest extends AdsHarness {

    @Test
    public void theCardScreenInflatesTheMainCardAndStopsAtItsHiddenColour() {
        AdRequest request = opened("msg1", "m-1");
        MediationDispatcher.getInstance().feedLoader.loadFeedAd(request);
        idle();

        // The extra's key comes from Decoders.decode, and its value is the request's id.
        Intent intent = new Intent(activity, AdActivity.class).putExtra(Decoders.decode(new byte[]{}, 42), request.getId());
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertTrue(screen.get().isFinishing());
        assertNotNull(result(request, 1));
    }
}
