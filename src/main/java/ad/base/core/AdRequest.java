package ad.base.core;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ads.nativeui.NativeAdContent;
import ad.util.log.AdLogger;

/**
 * One ad request of a position: the position's config (name, ad type, placement code, source, open type...),
 * the request's state, and the results the loaders report on it, which it hands to the core
 * ({@link AdController}). The loaders call each result by several names; each name is the one result.
 */
public class AdRequest {
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String CODE = "code";
    public static final String SOURCE = "source";
    public static final String OPEN_TYPE = "open_type";
    public static final String TEMPLATE_TYPE = "template_type";
    public static final String SHOW_POSITION = "show_position";
    public static final String STYLE = "style";
    public static final String APP_ID = "app_id";

    /** Released: the request holds no ad any more. */
    public static final int STATE_RELEASED = -1;
    public static final int STATE_NEW = 0;
    public static final int STATE_LOADED = 2;
    /** Opening: the ad is to show as soon as it is there (a banner loads only then). */
    public static final int STATE_BANNER = 3;
    public static final int STATE_SHOWN = 4;

    private static final AtomicInteger ids = new AtomicInteger();
    private static final String TAG = "AdRequest";

    public enum SplashKeys { splashKey, loadKeys, showKeys, skipKeys, clickKeys, releaseKeys }

    public interface NativeCloseListener {
        void nativeClose();
    }

    private final int id = ids.incrementAndGet();
    private final HashMap<String, String> values = new HashMap<>();
    private final HashMap<String, String> extras = new HashMap<>();
    private int state = STATE_NEW;
    private NativeCloseListener closeListener;
    private NativeAdContent content;
    /** Set by the core while the request is to be shown once loaded. */
    public boolean openWhenLoaded;
    /** A message ad: its results reach the game as a message-ad result. */
    public boolean message;
    /** A native ad to show embedded in the game's screen. */
    public boolean embedded;

    public AdRequest(Map<String, String> config) {
        if (config != null) {
            values.putAll(config);
        }
    }

    // ---- The position's config ----

    public int getId() {
        return id;
    }

    public int getAdId() {
        return id;
    }

    public int getIndex() {
        return id;
    }

    /** The position's name. */
    public String getPlacement() {
        return value(NAME);
    }

    public String getKey() {
        return value(NAME);
    }

    public String getAdKey() {
        return value(NAME);
    }

    public String getTitleText() {
        return value(NAME);
    }

    public String getFrameTag() {
        return value(NAME);
    }

    public String getType() {
        return value(TYPE);
    }

    public String getAdType() {
        return value(TYPE);
    }

    /** The network's placement code of the ad. */
    public String getPlacementId() {
        return value(CODE);
    }

    public String getSlotId() {
        return value(CODE);
    }

    public String getPositionId() {
        return value(CODE);
    }

    public String getUnitId() {
        return value(CODE);
    }

    public String getAdUnitId() {
        return value(CODE);
    }

    public String getSource() {
        return value(SOURCE);
    }

    public String getSourceType() {
        return value(SOURCE);
    }

    public String getSuffix() {
        return value(SOURCE);
    }

    /** The app id the source's network starts with. */
    public String getAppId() {
        return value(APP_ID);
    }

    public String getOpenType() {
        return value(OPEN_TYPE);
    }

    public int getTemplateType() {
        try {
            return Integer.parseInt(value(TEMPLATE_TYPE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getShowPosition() {
        return value(SHOW_POSITION);
    }

    public String getAdStyle() {
        return value(STYLE);
    }

    public String getBaseUrl() {
        return value("base_url");
    }

    public String getPath() {
        return value("path");
    }

    public String getValue(String key) {
        return value(key);
    }

    private String value(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** The config and extras as JSON. */
    public String getContent() {
        HashMap<String, String> all = new HashMap<>(values);
        all.putAll(extras);
        all.put("id", String.valueOf(id));
        return new JSONObject(all).toString();
    }

    public String getDetail() {
        return getContent();
    }

    public String getPayload() {
        return getContent();
    }

    public String getAdInfo() {
        return getContent();
    }

    public String getExtra(String key) {
        String value = extras.get(key);
        return value == null ? "" : value;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setOptions(String key, String value) {
        extras.put(key, value);
    }

    public void setCacheKey(String key, String value) {
        extras.put(key, value);
    }

    public String getCacheKey(String key) {
        return getExtra(key);
    }

    // ---- State ----

    public int getState() {
        return state;
    }

    public int getStatus(int code) {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** True once the request holds a native ad to draw. */
    public boolean isSupported() {
        return content != null;
    }

    /** 1 when the native ad has a media (video) view, else -1. */
    public int getVideoStatus() {
        return content != null && content.getView() != null ? 1 : -1;
    }

    public View getAdView() {
        return content != null ? content.getView() : null;
    }

    public NativeAdContent getNativeContent() {
        return content;
    }

    /** The loader's native ad for this request; the request is loaded with it. */
    public void setContent(NativeAdContent content) {
        this.content = content;
        AdController.getInstance().onContent(this, content);
        loaded();
    }

    public void setCloseListener(NativeCloseListener listener) {
        closeListener = listener;
    }

    public void setNativeClose(NativeCloseListener listener) {
        closeListener = listener;
    }

    /** A card showed the native ad. */
    public void refresh() {
        shown();
    }

    /** The request may be loaded again. */
    public void reset() {
        state = STATE_NEW;
    }

    /** Drops the request's ad: the native ad's listener is told, the core forgets it. */
    public void release() {
        if (state == STATE_RELEASED) {
            return;
        }
        state = STATE_RELEASED;
        if (closeListener != null) {
            closeListener.nativeClose();
        }
        content = null;
        AdController.getInstance().onReleased(this);
    }

    public void destroy() {
        release();
    }

    public void dispose() {
        release();
    }

    // ---- Results ----

    private void loaded() {
        if (state < STATE_LOADED) {
            state = STATE_LOADED;
        }
        AdController.getInstance().onLoaded(this);
    }

    private void failed(String message, String code) {
        AdLogger.w(TAG, getPlacement() + " failed: " + code + " " + message);
        if (state != STATE_RELEASED) {
            state = STATE_NEW;
        }
        AdController.getInstance().onFailed(this, code);
    }

    private void shown() {
        if (state != STATE_SHOWN) {
            state = STATE_SHOWN;
            AdController.getInstance().onShown(this);
        }
    }

    private void clicked() {
        AdController.getInstance().onClicked(this);
    }

    private void closed(boolean success) {
        if (state != STATE_RELEASED) {
            state = STATE_NEW;
        }
        AdController.getInstance().onClosed(this, success);
    }

    public void onLoadSuccess() {
        loaded();
    }

    public void onLoaded() {
        loaded();
    }

    public void onAdLoaded() {
        loaded();
    }

    public void notifyLoaded() {
        loaded();
    }

    public void notifyReady() {
        loaded();
    }

    public void setLoaded() {
        loaded();
    }

    /** Ready to be opened: a banner that was taken in, or closed and may show again. */
    public void resume() {
        loaded();
    }

    public void display() {
        loaded();
    }

    public void reportError(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void reportLoadError(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void notifyFailed(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void notifyLoadFailed(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void onAdLoadFail(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void onAdRenderFail(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void trackError(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void onFailed(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void reportEvent(String type, String message, String code, String detail) {
        failed(message + " " + detail, code);
    }

    public void reportError(String type, String message) {
        failed(message, "");
    }

    public void setError(String type, String message) {
        failed(message, "");
    }

    public void onNoAd(String type, String message) {
        failed(message, "");
    }

    /** A note on the request that changes nothing. */
    public void logEvent(String type, String message, String code, String detail) {
        AdLogger.i(TAG, getPlacement() + " " + type + " " + message + " " + code + " " + detail);
    }

    public void report(String type, String message) {
        AdLogger.i(TAG, getPlacement() + " " + type + " " + message);
    }

    public void onShowStart() {
        shown();
    }

    public void onShowEnd() {
        shown();
    }

    public void onShown() {
        shown();
    }

    public void notifyShown() {
        shown();
    }

    public void onShow() {
        shown();
    }

    public void onImpression() {
        shown();
    }

    public void onClick() {
        clicked();
    }

    public void onClicked() {
        clicked();
    }

    public void notifyClicked() {
        clicked();
    }

    public void onAdClick() {
        clicked();
    }

    public void onClosed() {
        closed(true);
    }

    public void onDismissed() {
        closed(true);
    }

    public void onAdDismiss() {
        closed(true);
    }

    /** A reward video watched to its reward was closed. */
    public void closeRewarded() {
        closed(true);
    }

    /** Closes the embedded ad of the request given. */
    public void close(AdRequest request) {
        request.closed(true);
    }

    /** Loads the request again for its next showing. */
    public void reload() {
        AdController.getInstance().reload(this);
    }

    // ---- Splash events of the splash loader when it has no request ----

    public static void report(String event, SplashKeys keys, String unitId) {
        AdLogger.i(TAG, keys + " " + event + " " + unitId);
    }

    /** Loads the named position's ad again. */
    public static void loadAd(String cacheKey, SplashKeys keys, String placement) {
        AdLogger.i(TAG, keys + " " + cacheKey);
        if (!TextUtils.isEmpty(placement)) {
            AdController.getInstance().load(placement);
        }
    }

    @Override
    public String toString() {
        return getContent();
    }
}
