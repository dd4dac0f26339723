/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keyed by each request's
 * ad id. loadAd must succeed first: its load callback stores the ad in ads, and show looks it up
 * there, attaches the interaction listener and displays it half a second later. Closing, a render
 * failure, release and destroyAd each remove the stored ad and call onDestroy on it.
 */
package app.impl.impl;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.common.common.impl.impl.StringDecoder;
import app.common.common.impl.impl.TextDecoder;
import app.config.remote.AppSettings;
import app.settings.ActivityTracker;
import ad.util.log.AdLogger;
import app.asset.crypt.MainThreadHandler;
import ad.base.core.AdController;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;

public class InterstitialAdLoader {
    /**
     * Loaded ads by ad id; an entry lives from the load callback until close, render failure,
     * release or destroyAd removes it.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag shared by every shown ad: cleared when show attaches a listener, set when onAdShown
     * fires, read by onAdClosed to decide whether to reload.
     */
    public boolean shouldReload;

    public void loadAd(final AdRequest controller) {
        AdLogger.log(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 253) + controller.getAdId());

        // Without a current activity there is none to hand the SDK for inserting the ad, so the
        // request is reported through trackError and nothing loads.
        Activity activity = ActivityTracker.getInstance().getActivityOrNull();
        if (activity == null) {
            AdLogger.logError(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 136));
            controller.trackError(StringDecoder.decode(new byte[]{}, 69), TextDecoder.decode(new byte[]{}, 153), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // Setting value 0 selects landscape; any other value takes the portrait branch.
        boolean isHorizontal = AppSettings.getSettings().getOrientation() == 0;

        if (isHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            // Landscape asks for a 1920 by 1080 image and view; portrait uses the same numbers
            // swapped.
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The widget is built from the application, while the activity reaches the SDK through the
        // config.
        MMAdFullScreenInterstitial adWidget = new MMAdFullScreenInterstitial(ActivityTracker.getInstance().getApplication(), controller.getSlotId());
        adWidget.onCreate();

        adWidget.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd interstitial) {
                AdLogger.log(TextDecoder.decode(new byte[]{}, 55), TextDecoder.decode(new byte[]{}, 19) + controller.getAdId());
                // Storing before onLoaded and notifyReady means a show started from either
                // callback already finds the ad.
                ads.put(controller.getAdId(), interstitial);
                controller.onLoaded();
                controller.notifyReady();
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                String errorInfo = TextDecoder.decode(new byte[]{}, 255) + error.errorCode
                        + TextDecoder.decode(new byte[]{}, 144) + error.toString()
                        + TextDecoder.decode(new byte[]{}, 17) + error.errorMessage;
                AdLogger.log(StringDecoder.decode(new byte[]{}, 133), errorInfo);
                // Load failures go through reportLoadError with the SDK's codes and message,
                // unlike the missing-activity path, which uses trackError.
                controller.reportLoadError(StringDecoder.decode(new byte[]{}, 154), "", "" + error.errorCode, 
                        TextDecoder.decode(new byte[]{}, 212) + error.externalErrorCode + TextDecoder.decode(new byte[]{}, 176) + error.errorMessage);
            }
        });
    }

    public void show(final AdRequest controller, final AdHost host) {

        AdLogger.log(TextDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 43) + controller.getAdId());

        final MMFullScreenInterstitialAd ad = ads.get(controller.getAdId());
        // A missing host activity is reported with its own message before the ad lookup result is
        // considered.
        if (host.getActivity() == null) {
            AdLogger.log(TextDecoder.decode(new byte[]{}, 62), TextDecoder.decode(new byte[]{}, 33));
            controller.trackError(TextDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 188), "", "");
            return;
        }

        if (ad != null && host.getActivity() != null) {
            // Reset here so a close without a prior onAdShown does not trigger reload; onAdShown
            // turns it back on.
            shouldReload = false;
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd interstitial) {
                    AdLogger.log(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 246) + controller.getAdId());
                    shouldReload = true;
                    controller.onShown();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd interstitial) {
                    AdLogger.log(TextDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 78));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd interstitial, int errCode, String message) {
                    AdLogger.log(TextDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 245) + errCode + StringDecoder.decode(new byte[]{}, 121) + message);
                    controller.trackError(TextDecoder.decode(new byte[]{}, 22), "", "" + errCode, message);
                    // A render failure drops and destroys the ad without calling onClosed or
                    // reload.
                    ads.remove(controller.getAdId());
                    interstitial.onDestroy();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd interstitial) {
                    AdLogger.log(TextDecoder.decode(new byte[]{}, 180), TextDecoder.decode(new byte[]{}, 85));
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd interstitial) {
                    AdLogger.log(TextDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 3));
                    controller.onClick();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd interstitial) {
                    AdLogger.log(TextDecoder.decode(new byte[]{}, 245), TextDecoder.decode(new byte[]{}, 179));
                    // only reload when the ad was actually shown
                    if (shouldReload) {
                        // reload runs before onClosed, and the ad is removed from the map only
                        // after both.
                        controller.reload();
                    }
                    controller.onClosed();
                    ads.remove(controller.getAdId());
                    interstitial.onDestroy();
                }
            });
            // showAd runs 500 ms later on the main thread; host.getActivity() is read again then,
            // so it can differ from the one checked above.
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(host.getActivity());
                }
            }, 500L);
        } else {
            // Reached when no ad is stored for this id, for example when loading failed or the ad
            // was already closed.
            AdLogger.log(TextDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 103));
            controller.trackError(StringDecoder.decode(new byte[]{}, 131), TextDecoder.decode(new byte[]{}, 212), "", "");
        }
    }

    /**
     * Unlike destroyAd, this also calls onClosed and removes the request from the AdController
     * registry, even when no ad was loaded.
     */
    public void release(AdRequest controller) {
        if (controller == null) return;
        controller.onClosed();
        MMFullScreenInterstitialAd ad = ads.get(controller.getAdId());
        if (ad != null) {
            ads.remove(controller.getAdId());
            ad.onDestroy();
        }
        AdController.getInstance().removeAd(controller.getKey());
    }

    public boolean checkArgs(String... vals){
        // Returns true whatever is passed.
        return true;
    }

    /**
     * Removes and destroys the stored ad without notifying the request; with no stored ad the
     * exception from calling onDestroy lands in the catch.
     */
    public void destroyAd(AdRequest controller) {
        try {
            int adId = controller.getAdId();
            MMFullScreenInterstitialAd ad = ads.get(adId);
            ads.remove(adId);
            ad.onDestroy();
        } catch (Exception x) {
            // nothing to destroy
        }
    }
}
