package ad.base.core;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import ad.base.sdk.util.view.ContainerHelper;
import ad.feed.view.card.AdInitializer;
import ad.util.log.AdLogger;
import ads.nativeui.NativeAdData;
import app.settings.ActivityTracker;

/**
 * The ad core's registry: the configured positions, the requests made for them, their native ads, and the ad
 * layers over the game's activity, where it shows ads as their host.
 */
public class AdRegistry implements AdBridgeContract {
    private static AdRegistry instance;

    private final LinkedHashMap<String, HashMap<String, String>> positions = new LinkedHashMap<>();
    private final HashMap<String, AdRequest> requests = new HashMap<>();
    private final HashMap<Integer, NativeAdData> nativeData = new HashMap<>();
    private final HashMap<String, FrameLayout> layers = new HashMap<>();
    private final HashMap<String, Integer> settings = new HashMap<>();
    private final HashSet<String> tags = new HashSet<>();
    private final HashSet<String> saved = new HashSet<>();

    public static synchronized AdRegistry getInstance() {
        if (instance == null) {
            instance = new AdRegistry();
        }
        return instance;
    }

    // ---- Positions and requests ----

    /** A position's config, named by its "name". */
    public synchronized void addPosition(HashMap<String, String> config) {
        positions.put(config.get(AdRequest.NAME), new HashMap<>(config));
    }

    public synchronized boolean hasPosition(String name) {
        return positions.containsKey(name);
    }

    public synchronized List<HashMap<String, String>> getPositions() {
        return new ArrayList<>(positions.values());
    }

    /** The position's current request, a new one when it has none or its last was released; null if unknown. */
    public synchronized AdRequest request(String name) {
        AdRequest request = requests.get(name);
        if ((request == null || request.getState() == AdRequest.STATE_RELEASED) && positions.containsKey(name)) {
            request = new AdRequest(positions.get(name));
            requests.put(name, request);
        }
        return request;
    }

    public synchronized AdRequest findRequest(String name) {
        return requests.get(name);
    }

    public synchronized AdRequest findController(int id) {
        for (AdRequest request : requests.values()) {
            if (request.getId() == id) {
                return request;
            }
        }
        return null;
    }

    public AdRequest getItem(int id) {
        return findController(id);
    }

    /** The requests made under a key (a position's name). */
    public synchronized List<AdRequest> getControllers(String key) {
        List<AdRequest> list = new ArrayList<>();
        AdRequest request = requests.get(key);
        if (request != null) {
            list.add(request);
        }
        return list;
    }

    public synchronized void removeRequest(String name) {
        requests.remove(name);
    }

    // ---- The engine's store: its int settings and flags, and the positions it tags and saves ----

    public synchronized void setConfig(String key, int value) {
        settings.put(key, value);
    }

    /** A flag with its value; the value counts only while the flag is on. */
    public synchronized void setFlag(String key, boolean flag, int value) {
        settings.put(key, flag ? value : 0);
    }

    public synchronized void removeKey(String key) {
        settings.remove(key);
    }

    public synchronized void addTag(String name) {
        tags.add(name);
    }

    public synchronized void saveData(String name) {
        saved.add(name);
    }

    public synchronized void removeData(String name) {
        saved.remove(name);
    }

    /** Drops the requests of the positions neither tagged nor saved by the engine. */
    public synchronized void flush() {
        requests.keySet().retainAll(union(tags, saved));
    }

    private static HashSet<String> union(HashSet<String> a, HashSet<String> b) {
        HashSet<String> all = new HashSet<>(a);
        all.addAll(b);
        return all;
    }

    /** The requests of the tag's position that hold a loaded ad. */
    public synchronized List<AdRequest> queryItems(String name) {
        List<AdRequest> list = new ArrayList<>();
        for (AdRequest request : getControllers(name)) {
            if (request.getState() == AdRequest.STATE_LOADED) {
                list.add(request);
            }
        }
        return list;
    }

    public void recordHasAd(String name) {
        AdLogger.i("AdRegistry", "has-ad reported for " + name);
    }

    /** The position no longer opens once loaded. */
    public synchronized void cancelTask(String name) {
        AdRequest request = requests.get(name);
        if (request != null) {
            request.openWhenLoaded = false;
        }
    }

    /** 1 once the ad network has started, else 0. */
    public int getState() {
        return AdInitializer.getInstance().isLoaded() ? 1 : 0;
    }

    /** The state of the request with the id, -2 when there is none. */
    public int getValue(int id) {
        AdRequest request = findController(id);
        return request == null ? -2 : request.getState();
    }

    /** Whether an ad can show for the source: its network has started. */
    public boolean canShow(AdSourceParams source) {
        return getState() == 1;
    }

    /** Forgets every position, request, native ad and engine setting. */
    public synchronized void clearAll() {
        positions.clear();
        requests.clear();
        nativeData.clear();
        settings.clear();
        tags.clear();
        saved.clear();
    }

    // ---- Native ads ----

    public synchronized void putNativeData(AdRequest request, NativeAdData data) {
        nativeData.put(request.getId(), data);
    }

    public synchronized NativeAdData getNativeData(AdRequest request) {
        return nativeData.get(request.getId());
    }

    public NativeAdData findAd(AdRequest request) {
        return getNativeData(request);
    }

    public synchronized void removeNativeData(AdRequest request) {
        nativeData.remove(request.getId());
    }

    /** A native ad of the placement failed: its requests' ads are dropped. */
    public synchronized void onAdFailed(String placementId) {
        for (AdRequest request : requests.values()) {
            if (request.getPlacementId().equals(placementId)) {
                nativeData.remove(request.getId());
            }
        }
    }

    // ---- The host ----

    public Application getApplication() {
        return ActivityTracker.getInstance().getApplication();
    }

    @Override
    public Activity getActivity() {
        return ActivityTracker.getInstance().getActivityOrNull();
    }

    /** The host of the request's native ad card. */
    public AdHost getContent(AdRequest request) {
        return this;
    }

    /** The tag's layer over the activity's content, made when first asked for. */
    public FrameLayout getLayout(String tag) {
        FrameLayout layer = layers.get(tag);
        Activity activity = getActivity();
        if (layer == null || layer.getContext() != activity) {
            layer = new FrameLayout(activity);
            layers.put(tag, layer);
        }
        if (layer.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer,
                    new FrameLayout.LayoutParams(-1, -1));
        }
        return layer;
    }

    public ViewGroup getContainer(String tag) {
        return getLayout(tag);
    }

    /** Takes the tag's layer, and the ads in it, off the screen. */
    public void dismissFrame(String tag) {
        FrameLayout layer = layers.remove(tag);
        if (layer != null) {
            layer.removeAllViews();
            ContainerHelper.removeFromParent(layer);
        }
    }

    /** Shows or hides every ad layer. */
    public void setLayersVisible(boolean visible) {
        for (FrameLayout layer : layers.values()) {
            layer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void attach(View view, String tag) {
        getLayout(tag).addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void addBannerView(View view, String tag) {
        getLayout(tag).addView(view);
    }

    @Override
    public void addView(View view, String tag) {
        ContainerHelper.removeFromParent(view);
        getLayout(tag).addView(view);
    }
}
