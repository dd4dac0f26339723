/*
 * Loads and shows one banner ad at a time for ad requests, using the mediation SDK's banner
 * classes. Three sparse arrays keyed by the request's id hold the pending request, its SDK banner
 * object and the container view added to the host. scheduleLoad posts loadBanner, which attaches a
 * bottom-centered container, sizes the ad and starts the load. A successful load goes through
 * showAd to showBanner. When one banner shows, every other request's entries are dropped. init
 * must run before loading, because it sets the width argument that loadBanner uses.
 */
package ad.feed.view.card;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.base.sdk.util.view.ContainerHelper;
import ad.util.log.AdLogger;
import app.asset.crypt.AdFactory;
import app.asset.crypt.IntPair;
import app.asset.crypt.MainThreadHandler;
import app.codec.StringDecoder;
import app.codec.TextDecoder;
import app.settings.ActivityTracker;
import app.toast.DensityUtil;

public class BannerAdManager {

    /**
     * SDK banner objects, written by loadBanner under the request id and removed by clearAll and
     * removeController.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Container views attached to the host, under the same ids as banners.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Requests waiting for a banner; onAdShow empties this array once any banner has shown.
     */
    public SparseArray<AdRequest> controllers = new SparseArray<>();

    /**
     * Passed to MainThreadHandler.postDelayed by scheduleLoad and read at scheduling time; it
     * defaults to 0.
     */
    public int delay = 0;
    /**
     * Set by init to the smaller of the pair's two values and passed to DensityUtil.getWidth when
     * sizing the ad.
     */
    public int count;

    public BannerAdManager() {
    }

    public static void showAd(BannerAdManager manager, AdRequest controller, MMBannerAd ad) {
        manager.showBanner(controller, ad);
    }

    /**
     * Returns the live array itself, so changes made through it affect this manager.
     */
    public static SparseArray getControllers(BannerAdManager manager) {
        return manager.controllers;
    }

    public void addController(AdRequest controller) {
        // Every earlier banner and container is detached before the new request is registered, so
        // only this request's load can own a view afterwards.
        clearAll();
        if (controller != null) {
            MMAdBanner banner = banners.get(controller.getId());
            if (banner != null) {
                banners.remove(controller.getId());
            }
            controllers.put(controller.getId(), controller);
            controller.resume();
        }
    }

    public void removeController(AdRequest controller) {
        // Any exception is swallowed, so a null controller, which throws on getId, leaves all
        // three arrays unchanged.
        try {
            int controllerId = controller.getId();
            banners.remove(controllerId);
            FrameLayout layout = layouts.get(controllerId);
            if (layout != null) {
                ContainerHelper.removeFromParent(layout);
                layouts.remove(controllerId);
            }
            controllers.remove(controllerId);
        } catch (Exception ignored) {
        }
    }

    public void destroyController(AdRequest controller) {
        controller.destroy();
    }

    public void loadBanner(final AdRequest controller, final AdHost host) {
        Activity activity = host.getActivity();
        // Without an activity no view can be built, so the request gets an error report and
        // nothing is stored.
        if (activity == null) {
            byte[] bytes = {};
            AdLogger.logError(StringDecoder.decode(bytes, 53), TextDecoder.decode(bytes, 121));
            controller.reportError(StringDecoder.decode(bytes, 231), StringDecoder.decode(bytes, 149), "", "");
            return;
        }
        AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 164), TextDecoder.decode(new byte[]{}, 24));
        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout container = new FrameLayout(activity);
        // The container spans the full width, takes its content's height and sits at the bottom
        // center of the host.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(layoutParams);
        host.addBannerView(container, TextDecoder.decode(new byte[]{}, 204));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // Height keeps a 360:54 ratio to the width, multiplied before the integer division: width
        // 1080 gives 1080*54/360 = 162, and width 100 gives 5400/360 = 15.
        adConfig.viewWidth = adConfig.viewHeight = DensityUtil.getWidth(activity, count);
        adConfig.viewHeight = adConfig.viewHeight * 54 / 360;
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);
        MMAdBanner banner = new MMAdBanner(activity, controller.getPlacementId());
        banner.onCreate();
        banner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String message = TextDecoder.decode(new byte[]{}, 8) + error.errorCode +
                        StringDecoder.decode(new byte[]{}, 85) + error.externalErrorCode +
                        StringDecoder.decode(new byte[]{}, 54) + error.errorMessage;
                AdLogger.logError(StringDecoder.decode(new byte[]{}, 70), message);
                String errorCode = "" + error.errorCode;
                String externalErrorCode = StringDecoder.decode(new byte[]{}, 26) + error.externalErrorCode +
                        StringDecoder.decode(new byte[]{}, 231) + error.errorMessage;
                controller.reportError(TextDecoder.decode(new byte[]{}, 251), "", errorCode, externalErrorCode);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // Load success is reported before the state check, so a request that is no longer
                // in STATE_BANNER still counts the load but then gets an error instead of a shown
                // ad.
                controller.onLoadSuccess();
                if (controller.getState() == AdRequest.STATE_BANNER) {
                    if (ads != null && ads.size() > 0) {
                        AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 177));
                        // Only the first ad in the list is shown. A null or empty list goes to the
                        // error branch.
                        showAd(BannerAdManager.this, controller, ads.get(0));
                    } else {
                        AdLogger.logError(TextDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 220));
                        controller.reportError(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 121), "", "");
                    }
                } else {
                    controller.reportError(StringDecoder.decode(new byte[]{}, 25), TextDecoder.decode(new byte[]{}, 119), "", "");
                }
            }
        });

        // The banner and container are stored under the request id after load has been called, so
        // clearAll or removeController can detach them later.
        banners.put(controller.getId(), banner);
        layouts.put(controller.getId(), container);
    }

    public final void showBanner(final AdRequest controller, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int type, String msg) {
                AdLogger.logError(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 88));
                // The render failure type is passed to reportError as text, and the request is
                // resumed afterwards.
                String weight = "" + type;
                controller.reportError(StringDecoder.decode(new byte[]{}, 236), "", weight, msg);
                controller.resume();
            }

            @Override
            public void onAdShow() {
                controller.onShowStart();

                // Walk backwards so removals do not shift entries still to be visited
                for (int i = controllers.size() - 1; i >= 0; i--) {
                    int key = controllers.keyAt(i);
                    AdRequest basicAdController = controllers.get(key);
                    // Only other requests are removed along with their banners and containers. The
                    // showing request's banner and container stay in their arrays, while clear
                    // below drops the request itself.
                    if (basicAdController.getId() != controller.getId()) {
                        String index = StringDecoder.decode(new byte[]{}, 18) + key;
                        AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 248), index);
                        removeController(basicAdController);
                    }
                }
                controllers.clear();
                controller.onShowEnd();
            }

            @Override
            public void onAdClicked() {
                AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 242));
                controller.onClick();
            }

            @Override
            public void onAdDismissed() {
                AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 24), TextDecoder.decode(new byte[]{}, 208));
                // Dismissal resumes the request in the same way as a render failure.
                controller.resume();
            }
        });
    }

    public boolean init(String... script) {
        IntPair border = AdFactory.getPair(ActivityTracker.getInstance().getApplication());
        count = border.getFirst();
        int max = border.getSecond();
        // Caps count at the pair's second value: a pair of 720 and 600 leaves count at 600. The
        // method returns true in every case.
        if (count > max) {
            count = max;
        }
        return true;
    }

    public void scheduleLoad(final AdRequest controller, final AdHost host) {
        AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 254));
        // The load runs later through MainThreadHandler rather than inside this call. With the
        // default delay of 0 it is still deferred.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(controller, host);
            }
        }, delay);
    }

    /**
     * Only containers whose id also has a banner entry are detached. Requests in controllers are
     * not touched.
     */
    public void clearAll() {
        // Walk backwards so removals do not shift entries still to be visited
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ContainerHelper.removeFromParent(layout);
                layouts.remove(key);
            }
        }
    }

}
