/*
 * Calls AdBridge's static methods in the order the engine does and checks the effect on ad state,
 * on the ad registry and on outgoing reports. The inherited AdsHarness supplies the activity,
 * position setup, the idle helpers, APP_ID and the list of messages sent to the game. The first
 * test runs from init through loading a feed ad, reading its status, showing it, a scheduled
 * report and a response. The second covers opening ad pages and which registered positions survive
 * a flush.
 */
package com.telsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.adpage.AdPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ad.base.core.AdsHarness;
import ad.feed.view.MediationDispatcher;
import app.asset.core.common.config.ReporterHolder;
import app.codec.text.impl.table.bytes.XorDecoder;

/** The engine's static ad API, as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest extends AdsHarness {

    @Test
    public void theEngineStartsTheAdsAndReadsTheirStateReportsAndResponses() {
        // Before init the state reads 0; it becomes 1 only after the posted init work has run.
        assertEquals(0, AdBridge.getState());
        AdBridge.initAds();
        idle();
        assertEquals(1, AdBridge.getState());

        position("feed1", "f-1");
        AdRequest request = AdRegistry.getInstance().request("feed1");
        // The feed ad is loaded directly through the dispatcher's loader, so both status reads
        // below refer to this one request.
        MediationDispatcher.getInstance().feedLoader.loadFeedAd(request);
        idle();
        assertEquals(AdRequest.STATE_LOADED, AdBridge.getStatusCode(request.getId()));
        assertEquals(AdRequest.STATE_LOADED, AdBridge.getValue(request.getId()));
        // A JSON config naming the harness's app id gives 0 from tryShowAd.
        assertEquals(0, AdBridge.tryShowAd("{\"app_id\": \"" + APP_ID + "\"}"));

        List<HashMap<String, String>> reports = new ArrayList<>();
        // The reporter is swapped for one that keeps each parameter map, and is cleared again
        // after the check.
        ReporterHolder.reporter = (context, eventId, params) -> reports.add(params);
        AdBridge.scheduleReport("feed1");
        // scheduleReport posts its work, and idleFor lets it run before the reports are counted;
        // exactly one report is expected, and it must carry the request's ad info.
        idleFor(100);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).containsValue(request.getAdInfo()));
        ReporterHolder.reporter = null;

        AdBridge.handleJsonResponse(request.getId(), "{\"shown\": true}");
        // The response text reaches the game unchanged as its latest message.
        assertEquals("{\"shown\": true}", unity.get(unity.size() - 1));
    }

    @Test
    public void theEngineOpensAdPagesAndKeepsOnlyThePositionsItTagsOrSaves() {
        AdBridge.openAdActivity("https://ads.example/page");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://ads.example/page", page.getStringExtra(XorDecoder.decodeXor(new byte[]{}, 250)));

        // Three positions are registered and requested under their own names; only the first two
        // are then marked.
        for (String name : new String[] {"kept", "saved", "dropped"}) {
            position(name, name);
            AdRegistry.getInstance().request(name);
        }
        AdBridge.addTag("kept");
        AdBridge.saveData("saved");
        AdBridge.flush();
        assertNotNull(AdRegistry.getInstance().findRequest("kept"));
        assertNotNull(AdRegistry.getInstance().findRequest("saved"));
        // After the flush, the tagged and the saved requests remain, and the unmarked one is gone.
        assertNull(AdRegistry.getInstance().findRequest("dropped"));

        AdBridge.clearAll();
        // After clearAll, even a name that was kept gives no request.
        assertNull(AdRegistry.getInstance().request("kept"));
    }
}
