/*
 * Routes ad requests to per-type managers, holding them back until the AdInitializer singleton
 * reports loaded. getInstance lazily builds one dispatcher, whose constructor creates six
 * managers. Before init, loadAd stores requests in pending by index and onEvent keeps a single
 * controller. These and the other entry points call startSdk, which starts init at most once at a
 * time; its callback dispatches the held controller, then loads and clears the pending ones. After
 * init, loadAd, openAd and closeAd each pick a manager by matching the request's ad type, while
 * destroy hands the request to all six.
 */
package ad.feed.view;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.util.log.AdLogger;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.feed.view.card.SplashAdBridge;
import ad.feed.view.card.AdInitializer;
import ad.feed.view.card.BannerAdManager;
import ad.feed.view.card.RewardVideoManager;
import ad.feed.view.card.TemplateAdLoader;
import app.impl.impl.InterstitialAdLoader;
import app.mediation.feed.AdLoader;
import ad.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class MediationDispatcher {
    /**
     * Set by getInstance on its first call. The public constructor and public field let other code
     * create or replace the dispatcher too.
     */
    public static MediationDispatcher instance;
    public BannerAdManager bannerManager;
    public TemplateAdLoader templateLoader;
    public AdLoader feedLoader;
    public SplashAdBridge splashBridge;
    public RewardVideoManager rewardManager;
    public InterstitialAdLoader interstitialLoader;
    // Controllers held back until the context is ready, keyed by their index
    public Map<String, AdRequest> pending = new HashMap<>();
    /**
     * True from the init call in startSdk until its callback runs, so overlapping startSdk calls
     * return early instead of starting a second init.
     */
    public boolean loading;
    /**
     * The last request passed to onEvent before init. A later onEvent replaces it, and it is not
     * cleared after the callback dispatches it.
     */
    public AdRequest controller;

    /**
     * Creates each manager and makes one call on it straight away. Any value those calls return is
     * ignored, so only what they do to the manager counts.
     */
    public MediationDispatcher() {
        bannerManager = new BannerAdManager();
        bannerManager.init();
        templateLoader = new TemplateAdLoader();
        templateLoader.isAllowed();
        feedLoader = new AdLoader();
        feedLoader.adjustAdLimit();
        splashBridge = new SplashAdBridge();
        splashBridge.isAvailable();
        rewardManager = new RewardVideoManager();
        rewardManager.isAvailable();
        interstitialLoader = new InterstitialAdLoader();
        interstitialLoader.checkArgs();
    }

    /**
     * Creates the dispatcher on the first call and returns the same one afterwards, with no
     * locking around the null check.
     */
    public static MediationDispatcher getInstance() {
        if (instance == null) {
            instance = new MediationDispatcher();
        }
        return instance;
    }

    /**
     * Takes only the first argument, as the app id, and starts init with a null source. With no
     * arguments, param[0] throws ArrayIndexOutOfBoundsException; otherwise the result is always
     * true.
     */
    public boolean preload(String... param) {
        String appId = param[0];
        startSdk(appId,null);
        return true;
    }

    public void reportAndLoad(String eventId, String type, String scene, String source){
        // Until the context is ready only the fetch is started
        if (!AdInitializer.getInstance().isLoaded()) {
            // Here type is passed where startSdk expects an app id, and source becomes the scene
            // the init callback dispatches with. The event itself is not stored, so it is not
            // replayed after init.
            startSdk(type,source);
            return;
        }
        // After init, the request is built from six entries: the four arguments under their own
        // keys and two fixed key/value pairs.
        Map<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 153), eventId);
        param.put(StringDecoder.decode(new byte[]{}, 226), type);
        param.put(XorDecoder.decodeXor(new byte[]{}, 56), scene);
        param.put(StringDecoder.decode(new byte[]{}, 23), source);
        param.put(XorDecoder.decodeXor(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 7));
        param.put(StringDecoder.decode(new byte[]{}, 93), XorDecoder.decodeXor(new byte[]{}, 161));
        AdRequest controller = new AdRequest(param);
        // The source argument, not scene, is what dispatchEvent compares to pick the splash or
        // feed path.
        dispatchEvent(controller,source);
    }

    /**
     * Logs the type, then releases the request in the manager for its type. Four types go to
     * feedLoader, two to interstitialLoader, and one each to banner, splash, reward and template.
     * An unmatched type does nothing, and a null type throws at hashCode.
     */
    public void closeAd(AdRequest controller) {
        String type = controller.getAdType();
        String msg = StringDecoder.decode(new byte[]{}, 48) + type;
        AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 207), msg);
        // Ad types are matched by hash first, then by the exact value
        switch (type.hashCode()) {
            case -2143881299:
                // The equals test guards against another string with the same hash. On a mismatch
                // the case just breaks without releasing anything.
                if (type.equals(StringDecoder.decode(new byte[]{}, 88))) {
                    feedLoader.onAdRemoved(controller);
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 184))) {
                    feedLoader.onAdRemoved(controller);
                }
                break;
            case -1643404568:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 249))) {
                    feedLoader.onAdRemoved(controller);
                }
                break;
            case -1396342996:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 198))) {
                    bannerManager.removeController(controller);
                }
                break;
            case -985760068:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 157))) {
                    interstitialLoader.release(controller);
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    splashBridge.detach(controller);
                }
                break;
            case 108417:
                if (type.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    feedLoader.onAdRemoved(controller);
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 65))) {
                    rewardManager.closeAd(controller);
                }
                break;
            case 115328330:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 201))) {
                    templateLoader.releaseAd(controller);
                }
                break;
            case 433879839:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 151))) {
                    interstitialLoader.release(controller);
                }
                break;
            default:
                break;
        }
    }

    public void onActivity(Activity activity) {
    }

    /**
     * Before init, keeps this request as the held controller, replacing any earlier one, and
     * starts init with its app id and this scene. After init, it dispatches straight away.
     */
    public void onEvent(AdRequest controller, String scene) {
        if (!AdInitializer.getInstance().isLoaded()) {
            this.controller = controller;
            startSdk(controller.getAppId(), scene);
            return;
        }
        dispatchEvent(controller, scene);
    }

    // Fetches once; on success dispatches the held controller and flushes the pending ones
    public void startSdk(String appId, String source) {
        // Returns early once loaded or while an init is running, so at most one init is in flight
        // and none runs after success. A request held in the meantime still reaches the running
        // init's callback.
        if (AdInitializer.getInstance().isLoaded()) {
            return;
        }
        if (loading) {
            return;
        }
        // Set before init is called, so any startSdk call made during init returns at the loading
        // check.
        loading = true;
        AdInitializer.getInstance()
                  .init(appId,new AdInitializer.InitCallback() {
                      @Override
                      public void onSuccess() {
                          // a failed start is told here too: the requests wait for the next start
                          loading = false;
                          // loading is already reset at this point, so after an unloaded result
                          // the next startSdk call can try init again.
                          if (!AdInitializer.getInstance().isLoaded()) {
                              return;
                          }
                          String msg = StringDecoder.decode(new byte[]{}, 253) + MediationDispatcher.this.pending.size();
                          AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 142), msg);
                          if (MediationDispatcher.this.controller != null) {
                              // The callback captures the source of the startSdk call that began
                              // init. The held controller is therefore dispatched with that scene,
                              // which may differ from the scene its own onEvent call passed.
                              MediationDispatcher.this.dispatchEvent(MediationDispatcher.this.controller,source);
                          }
                          if (MediationDispatcher.this.pending != null && MediationDispatcher.this.pending.size() > 0) {
                              // Each held request goes back through loadAd, which now passes the
                              // loaded check and routes by type without writing to pending.
                              // Iterating first and clearing afterwards leaves the map unchanged
                              // during the loop.
                              for (AdRequest value : MediationDispatcher.this.pending.values()) {
                                  loadAd(value);
                              }
                              MediationDispatcher.this.pending.clear();
                          }
                      }
                  });
    }

    /**
     * Hands the request to all six managers without looking at its type. Banner uses the same
     * removeController as closeAd, while splash gets release rather than detach.
     */
    public void destroy(AdRequest controller) {
        bannerManager.removeController(controller);
        templateLoader.removeAd(controller);
        feedLoader.removeAd(controller);
        splashBridge.release(controller);
        rewardManager.destroyAd(controller);
        interstitialLoader.destroyAd(controller);
    }

    /**
     * Binds or shows the request with the host in its type's manager, with no loaded check, unlike
     * loadAd. Interstitial and reward types log type, index and suffix first, and unmatched types
     * do nothing.
     */
    public void openAd(AdRequest controller, AdHost host) {
        String type = controller.getAdType();
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 7))) {
                    feedLoader.onAdEvent(controller, host);
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 241))) {
                    feedLoader.onAdEvent(controller, host);
                }
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    feedLoader.onAdEvent(controller, host);
                }
                break;
            case -1396342996:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 147))) {
                    bannerManager.scheduleLoad(controller, host);
                }
                break;
            case -985760068:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 11))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 170) + type
                            + StringDecoder.decode(new byte[]{}, 68) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 175) + controller.getSuffix();
                    AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 244), msg);
                    interstitialLoader.show(controller, host);
                }
                break;
            case -895866265:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 85))) {
                    splashBridge.bind(controller,host);
                }
                break;
            case 108417:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 196))) {
                    feedLoader.onAdEvent(controller, host);
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 235) + type
                            + StringDecoder.decode(new byte[]{}, 58) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 168) + controller.getSuffix();
                    AdLogger.d(StringDecoder.decode(new byte[]{}, 121), msg);
                    rewardManager.showAd(controller, host);
                }
                break;
            case 115328330:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 134))) {
                    // The template type is the only one here whose manager is not given the host;
                    // the frame passed is null.
                    templateLoader.registerFrame(controller, null);
                }
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{}, 120))) {
                    String msg = StringDecoder.decode(new byte[]{}, 210) + type
                            + XorDecoder.decodeXor(new byte[]{}, 78) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 221) + controller.getSuffix();
                    AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 211), msg);
                    interstitialLoader.show(controller, host);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Before init, stores the request in pending under its index as text, so requests sharing an
     * index overwrite each other. For example, two requests with index 3 both use key "3", and
     * only the later one is loaded after init.
     */
    public void loadAd(AdRequest controller) {
        String type = controller.getAdType();
        if (!AdInitializer.getInstance().isLoaded()) {
            pending.put(controller.getIndex() + "", controller);
            return;
        }
        AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 216), XorDecoder.decodeXor(new byte[]{}, 149) + type
                + XorDecoder.decodeXor(new byte[]{}, 25) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 109) + pending.size());
        // After init, feed types get loadAdIfNeeded and banner is added to its manager. Splash is
        // shown directly, while the two interstitial types, reward and template each start a load.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 86))) {
                    feedLoader.loadAdIfNeeded(controller);
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 192))) {
                    feedLoader.loadAdIfNeeded(controller);
                }
                break;
            case -1643404568:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 181))) {
                    feedLoader.loadAdIfNeeded(controller);
                }
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{}, 138))) {
                    bannerManager.addController(controller);
                }
                break;
            case -985760068:
                if (type.equals(StringDecoder.decode(new byte[]{}, 186))) {
                    String msg = StringDecoder.decode(new byte[]{}, 20) + type
                            + XorDecoder.decodeXor(new byte[]{}, 133) + controller.getIndex() + XorDecoder.decodeXor(new byte[]{}, 3) + controller.getSuffix();
                    AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 201), msg);
                    interstitialLoader.loadAd(controller);
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{}, 49))) {
                    splashBridge.show(controller);
                }
                break;
            case 108417:
                if (type.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    feedLoader.loadAdIfNeeded(controller);
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 109))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 165) + type
                            + XorDecoder.decodeXor(new byte[]{}, 68) + controller.getIndex() + XorDecoder.decodeXor(new byte[]{}, 190) + controller.getSuffix();
                    AdLogger.d(StringDecoder.decode(new byte[]{}, 21), msg);
                    rewardManager.loadAd(controller);
                }
                break;
            case 115328330:
                if (type.equals(StringDecoder.decode(new byte[]{}, 131))) {
                    templateLoader.loadAd(controller);
                }
                break;
            case 433879839:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 250))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 162) + type
                            + StringDecoder.decode(new byte[]{}, 29) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 68) + controller.getSuffix();
                    AdLogger.d(XorDecoder.decodeXor(new byte[]{}, 209), msg);
                    interstitialLoader.loadAd(controller);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the path by the scene string alone. A scene equal to one fixed value pauses the
     * request in splashBridge; any other scene asks feedLoader for an ad.
     */
    public final void dispatchEvent(AdRequest controller, String scene) {
        if (TextUtils.equals(scene, XorDecoder.decodeXor(new byte[]{}, 159))) {
            splashBridge.pause(controller);
        } else {
            feedLoader.requestAd(controller);
        }
    }
}
