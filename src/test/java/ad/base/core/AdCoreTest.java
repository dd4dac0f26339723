/*
 * Robolectric tests of the ad flow, from the game's calls through the mediation dispatcher to the
 * messages sent back to Unity, built on AdsHarness's activity and message list. Each test
 * registers a position, drives GameManager, then runs the main looper with idle() so posted work
 * completes before it checks pending requests, the network's start state and the recorded
 * messages. The image tests loop with short sleeps and idle() because their result arrives only
 * after work outside the main looper posts it back.
 */
package ad.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import ad.banner.card.NativeAdLayout;
import ad.feed.view.MediationDispatcher;
import ad.feed.view.card.AdInitializer;
import ads.nativeui.NativeAdContent;
import app.core.sdk.lib.image.ImageLoader;
import app.core.window.GameManager;
import host.FileServer;
import host.Settings;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest extends AdsHarness {

    @Test
    public void theNetworkStartsOnTheFirstRequestAndServesTheQueuedOneAfterIt() {
        position("video1", "v-1");
        GameManager.getInstance().openAd("video1");

        AdRequest request = AdRegistry.getInstance().findRequest("video1");
        MediationDispatcher adapter = MediationDispatcher.getInstance();
        // The request waits in pending under its index as a string until the network starts;
        // idle() lets the start finish and flush it.
        assertSame(request, adapter.pending.get(String.valueOf(request.getIndex())));
        assertFalse(AdInitializer.getInstance().isLoaded());

        idle();
        assertTrue(AdInitializer.getInstance().isLoaded());
        // The network is started with the app id that AdsHarness set before the activity was
        // built.
        assertEquals(APP_ID, MiMoNewSdk.appId);
        assertTrue(adapter.pending.isEmpty());
    }

    @Test
    public void aFailedStartKeepsTheRequestsForTheNextStart() {
        // With no app id the start fails, so the request stays pending and no code-1 result
        // reaches the game.
        Settings.set("app_id", null);
        position("video1", "v-1");
        GameManager.getInstance().openAd("video1");
        idle();

        AdRequest request = AdRegistry.getInstance().findRequest("video1");
        assertFalse(AdInitializer.getInstance().isLoaded());
        assertSame(request, MediationDispatcher.getInstance().pending.get(String.valueOf(request.getIndex())));
        assertNull(result(request, 1));

        Settings.set("app_id", APP_ID);
        // updateADCfg retries the start with the restored id, and the kept request is then served
        // from pending.
        GameManager.getInstance().updateADCfg();
        idle();
        assertTrue(AdInitializer.getInstance().isLoaded());
        assertTrue(MediationDispatcher.getInstance().pending.isEmpty());
    }

    @Test
    public void anUnknownPositionOrAdsHeldBackAnswerTheGameWithAFailure() {
        GameManager.getInstance().openAd("nowhere");
        // An unknown position fails at once with code 1, without idle(); showMsgAD answers with
        // exactly one more message of the same kind.
        assertTrue(unity.get(unity.size() - 1).contains("\"name\":\"nowhere\",\"code\":1,"));
        int sent = unity.size();
        GameManager.getInstance().showMsgAD("nowhere", "");
        assertEquals(sent + 1, unity.size());
        assertTrue(unity.get(sent).contains("\"name\":\"nowhere\",\"code\":1,"));

        position("video1", "v-1");
        GameManager.getInstance().setHideAdFlag(60);
        // setHideAdFlag(60) reads back as 1, so openAd then fails with code 1 and nothing is
        // queued.
        assertEquals(1, GameManager.getInstance().getHideAdFlag());
        GameManager.getInstance().openAd("video1");
        assertTrue(unity.get(unity.size() - 1).contains("\"name\":\"video1\",\"code\":1,"));
        assertTrue(MediationDispatcher.getInstance().pending.isEmpty());
        GameManager.getInstance().setHideAdFlag(0);
    }

    @Test
    public void aLoadedNativeAdOpensEmbeddedFromTheGameAndClosesByItsPosition() {
        position("ys1", "y-1");
        GameManager.getInstance().openYsAd("ys1", 0, 0, 0);
        idle();
        AdRequest request = AdRegistry.getInstance().findRequest("ys1");
        // The feed load is called directly on the dispatcher's loader, and idle() delivers its
        // result.
        MediationDispatcher.getInstance().feedLoader.loadFeedAd(request);
        idle();
        assertTrue(GameManager.getInstance().getNativeData("ys1").contains("\"title\":\"AD y-1\""));

        // The card is the layout's first child; a click on R.id.asa must reach the game as the
        // request's id.
        NativeAdLayout card = (NativeAdLayout) AdRegistry.getInstance().getLayout("ys1").getChildAt(0);
        assertNotNull(card.findViewById(com.ex.wdxys.mi.R.id.asa));
        assertTrue(startReached("ys1"));
        card.findViewById(com.ex.wdxys.mi.R.id.asa).performClick();
        assertTrue(clickReached(request));

        GameManager.getInstance().closeMSGAD("ys1");
        // Closing by position detaches the card and sends the game a code-0 result.
        assertNull(card.getParent());
        assertNotNull(result(request, 0));
    }

    @Test
    public void aNativeAdsFirstImageIsFetchedAsItsPicture() throws Exception {
        // A fixed seed keeps the image identical on each run; the icon must decode to its
        // 200-pixel width.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Random random = new Random(7);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        FileServer server = FileServer.serving(png.toByteArray());
        try {
            position("pic1", "p-1");
            AdRequest request = AdRegistry.getInstance().request("pic1");
            NativeAdContent ad = new NativeAdContent(activity, request);
            ad.addKeywords(Collections.singletonList(server.url("/ad.png")));
            request.setContent(ad);
            // Up to 100 rounds of 50 ms, about five seconds, for the download to finish and post
            // the icon.
            for (int i = 0; i < 100 && ad.getIcon() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(200, ad.getIcon().getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCachedImageThatNoLongerDecodesIsToldAsAFailureOnTheMainThread() throws Exception {
        File broken = File.createTempFile("broken", ".png");
        Files.write(broken.toPath(), new byte[] {1, 2, 3});
        // With invalid data disallowed, Robolectric's BitmapFactory returns null for the three
        // junk bytes instead of a fake bitmap, so decoding fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String url = "http://127.0.0.1/ad.png";
        // Putting the file in the cache under this url makes the fetch a cached-image read.
        ImageLoader.getInstance().cache.put(url, broken.getAbsolutePath());
        final List<Thread> failed = new ArrayList<>();
        ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(String imageUrl, Bitmap bitmap) {
            }

            @Override
            public void onFailed(String imageUrl, String errorMessage) {
                failed.add(Thread.currentThread());
            }
        });
        for (int i = 0; i < 40 && failed.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, failed.size());
        // onFailed must arrive exactly once and on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), failed.get(0));
    }
}
