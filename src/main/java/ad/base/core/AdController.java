package ad.base.core;

import android.view.View;

import com.ads.splash.SplashAdAdapter;
import com.device.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;

import ad.base.sdk.util.view.ContainerHelper;
import ad.util.log.AdLogger;
import ads.nativeui.NativeAdContent;
import app.asset.crypt.MainThreadHandler;
import app.sync.config.ThumbnailHelper;
import app.core.window.AdResult;
import app.core.window.BridgeEvent;
import app.core.window.SessionConfig;

/**
 * The ad core: it starts the ad network's adapter, has it load and show the positions' requests, shows the native
 * ads it loads as cards, and tells the game each request's results: clicks and finished showings as AdResult
 * events, the start of a showing as BridgeEvent 20, a message ad's results as BridgeEvent 21.
 */
public class AdController {
    public static final int RESULT_CLICK = 0;
    public static final int RESULT_DONE = 3;
    private static final String TAG = "AdController";
    private static AdController instance;

    private BaseAdManager adapter;
    private final HashSet<Integer> opening = new HashSet<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /** Makes the adapter once and has its network start with the app's id, until it has started. */
    public synchronized BaseAdManager init() {
        if (adapter == null) {
            adapter = new SplashAdAdapter();
            adapter.init(AdRegistry.getInstance().getActivity());
        }
        AdSourceParams source = new AdSourceParams();
        source.values = new HashMap<>();
        source.values.put(AdRequest.APP_ID, DeviceInfo.getAppId());
        adapter.loadAdSource(source);
        return adapter;
    }

    /** Loads the position's ad ahead of its showing. */
    public void load(String name) {
        AdRequest request = AdRegistry.getInstance().request(name);
        if (request != null) {
            init().loadAD(request);
        }
    }

    /** Shows the position's ad, loading it first when it has none; a message ad answers as such. */
    public void open(String name, boolean message) {
        AdRequest request = AdRegistry.getInstance().request(name);
        if (request == null || SessionConfig.getInstance().getHideAdFlag() == 1) {
            AdLogger.w(TAG, "no ad to open at " + name);
            AdRequest none = request != null ? request : new AdRequest(null);
            none.message = message;
            post(none, name, RESULT_DONE, 1, 0);
            return;
        }
        request.message = message;
        opening.add(request.getId());
        if (request.getState() == AdRequest.STATE_LOADED) {
            show(request);
        } else {
            request.openWhenLoaded = true;
            init().loadAD(request);
        }
    }

    /** Shows the position's native ad embedded in the game's screen, loading it first when it has none. */
    public void openEmbedded(String name) {
        AdRequest request = AdRegistry.getInstance().request(name);
        if (request != null) {
            request.embedded = true;
        }
        open(name, false);
    }

    public void close(String name) {
        AdRequest request = AdRegistry.getInstance().findRequest(name);
        if (request != null) {
            init().closeAD(request);
        }
        NativeAdProxy.getInstance().closeNativeAd(name);
    }

    private void show(AdRequest request) {
        if (request.isSupported() && request.embedded) {
            NativeAdProxy.getInstance().openEmbeddedAd(AdRegistry.getInstance().getNativeData(request),
                    AdRegistry.getInstance());
        } else if (request.isSupported()) {
            NativeAdProxy.getInstance().dispatchAd(request, AdRegistry.getInstance().getContent(request));
        } else {
            request.setState(AdRequest.STATE_BANNER);
            init().openAD(request, AdRegistry.getInstance());
        }
    }

    /** Shows the ad layers again once ads are no longer held back. */
    public void show() {
        AdRegistry.getInstance().setLayersVisible(true);
    }

    public void hide() {
        AdRegistry.getInstance().setLayersVisible(false);
    }

    /** Takes a shown ad view off the screen, or forgets the request of a key. */
    public void removeAd(Object ad) {
        if (ad instanceof View) {
            ContainerHelper.removeFromParent((View) ad);
        } else if (ad instanceof String) {
            AdRegistry.getInstance().removeRequest((String) ad);
        }
    }

    public void trackEvent(String key) {
        AdLogger.i(TAG, "released " + key);
    }

    /** Loads each configured position's ad ahead of its showing. */
    public void loadAll() {
        for (HashMap<String, String> position : AdRegistry.getInstance().getPositions()) {
            load(position.get(AdRequest.NAME));
        }
    }

    /** The engine changed the ad config: every position loads its ad again. */
    public void notifyAdListeners(int callback, int config) {
        AdLogger.i(TAG, "config " + config + " from " + callback);
        loadAll();
    }

    /** An ad response the engine got for a request reaches the game as a message-ad result. */
    public void handleAdResponse(int requestId, String response, AdRequest request) {
        AdLogger.i(TAG, "response " + requestId + (request != null ? " of " + request.getPlacement() : ""));
        EventBus.getDefault().post(new BridgeEvent(21, response));
    }

    // ---- A request's results ----

    /** Shows a request that was to open once its loader is done, so a native ad it sets is there. */
    void onLoaded(final AdRequest request) {
        if (request.openWhenLoaded) {
            request.openWhenLoaded = false;
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(request);
                }
            });
        }
    }

    /** A native ad arrived: it is kept for its cards, and its first image is loaded as its picture. */
    void onContent(AdRequest request, NativeAdContent content) {
        AdRegistry.getInstance().putNativeData(request, content);
        NativeAdProxy.getInstance().storeNativeData(request.getId(), content);
        ThumbnailHelper.loadThumbnail(request);
    }

    void onReleased(AdRequest request) {
        AdRegistry.getInstance().removeNativeData(request);
        NativeAdProxy.getInstance().releaseNativeData(request.getId());
    }

    void onFailed(AdRequest request, String code) {
        request.openWhenLoaded = false;
        if (opening.remove(request.getId())) {
            EventBus.getDefault().post(new BridgeEvent(20, false, request.getPlacement()));
            int errorCode;
            try {
                errorCode = Integer.parseInt(code.trim());
            } catch (NumberFormatException e) {
                errorCode = 0;
            }
            post(request, request.getPlacement(), RESULT_DONE, 1, errorCode);
        }
    }

    void onShown(AdRequest request) {
        opening.add(request.getId());
        EventBus.getDefault().post(new BridgeEvent(20, true, request.getPlacement()));
    }

    void onClicked(AdRequest request) {
        post(request, request.getPlacement(), RESULT_CLICK, 0, 0);
    }

    void onClosed(AdRequest request, boolean success) {
        if (opening.remove(request.getId())) {
            post(request, request.getPlacement(), RESULT_DONE, success ? 0 : 1, 0);
        }
    }

    void reload(AdRequest request) {
        init().loadAD(request);
    }

    private void post(AdRequest request, String name, int type, int code, int errorCode) {
        AdResult result = new AdResult(type, String.valueOf(request.getId()), name, code, request.getPlacementId(),
                request.getSource(), request.getType(), request.getState(), "", errorCode);
        if (request.message) {
            EventBus.getDefault().post(new BridgeEvent(21, result.toString()));
        } else {
            EventBus.getDefault().post(result);
        }
    }
}
