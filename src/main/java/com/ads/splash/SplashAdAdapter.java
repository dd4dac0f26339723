/*
 * Forwards the base ad manager's ad calls to the shared mediation dispatcher instance, passing the
 * request or host objects through unchanged. Loading an ad source preloads by app id and sets the
 * static back-open flag from a configuration comparison. Init, pause and destroy defer to the base
 * manager and add logging or a dispatcher notification.
 */
package com.ads.splash;

import android.app.Activity;

import com.support.Checksum;

import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.base.core.AdRegistry;
import ad.base.core.AdSourceParams;
import ad.base.core.BaseAdManager;
import ad.util.log.AdLogger;
import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import ad.feed.view.MediationDispatcher;

public class SplashAdAdapter extends BaseAdManager {
    public static final String adapterName = XorDecoder.decodeXor(new byte[]{}, 131);
    public static final String TAG = StringDecoder.decode(new byte[]{}, 159);
    /**
     * Static, so shared by every instance; false until loadAdSource runs, then overwritten on each
     * source load.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public void clearTimeOutAd(AdRequest adController) {
        MediationDispatcher.getInstance().destroy(adController);
    }

    @Override
    public void closeAD(AdRequest adController) {
        MediationDispatcher.getInstance().closeAd(adController);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 86), XorDecoder.decodeXor(new byte[]{}, 199));
        return true;
    }

    @Override
    public void loadAD(AdRequest adController) {
        MediationDispatcher.getInstance().loadAd(adController);
    }

    @Override
    public void loadAdSource(AdSourceParams source) {
        // Only the source's app id reaches the dispatcher; other source fields are not used here.
        MediationDispatcher.getInstance().preload(source.getAppId());
        // The back-open flag comes from a configuration value compared against a fixed one
        isAcBackOpen = Checksum.getConfigValue(XorDecoder.decodeXor(new byte[]{}, 76)).equals(StringDecoder.decode(new byte[]{}, 126));
    }

    /**
     * Empty, so checking a request through this adapter has no effect.
     */
    @Override
    public void checkAD(AdRequest adController) {
    }

    @Override
    public void onDestroy() {
        // The dispatcher gets the registry's current activity before the base teardown runs.
        MediationDispatcher.getInstance().onActivity(AdRegistry.getInstance().getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLogger.logEvent(StringDecoder.decode(new byte[]{}, 247), XorDecoder.decodeXor(new byte[]{}, 54));
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 12);
    }

    @Override
    public void openAD(AdRequest adController, AdHost adHost) {
        MediationDispatcher.getInstance().openAd(adController, adHost);
    }

    @Override
    public void openSplash(String taskId, String id, String title, String url) {
        MediationDispatcher.getInstance().reportAndLoad(taskId, id, title, url);
    }

    /**
     * Not an override: with a request instead of task details, this reports an event rather than
     * loading.
     */
    public void openSplash(AdRequest controller, String id) {
        MediationDispatcher.getInstance().onEvent(controller, id);
    }
}
