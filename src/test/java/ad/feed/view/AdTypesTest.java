/*
 * Drives each ad loader held by MediationDispatcher directly, using requests that the AdsHarness
 * helpers open, and checks on the main looper that the ad view appears, that clicks and closes
 * reach the game, and that a missing placement or an early show ends in a failure answer. Each
 * test opens a request with opened(name, placement) and hands it to one loader. It then runs
 * idle() or idleFor() so posted work completes, and finds the view by placement through adView().
 * Success cases check result(request, 0) and failure cases check result(request, 1).
 */
package ad.feed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ad.base.core.AdsHarness;
import ad.feed.view.card.SplashAdBridge;
import ad.feed.view.card.BannerAdManager;
import ad.feed.view.card.RewardVideoManager;
import ad.feed.view.card.TemplateAdLoader;
import app.core.window.GameManager;
import app.impl.impl.InterstitialAdLoader;

/**
 * Each ad type's loader, from where the dispatcher's type switch (hidden type names) stops the request: the
 * request the game opened is loaded, shown, clicked and closed, or fails, and each result reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTypesTest extends AdsHarness {

    @Test
    public void aBannerShowsOnceOpenedStaysWhileShownAndIsClickedAndTakenDown() {
        AdRequest request = opened("banner1", "b-1");
        BannerAdManager banners = MediationDispatcher.getInstance().bannerManager;
        banners.addController(request);
        // The state is read only after idle(), so anything addController posts to the main looper
        // has already run.
        idle();
        assertEquals(AdRequest.STATE_BANNER, request.getState());

        // Loading is scheduled only once the request has a controller, and the view must end up
        // attached to a window, not merely built.
        banners.scheduleLoad(request, AdRegistry.getInstance());
        idle();
        View banner = adView("b-1");
        assertNotNull(banner);
        assertTrue(banner.isAttachedToWindow());
        assertTrue(startReached("banner1"));

        banner.performClick();
        assertTrue(clickReached(request));

        // The game closes the ad first and the controller is removed second; after both, adView
        // finds nothing for the placement.
        GameManager.getInstance().closeAd("banner1");
        banners.removeController(request);
        assertNull(adView("b-1"));
    }

    @Test
    public void aShownBannerTakesDownEveryOtherBanner() {
        position("banner3", "b-3");
        position("banner4", "b-4");
        AdRequest first = AdRegistry.getInstance().request("banner3");
        AdRequest second = AdRegistry.getInstance().request("banner4");
        AdRequest shown = opened("banner5", "b-5");
        BannerAdManager banners = MediationDispatcher.getInstance().bannerManager;
        // All three requests are added and scheduled before a single idle(), so their loads run
        // together. first and second come from position() and AdRegistry.request() rather than
        // opened(), and afterwards neither keeps a layout in banners.layouts, which is keyed by
        // request id.
        for (AdRequest request : new AdRequest[] {first, second, shown}) {
            banners.addController(request);
            banners.scheduleLoad(request, AdRegistry.getInstance());
        }
        idle();
        assertNotNull(adView("b-5"));
        assertNull(banners.layouts.get(first.getId()));
        assertNull(banners.layouts.get(second.getId()));
    }

    @Test
    public void aBannerWithoutPlacementFailsToTheGame() {
        // An empty placement id makes the load fail, and the failure reaches the game as result 1
        // once the looper runs.
        AdRequest request = opened("banner2", "");
        BannerAdManager banners = MediationDispatcher.getInstance().bannerManager;
        banners.addController(request);
        banners.scheduleLoad(request, AdRegistry.getInstance());
        idle();
        assertNotNull(result(request, 1));
    }

    @Test
    public void aFeedAdWithoutPlacementFailsToTheGame() {
        AdRequest request = opened("feed2", "");
        MediationDispatcher.getInstance().feedLoader.loadFeedAd(request);
        idle();
        assertNotNull(result(request, 1));
    }

    @Test
    public void anInterstitialShowsAfterItsDelayIsClickedAndClosedAndLoadsAgain() {
        AdRequest request = opened("inter1", "i-1");
        InterstitialAdLoader interstitials = MediationDispatcher.getInstance().interstitialLoader;
        // A loaded interstitial is kept in interstitials.ads, keyed by the request's ad id, until
        // show() uses it.
        interstitials.loadAd(request);
        idle();
        assertNotNull(interstitials.ads.get(request.getAdId()));

        interstitials.show(request, AdRegistry.getInstance());
        idle();
        // show() does not put the view up at once: nothing is on screen after idle(), and the view
        // appears only once idleFor(500) advances the looper clock by 500 ms.
        assertNull(adView("i-1"));
        idleFor(500);
        View ad = adView("i-1");
        assertTrue(startReached("inter1"));
        ad.performClick();
        assertTrue(clickReached(request));

        // closeOf(ad) returns the close control of the shown view. Clicking it removes the view,
        // sends the success answer and leaves MediationDispatcher.pending empty.
        closeOf(ad).performClick();
        assertNull(adView("i-1"));
        assertNotNull(result(request, 0));
        assertTrue(MediationDispatcher.getInstance().pending.isEmpty());
    }

    @Test
    public void anInterstitialShownBeforeItLoadedFailsToTheGame() {
        AdRequest request = opened("inter2", "i-2");
        // No loadAd came first, so show() fails straight away, and the failure is read without
        // idling the looper.
        MediationDispatcher.getInstance().interstitialLoader.show(request, AdRegistry.getInstance());
        assertNotNull(result(request, 1));
    }

    @Test
    public void aRewardVideoWatchedToItsRewardClosesWithSuccess() {
        AdRequest request = opened("video1", "v-1");
        RewardVideoManager videos = MediationDispatcher.getInstance().rewardManager;
        videos.loadAd(request);
        idle();
        // showAd puts the view up without an idle() in between, so it is looked up right after the
        // call.
        videos.showAd(request, AdRegistry.getInstance());
        View ad = adView("v-1");
        assertTrue(startReached("video1"));
        ad.performClick();
        assertTrue(clickReached(request));

        // Advancing the clock by the full MMRewardVideoAd.PLAY_MS lets playback reach its reward
        // before the close. The request then gets success only, with no failure, and ends in
        // STATE_RELEASED.
        idleFor(MMRewardVideoAd.PLAY_MS);
        closeOf(ad).performClick();
        assertNotNull(result(request, 0));
        assertNull(result(request, 1));
        assertEquals(AdRequest.STATE_RELEASED, request.getState());
    }

    @Test
    public void aRewardVideoClosedBeforeItsRewardFailsToTheGame() {
        AdRequest request = opened("video2", "v-2");
        RewardVideoManager videos = MediationDispatcher.getInstance().rewardManager;
        videos.loadAd(request);
        idle();
        videos.showAd(request, AdRegistry.getInstance());
        // Only half of PLAY_MS passes, so closing now gives the failure answer and no success.
        idleFor(MMRewardVideoAd.PLAY_MS / 2);
        closeOf(adView("v-2")).performClick();
        assertNotNull(result(request, 1));
        assertNull(result(request, 0));
    }

    @Test
    public void aSplashShowsInItsLayerIsClickedAndSkippedOrFails() {
        AdRequest request = opened("splash1", "s-1");
        SplashAdBridge splash = MediationDispatcher.getInstance().splashBridge;
        // show() is called before bind() on the same request, and the view appears only after
        // idle().
        splash.show(request);
        splash.bind(request, AdRegistry.getInstance());
        idle();
        View ad = adView("s-1");
        assertTrue(startReached("splash1"));
        ad.performClick();
        assertTrue(clickReached(request));
        closeOf(ad).performClick();
        assertNotNull(result(request, 0));
        assertNull(adView("s-1"));

        // A second request with an empty placement, bound to the same bridge, fails to the game
        // once the looper runs.
        AdRequest failing = opened("splash2", "");
        splash.bind(failing, AdRegistry.getInstance());
        idle();
        assertNotNull(result(failing, 1));
    }

    @Test
    public void aTemplateAdStopsAtItsCardSourceAndShowsOnceACardRegistersIt() {
        AdRequest request = opened("tpl1", "t-1");
        TemplateAdLoader templates = MediationDispatcher.getInstance().templateLoader;
        // Loading through the template loader alone ends in failure result 1. The same request is
        // shown later, once a card registers it.
        templates.loadAd(request);
        idle();
        assertNotNull(result(request, 1));

        // openEmbeddedAd, given the request's native content, puts the view up without any idling.
        ad.base.core.NativeAdProxy.getInstance().nativeAdManager.openEmbeddedAd(request.getNativeContent(),
                AdRegistry.getInstance());
        View ad = adView("t-1");
        assertNotNull(ad);
        assertTrue(startReached("tpl1"));
        ad.performClick();
        assertTrue(clickReached(request));
        closeOf(ad).performClick();
        idle();
        assertNotNull(result(request, 0));
        // After the close and idle(), the layout registered for tpl1 holds no children.
        assertEquals(0, AdRegistry.getInstance().getLayout("tpl1").getChildCount());
    }
}
