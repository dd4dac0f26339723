/*
 * Acts as the app-wide singleton that follows Activity lifecycle callbacks and passes user,
 * payment, event, config and UI requests to SdkCore and the other bridges. The host calls
 * applicationAttachBaseContext first, which stores the Application and loads cached configs
 * through loadConfigs. applicationOnCreate then reads the stored privacy flag and starts the
 * modules, and init brings the SDKs up, returning early once initialized is set. A start request
 * that arrives before init is parked in pendingCallback and replayed by init through markReady.
 * Remote config, XML config and app settings arrive from a cached file or through recordLevels,
 * and each arrival is passed on to the ResponseListener and ResultListener lists.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.qq.e.base.IOutApp;
import com.qq.e.base.IStart;
import com.sdk.account.AccountBridge;
import com.sdk.ad.AdBridge;
import com.sdk.channel.ChannelSdk;
import com.sdk.core.SdkCore;
import com.sdk.event.EventBridge;
import com.sdk.pay.PayBridge;
import com.sdk.reset.ResetHelper;
import com.sdk.stats.EventTracker;
import com.sdk.url.UrlProvider;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import app.asset.crypt.MainThreadHandler;
import app.asset.crypt.MmkvHelper;
import app.core.base.SingletonBase;
import app.core.sdk.config.resource.ResourceSource;
import app.base.util.LogUtil;
import app.base.util.PayloadEncoder;
import app.base.util.TaskManager;
import app.base.widget.MessageBox;
import app.config.AppConfigManager;
import app.config.remote.AppSettings;
import app.config.remote.RemoteConfig;
import app.config.remote.XmlPullConfigReader;
import app.modules.registry.ModuleRegistry;
import app.monitor.AppMonitor;
import app.policy.PolicyDialogManager;
import app.policy.PolicyEntry;
import app.sdk.SdkInitializer;
import app.startup.StartupInitializer;
import app.strings.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.web.PromptDialog;
import app.web.WebLauncher;

public class ActivityTracker extends SingletonBase {

    /**
     * Static set of config entry keys whose JSON value has its second decoded flag equal to 1,
     * filled by initCaches. The values are always empty strings, so only key membership carries
     * meaning.
     */
    public static ConcurrentHashMap cacheA;
    /**
     * Static set of config entry keys whose JSON value has its first decoded flag equal to 1.
     * loadConfigs calls initCaches only while this map is null or empty, so it also marks whether
     * the cached remote config has already been scanned in this process.
     */
    public static ConcurrentHashMap cacheB;
    /**
     * Filled from the cached XML tag in loadConfigs and again from SdkCore.getXmlConfig when
     * recordLevels reports XML_CONFIG success.
     */
    public final XmlPullConfigReader configReader = new XmlPullConfigReader();
    /**
     * Set in applicationAttachBaseContext and required before loadConfigs runs, because
     * readConfigValue calls getFilesDir on it outside its try block.
     */
    public Application application = null;
    /**
     * Set by init after the channel probe and before SDK setup, so a later init call returns early
     * even if that setup threw; it also gates foreground reporting and requestStart.
     */
    public boolean initialized = false;
    /**
     * Holds only activities that implement IBase, whether created or resumed; getActivityOrNull
     * and currentContext prefer it over lastActivity.
     */
    public Activity topActivity = null;
    /**
     * Holds every created or resumed activity regardless of type and is the fallback when
     * topActivity is null.
     */
    public Activity lastActivity = null;
    /**
     * Loaded from MMKV in applicationOnCreate with a default of false, and set by
     * markPrivacyAccepted.
     */
    public boolean privacyAccepted = false;
    /**
     * Set by requestStart when a start arrives before init; init checks it at the end of SDK setup
     * and calls markReady.
     */
    public boolean pendingCallback = false;
    /**
     * Becomes true only when init's SDK setup reaches its end without throwing.
     */
    public boolean ready = false;
    public ArrayList<ResponseListener> listeners = new ArrayList<>();
    public RemoteConfig remoteConfig = null;
    public AppSettings appSettings = null;
    /**
     * Given to SdkCore on the next resume of an IBase activity and then cleared in place, so later
     * resumes pass the same now-empty map until setRemoteParams replaces it.
     */
    public HashMap<String, String> pendingParams = null;
    public boolean consent = false;
    /**
     * Receives the stored value and source from reportInit, and from addCallback at registration
     * when a source is already stored.
     */
    public Vector<Callback> callbacks = new Vector<>();
    /**
     * Waits for the app-settings outcome; notifyResultListeners empties it only on code 1.
     */
    public Vector<ResultListener> resultListeners = new Vector<>();
    /**
     * True by default, which makes init set SdkCore's log level to 1 whatever Log.isLoggable
     * reports.
     */
    public boolean debugEnabled = true;
    /**
     * Makes markReady start SdkCore at most once per instance.
     */
    public boolean started = false;
    public int displayMode;
    /** The picture shown behind a splash ad until the ad shows, once the app has one. */
    public Object cachedAd;
    /**
     * Casts the shared instance that SingletonBase returns for this class key.
     */
    public static ActivityTracker getInstance() {
        return (ActivityTracker) SingletonBase.getInstance(ActivityTracker.class);
    }

    /** The app's settings. */
    public static ResourceSource getSettings() {
        return ResourceSource.get();
    }
    /**
     * Returns true only when the channel is non-empty and contains a decoded marker; init treats
     * any other package as having privacy consent already.
     */
    public boolean isPrimaryPackage() {
        String channel = DeviceInfo.getChannel();
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        return channel.contains(XorDecoder.decodeXor(new byte[]{}, 131));
    }

    /**
     * Turns a JSON payload into a flat string map and lets DeviceInfo.openWithParams handle it. It
     * falls back to openUrl when the payload is empty, when no activity is available, when parsing
     * throws, or when openWithParams returns false.
     */
    public void tryParseAndTrack(String url, String payload) {
        if (TextUtils.isEmpty(payload) || getActivityOrNull() == null) {
            openUrl(url);
            return;
        }
        try {
            // Replaces one decoded token with another before parsing; if the result still isn't a
            // JSON object, the catch opens the plain url.
            payload = payload.replace(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 172));
            JSONObject json = new JSONObject(payload);
            Iterator<String> iter = json.keys();
            HashMap<String, String> paramsMap = new HashMap<>();
            for (; iter.hasNext();) {
                String key = iter.next();
                // getString stringifies non-string values, so every entry in paramsMap is a String
                // whatever its JSON type.
                String value = json.getString(key);
                paramsMap.put(key, value);
            }
            if (!DeviceInfo.openWithParams(getActivityOrNull(), paramsMap)) {
                openUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(url);
        }
    }

    public void showPolicyDialog() {
        PolicyDialogManager.getInstance().showPolicy(getActivityOrNull(), AppConfigManager.getInstance().getPolicyConfig());
    }

    /**
     * Reads the privacy flag with the same key expression that markPrivacyAccepted writes, so
     * consent given in an earlier run is restored before monitors, modules and startup tasks
     * start.
     */
    public void applicationOnCreate(Application application) {
        privacyAccepted = MmkvHelper.getBoolean(XorDecoder.decodeXor(new byte[]{}, 72), false);
        AppMonitor.getInstance().init(application);
        ModuleRegistry.dispatchModules(application);
        StartupInitializer.initialize();
    }

    @SuppressLint("WrongConstant")
    public void init() {
        if (initialized) {
            return;
        }
        LogUtil.i(XorDecoder.decodeXor(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 45));
        // A package that isn't primary is marked as accepted and persisted at once, with no
        // dialog.
        if (!isPrimaryPackage()) {
            markPrivacyAccepted();
        }
        // Starts the task manager before the initialized flag is set, so an exception here leaves
        // init able to run again.
        TaskManager.getInstance().start();
        // The reflective probe runs only on the exact special channel and when the device status
        // code is 0.
        if (isSpecialChannel() && DeviceInfo.getStatusCode() == 0) {
            String result = XorDecoder.decodeXor(new byte[]{}, 241);
            // Probe an optional class by reflection; a zero result switches the recorded value
            try {
                Class clazz = Class.forName(XorDecoder.decodeXor(new byte[]{}, 124));
                if (clazz != null) {
                    Object instance = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 92)).invoke(clazz);
                    Method method = clazz.getMethod(XorDecoder.decodeXor(new byte[]{}, 10), Context.class);
                    if (method != null) {
                        Object value = method.invoke(clazz.cast(instance), application);
                        if (value instanceof Integer && ((Integer) value).intValue() == 0) {
                            result = StringDecoder.decode(new byte[]{}, 91);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The result is logged and persisted through saveCheckResult whether or not the probe
            // ran; any reflection failure keeps the first decoded default.
            String message = XorDecoder.decodeXor(new byte[]{}, 83) + result;
            LogUtil.i(StringDecoder.decode(new byte[]{}, 47), message);
            saveCheckResult(result);
        }
        // Set before the SDK setup below, so a failure inside the try still blocks a retry by a
        // later init call.
        initialized = true;
        try {
            DeviceInfo.beginInit();
            SdkInitializer.initialize();
            if (AppConfigManager.getInstance().isEnabled()) {
                try {
                    String channelKey = ResourceSource.get().getValue(XorDecoder.decodeXor(new byte[]{}, 122));
                    // Strip the three-character markers around the stored value
                    if (channelKey.startsWith(StringDecoder.decode(new byte[]{}, 117))
                            && channelKey.endsWith(XorDecoder.decodeXor(new byte[]{}, 236))) {
                        // For example, with three-character markers, "aaaKEYbbb" becomes "KEYbbb"
                        // and then "KEY". A value shorter than six characters that still matches
                        // both markers makes substring throw, and the empty catch then skips
                        // ChannelSdk.init.
                        String trimmed = channelKey.substring(3);
                        channelKey = trimmed.substring(0, trimmed.length() - 3);
                    }
                    LogUtil.i(XorDecoder.decodeXor(new byte[]{}, 252), XorDecoder.decodeXor(new byte[]{}, 194) + channelKey);
                    ChannelSdk.init(channelKey);
                } catch (Exception e) {
                }
            }
            // Any exception in the channel block above is swallowed, so SdkCore.init still runs
            // after a channel setup failure.
            SdkCore.init();
            // Level 1 when debugEnabled is true or the decoded tag is loggable at level 3
            // (Log.DEBUG), and 0 otherwise; with the default debugEnabled of true this is always
            // 1.
            SdkCore.setLogLevel(!debugEnabled && !Log.isLoggable(StringDecoder.decode(new byte[]{}, 121), 3) ? 0 : 1);
            LogUtil.i(StringDecoder.decode(new byte[]{}, 7), XorDecoder.decodeXor(new byte[]{}, 170) + pendingCallback);
            // ready is set before the parked start is replayed, so markReady runs against a fully
            // set-up SDK.
            ready = true;
            if (pendingCallback) {
                markReady();
            }
        } catch (Exception e) {
        }
        // Outside the try, so endInit runs even when setup throws, though not when init returns
        // early at the top.
        DeviceInfo.endInit();
    }

    /**
     * Posts a -1 result to the ResultListeners on the main thread after 4000 ms. Code -1 does not
     * clear the list, so the same listeners can later get 1 or 0 from the settings outcome, and a
     * timeout that fires after a 1 reaches only listeners added since.
     */
    public final void scheduleTimeoutResult() {
        LogUtil.i(XorDecoder.decodeXor(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 88));
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityTracker.dispatchResult(ActivityTracker.this, -1);
            }
        }, 4000L);
    }

    public void trackWithFields(String channel, String productId, String propertyId, String hotKey, String eventName, int actionType) {
        SdkCore.trackWithFields(channel, productId, propertyId, hotKey, eventName, actionType);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Unlike getActivityOrNull, checks the activity's state and falls back to the Application when
     * the top activity is null, destroyed or finishing; for example, after the top activity
     * finishes this returns the Application.
     */
    public Context currentContext() {
        return topActivity != null && !topActivity.isDestroyed() && !topActivity.isFinishing()
                ? topActivity : application;
    }

    /**
     * Static entry point that the delayed Runnable in scheduleTimeoutResult uses.
     */
    public static void dispatchResult(ActivityTracker tracker, int code) {
        tracker.notifyResultListeners(code);
    }

    /**
     * Each listener's exception is swallowed so one failing listener doesn't stop the rest. Only
     * code 1 (settings loaded) empties the list; 0 and -1 keep the listeners for a later outcome.
     */
    public final void notifyResultListeners(int code) {
        for (ResultListener listener : resultListeners) {
            if (listener != null) {
                try {
                    listener.onResult(code);
                } catch (Throwable e) {
                }
            }
        }
        if (code == 1) {
            resultListeners.clear();
        }
    }

    /**
     * Starts now if init has already run; otherwise parks the request, which init replays once SDK
     * setup finishes.
     */
    public void requestStart() {
        if (initialized) {
            markReady();
        } else {
            setPendingCallback(true);
        }
    }

    /**
     * SdkCore.start runs once. The 4-second timeout result is scheduled only when a device ID is
     * already known.
     */
    public final void markReady() {
        if (!started) {
            started = true;
            SdkCore.start();
            if (!TextUtils.isEmpty(DeviceInfo.getDeviceId())) {
                scheduleTimeoutResult();
            }
        }
    }

    public void setPendingCallback(boolean enabled) {
        pendingCallback = enabled;
    }

    /**
     * Stores the Application before loadConfigs, because readConfigValue builds its path from
     * getFilesDir.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        DeviceInfo.init(application);
        ModuleRegistry.loadModules(application);
        AppConfigManager.getInstance().init(application);
        loadConfigs();
    }

    /**
     * lastActivity follows every resumed activity, while topActivity and foreground reporting
     * apply only to IBase ones.
     */
    public void activityOnResume(Activity activity) {
        String name = StringDecoder.decode(new byte[]{}, 182) + activity.getLocalClassName();
        LogUtil.i(XorDecoder.decodeXor(new byte[]{}, 196), name);
        lastActivity = activity;
        if (activity instanceof IBase) {
            topActivity = activity;
            // Reports foreground only after init, and only when the activity isn't IOutApp or is
            // both IOutApp and IInApp; an IOutApp-only activity resumes without a foreground
            // report.
            if ((!(activity instanceof IOutApp) || activity instanceof IInApp) && initialized) {
                SdkCore.setForeground(1);
                LogUtil.i(XorDecoder.decodeXor(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 131));
            }
            HashMap<String, String> params = pendingParams;
            if (params != null) {
                SdkCore.setParams(params);
                pendingParams.clear();
            }
        }
    }

    /**
     * Reports background for any activity once initialized, without the IBase and IOutApp filter
     * used on resume.
     */
    public void activityOnPause(Activity activity) {
        if (initialized) {
            SdkCore.setForeground(0);
            LogUtil.i(StringDecoder.decode(new byte[]{}, 94), XorDecoder.decodeXor(new byte[]{}, 139));
        }
    }

    public void activityOnCreate(Activity activity) {
        if (activity instanceof IBase) {
            topActivity = activity;
        }
        lastActivity = activity;
        // Creating an IStart activity is what triggers the SDK start, directly or through the
        // pending flag.
        if (activity instanceof IStart) {
            requestStart();
        }
        LogUtil.i(XorDecoder.decodeXor(new byte[]{}, 44), XorDecoder.decodeXor(new byte[]{}, 79));
    }

    /**
     * Reads three tags from the cached XML file; a missing or empty tag leaves its field
     * unchanged. A new remote config is scanned into the static key sets only while cacheB is
     * empty.
     */
    public void loadConfigs() {
        String cacheL1 = readConfigValue(StringDecoder.decode(new byte[]{}, 233));
        if (cacheL1 != null && cacheL1.length() > 0) {
            this.remoteConfig = RemoteConfig.parseConfig(cacheL1);
            ConcurrentHashMap map = cacheB;
            if (map == null || map.size() == 0) {
                initCaches();
            }
        }
        String cacheL2 = readConfigValue(StringDecoder.decode(new byte[]{}, 143));
        if (cacheL2 != null && cacheL2.length() > 0) {
            this.configReader.parseXml(cacheL2);
        }
        String cacheL3 = readConfigValue(XorDecoder.decodeXor(new byte[]{}, 186));
        if (cacheL3 != null && cacheL3.length() > 0) {
            this.appSettings = AppSettings.fromXml(cacheL3);
        }
        // Tells listeners that were registered before this load; the XML config is parsed but not
        // announced here. addListener replays the same two signals to listeners added later.
        for (ResponseListener listener : listeners) {
            if (remoteConfig != null) {
                listener.onResult(Level.REMOTE_CONFIG, Mode.SUCCESS);
            }
            if (appSettings != null) {
                listener.onResult(Level.APP_SETTINGS, Mode.SUCCESS);
            }
        }
        // Settings found in the cache count as success, so waiting ResultListeners get 1 and are
        // cleared.
        if (appSettings != null) {
            notifyResultListeners(1);
        }
    }

    /**
     * Creates the static maps lazily, then walks every entry of every group. An entry's key goes
     * into cacheB when its JSON value's first flag is 1 and into cacheA when its second flag is 1.
     * optInt yields 0 for a missing or non-numeric flag, and invalid JSON is skipped by the catch.
     * Keys are only ever added, never removed, so the sets grow as configs are reloaded.
     */
    public void initCaches() {
        if (cacheB == null) {
            cacheB = new ConcurrentHashMap();
        }
        if (cacheA == null) {
            cacheA = new ConcurrentHashMap();
        }
        RemoteConfig config = this.remoteConfig;
        if (config != null) {
            ArrayList<RemoteConfig.EntryGroup> groups = config.getGroups();
            if (groups != null && groups.size() > 0) {
                for (RemoteConfig.EntryGroup group : groups) {
                    ArrayList<RemoteConfig.ConfigEntry> entries = group.getEntries();
                    if (entries != null && entries.size() > 0) {
                        for (RemoteConfig.ConfigEntry entry : entries) {
                            String value = entry.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    JSONObject json = new JSONObject(value);
                                    // The containsKey check keeps a key that is already present
                                    // from being logged and put again.
                                    if (json.optInt(StringDecoder.decode(new byte[]{}, 197)) == 1 && !cacheB.containsKey(entry.getKey())) {
                                        LogUtil.v(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 50) + entry.getKey());
                                        cacheB.put(entry.getKey(), "");
                                    }
                                    if (json.optInt(StringDecoder.decode(new byte[]{}, 51)) == 1 && !cacheA.containsKey(entry.getKey())) {
                                        LogUtil.v(XorDecoder.decodeXor(new byte[]{}, 162), XorDecoder.decodeXor(new byte[]{}, 125) + entry.getKey());
                                        cacheA.put(entry.getKey(), "");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a JSON object of package, source, version, channel, app ID, user ID, model,
     * timestamp, one empty field and force as "1" or "0". It logs the plain text, encodes it with
     * PayloadEncoder behind a decoded prefix, and opens the result as a web page titled title.
     * Nothing opens without an activity, and a JSONException only prints its trace.
     */
    public void trackEventWithParams(String title, String source, boolean force) {
        String prefix = StringDecoder.decode(new byte[]{}, 10);
        JSONObject json = new JSONObject();
        try {
            json.put(XorDecoder.decodeXor(new byte[]{}, 70), DeviceInfo.getPackageName());
            json.put(XorDecoder.decodeXor(new byte[]{}, 22), source);
            json.put(XorDecoder.decodeXor(new byte[]{}, 190), DeviceInfo.getVersionName());
            json.put(XorDecoder.decodeXor(new byte[]{}, 122), DeviceInfo.getChannel());
            json.put(StringDecoder.decode(new byte[]{}, 118), "");
            json.put(StringDecoder.decode(new byte[]{}, 21), DeviceInfo.getAppId());
            json.put(StringDecoder.decode(new byte[]{}, 193), DeviceInfo.getUserId());
            json.put(StringDecoder.decode(new byte[]{}, 25), DeviceInfo.getDeviceModel());
            String value = force ? "1" : "0";
            json.put(StringDecoder.decode(new byte[]{}, 169), value);
            json.put(XorDecoder.decodeXor(new byte[]{}, 131), DeviceInfo.getTimestamp());
            String plain = json.toString();
            LogUtil.d(XorDecoder.decodeXor(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 225) + plain);
            String encoded = prefix + PayloadEncoder.encode(plain);
            LogUtil.d(StringDecoder.decode(new byte[]{}, 185), XorDecoder.decodeXor(new byte[]{}, 31) + encoded);

            Activity activity = getActivityOrNull();
            if (activity != null) {
                WebLauncher.getInstance().openPage(activity, encoded, title, StringDecoder.decode(new byte[]{}, 36));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the IBase top activity without checking whether it is finishing, then the last
     * tracked activity, and null before any activity has been seen.
     */
    public Activity getActivityOrNull() {
        if (topActivity != null) {
            return topActivity;
        }
        return getCurrentActivity();
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    /**
     * Persists the flag under the key that applicationOnCreate reads, so consent survives
     * restarts.
     */
    public void markPrivacyAccepted() {
        privacyAccepted = true;
        MmkvHelper.putBoolean(XorDecoder.decodeXor(new byte[]{}, 72), true);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * A null callback is ignored. When a source is already stored, the new callback at once
     * receives the stored value and source, so a late subscriber still gets the earlier reportInit
     * outcome.
     */
    public void addCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
            String lastSource = MmkvHelper.getString(XorDecoder.decodeXor(new byte[]{}, 245), "");
            if (!TextUtils.isEmpty(lastSource)) {
                String storedValue = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 183), "");
                String storedSource = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 121), "");
                callback.onDone(storedValue, storedSource);
            }
        }
    }

    public void registerStateListener(SdkCore.StateListener stateListener) {
        SdkCore.registerStateListener(stateListener);
    }

    /**
     * The activity is checked on the caller's thread and read again on the main thread when the
     * dialog is built. One decoded action sends the value to onPositive and another to onNegative;
     * any other action, and dismissal, does nothing.
     */
    public void showPromptDialog(final String title, final String message) {
        if (getActivityOrNull() != null) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    PromptDialog dialog = new PromptDialog(ActivityTracker.this.getActivityOrNull(), message, title);
                    dialog.setListener(new PromptDialog.Listener() {
                        @Override
                        public void onAction(String action, String value) {
                            if (action.equals(XorDecoder.decodeXor(new byte[]{}, 228))) {
                                SdkCore.onPositive(value);
                            } else if (action.equals(XorDecoder.decodeXor(new byte[]{}, 149))) {
                                SdkCore.onNegative(value);
                            }
                        }

                        @Override
                        public void onDismiss(PromptDialog dialog) {
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    public void openAgreementPage() {
        openWebPage(UrlProvider.getUrl(XorDecoder.decodeXor(new byte[]{}, 188)), StringDecoder.decode(new byte[]{}, 226));
    }

    public boolean isConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void emptyLogin() {
        SdkCore.emptyLogin();
    }

    /**
     * Logs the source and mode, and schedules the timeout result when no source was stored before
     * and a non-empty one arrives now. It stores a non-empty source and privacy, and may fire a
     * tracking event or reset the SDK. Every callback then gets the stored value and source, with
     * privacy as the default for each read.
     */
    public void reportInit(String source, String privacy, int mode) {
        String detail = XorDecoder.decodeXor(new byte[]{}, 48) + source + XorDecoder.decodeXor(new byte[]{}, 83) + mode;
        LogUtil.i(StringDecoder.decode(new byte[]{}, 180), detail);

        String lastSource = MmkvHelper.getString(XorDecoder.decodeXor(new byte[]{}, 20), "");
        boolean sourceEmpty = TextUtils.isEmpty(lastSource);
        if (sourceEmpty && !TextUtils.isEmpty(source)) {
            scheduleTimeoutResult();
        }

        if (!TextUtils.isEmpty(source)) {
            MmkvHelper.putString(XorDecoder.decodeXor(new byte[]{}, 163), source);
        }
        if (!TextUtils.isEmpty(privacy)) {
            MmkvHelper.putString(XorDecoder.decodeXor(new byte[]{}, 13), privacy);
        }

        String configDetail = StringDecoder.decode(new byte[]{}, 220) + source + XorDecoder.decodeXor(new byte[]{}, 192)
                + AppConfigManager.getInstance().getConfigSummary();
        LogUtil.i(StringDecoder.decode(new byte[]{}, 154), configDetail);

        // The event is skipped only when the previous source equals both the decoded constant and
        // the new source; any other combination fires it.
        boolean differentPrefix = !TextUtils.equals(lastSource, StringDecoder.decode(new byte[]{}, 2));
        boolean sourceChanged = !TextUtils.equals(lastSource, source);
        if (differentPrefix || sourceChanged) {
            HashMap<String, Object> params = new HashMap<>();
            String packageName = DeviceInfo.getPackageName();
            params.put(XorDecoder.decodeXor(new byte[]{}, 201), packageName);
            String deviceId = DeviceInfo.getDeviceId();
            params.put(XorDecoder.decodeXor(new byte[]{}, 94), deviceId);
            String suffix = DeviceInfo.getSdkVersion();
            params.put(StringDecoder.decode(new byte[]{}, 76), suffix);
            // The mode is added to the event only when a stored flag equals one decoded value.
            String alreadyOpened = MmkvHelper.getString(XorDecoder.decodeXor(new byte[]{}, 90), "");
            if (TextUtils.equals(alreadyOpened, StringDecoder.decode(new byte[]{}, 61))) {
                String modeValue = "" + mode;
                params.put(XorDecoder.decodeXor(new byte[]{}, 168), modeValue);
            }
            // The event tag depends on whether any earlier source had been stored, so first and
            // later reports are told apart.
            String eventTag = sourceEmpty ? StringDecoder.decode(new byte[]{}, 138) : StringDecoder.decode(new byte[]{}, 87);
            EventTracker.trackEvent(eventTag, params);
        }

        String checkFlag = MmkvHelper.getString(XorDecoder.decodeXor(new byte[]{}, 31), "");
        // Resets SdkCore and ResetHelper when a stored check flag is non-empty and differs from
        // the decoded expected value; an empty flag never triggers a reset.
        if (!TextUtils.isEmpty(checkFlag) && !TextUtils.equals(checkFlag, XorDecoder.decodeXor(new byte[]{}, 56))) {
            SdkCore.reset();
            ResetHelper.reset();
        }

        for (Callback cb : callbacks) {
            if (cb != null) {
                String storedValue = MmkvHelper.getString(XorDecoder.decodeXor(new byte[]{}, 225), privacy);
                // Read with the same key expression used to store source above, so a non-empty
                // source from this call is what the callbacks receive.
                String storedSource = MmkvHelper.getString(XorDecoder.decodeXor(new byte[]{}, 163), privacy);
                cb.onDone(storedValue, storedSource);
            }
        }
    }

    /**
     * type and status are ordinals of Level and Mode. Each must be a valid ordinal, or the
     * values() lookup at the end throws after the state updates have already happened.
     */
    public void recordLevels(int type, int status) {
        String message = XorDecoder.decodeXor(new byte[]{}, 156) + type + StringDecoder.decode(new byte[]{}, 228) + status;
        LogUtil.i(StringDecoder.decode(new byte[]{}, 124), message);

        if (status == Mode.SUCCESS.ordinal()) {
            if (type == Level.REMOTE_CONFIG.ordinal()) {
                String configJson = SdkCore.getRemoteConfig();
                if (!TextUtils.isEmpty(configJson)) {
                    // This path reparses and rescans every time, unlike loadConfigs, which scans
                    // only while cacheB is empty.
                    this.remoteConfig = RemoteConfig.parseConfig(configJson);
                    initCaches();
                }
            } else if (type == Level.XML_CONFIG.ordinal()) {
                configReader.parseXml(SdkCore.getXmlConfig());
            } else if (type == Level.APP_SETTINGS.ordinal()) {
                String settingsXml = SdkCore.getSettings();
                if (!TextUtils.isEmpty(settingsXml)) {
                    this.appSettings = AppSettings.fromXml(settingsXml);
                }
                // Sends 1 even when SdkCore returned empty settings, so waiting listeners are
                // cleared while appSettings may still be null or hold the older value.
                notifyResultListeners(1);
            }
        } else if (type == Level.APP_SETTINGS.ordinal()
                && (status == Mode.FAILED.ordinal()
                || status == Mode.EMPTY.ordinal()
                || status == Mode.ERROR.ordinal())) {
            // A failed, empty or error settings load sends 0 and keeps the listeners waiting for a
            // later success.
            notifyResultListeners(0);
        }
        for (ResponseListener l : listeners) {
            l.onResult(Level.values()[type], Mode.values()[status]);
        }
    }

    public void login() {
        SdkCore.login();
    }

    public void registerAdapter(SdkCore.ChannelListener channelListener) {
        SdkCore.registerListener(channelListener);
    }

    /**
     * Replays the current state at once, so a listener added after configs loaded still sees the
     * success signals.
     */
    public void addListener(ResponseListener listener) {
        listeners.add(listener);
        if (remoteConfig != null) {
            listener.onResult(Level.REMOTE_CONFIG, Mode.SUCCESS);
        }
        if (appSettings != null) {
            listener.onResult(Level.APP_SETTINGS, Mode.SUCCESS);
        }
    }

    public void registerAccountListener(AccountBridge.Listener listener) {
        AccountBridge.setListener(listener);
    }

    public void registerAdListener(AdBridge.Listener listener) {
        AdBridge.setListener(listener);
    }

    public void openPage(String url) {
        if (getActivityOrNull() != null) {
            WebLauncher.getInstance().openUrl(getActivityOrNull(), url);
        }
    }

    public void registerPayListener(PayBridge.Listener listener) {
        PayBridge.setListener(listener);
    }

    public void openWebPage(String url, String title) {
        if (getActivityOrNull() != null) {
            WebLauncher.getInstance().openPage(getActivityOrNull(), url, title, "");
        }
    }

    /**
     * Builds an implicit intent with a decoded action and the URL as its data, started from the
     * current activity; without an activity nothing happens.
     */
    public void openUrl(String url) {
        if (getActivityOrNull() != null) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, 121));
            intent.setData(Uri.parse(url));
            getActivityOrNull().startActivity(intent);
        }
    }

    public void trackWithKey(String eventId, String eventName) {
        SdkCore.trackEvent(eventId, eventName);
    }

    public void reportDetail(int resultCode, String action, String activityName,
                                    String packageName, String appName, int savedFlag, int selectPos, int needOpen, int timeout, String url,
                                    String currentUrl, String afterUrl, String feedback) {
        SdkCore.reportDetail(resultCode, action, activityName, packageName, appName, savedFlag, selectPos, needOpen, timeout, url, currentUrl, afterUrl, feedback);
    }

    /**
     * Joins user ID, package, action name, version, channel, timestamp and app ID with decoded
     * separators. It logs the text, encodes it with PayloadEncoder behind a decoded prefix, and
     * opens it through openWebPage. fallbackUrl must not be null, because trim is called on it.
     */
    public void reportSession(String actionName, String fallbackUrl) {
        String details = StringDecoder.decode(new byte[]{}, 86) + DeviceInfo.getUserId()
                + StringDecoder.decode(new byte[]{}, 115) + DeviceInfo.getPackageName()
                + XorDecoder.decodeXor(new byte[]{}, 71) + actionName
                + XorDecoder.decodeXor(new byte[]{}, 149) + DeviceInfo.getVersionName()
                + XorDecoder.decodeXor(new byte[]{}, 208) + DeviceInfo.getChannel()
                + XorDecoder.decodeXor(new byte[]{}, 83) + DeviceInfo.getTimestamp()
                + XorDecoder.decodeXor(new byte[]{}, 239) + DeviceInfo.getAppId();

        String detailsMessage = StringDecoder.decode(new byte[]{}, 179) + details;
        LogUtil.d(StringDecoder.decode(new byte[]{}, 11), detailsMessage);

        String encoded = StringDecoder.decode(new byte[]{}, 85) + PayloadEncoder.encode(details);

        String encodedMessage = XorDecoder.decodeXor(new byte[]{}, 131) + encoded;
        LogUtil.d(XorDecoder.decodeXor(new byte[]{}, 251), encodedMessage);

        String targetUrl = (fallbackUrl.trim().length() == 0) ? StringDecoder.decode(new byte[]{}, 247) : fallbackUrl;
        // openWebPage takes the URL first and the title second, so the encoded string is the page
        // address and targetUrl, or the decoded default when blank, becomes the title.
        openWebPage(encoded, targetUrl);
    }

    public String getEncodedValue(String source) {
        return SdkCore.getEncodedValue(source);
    }

    public void setRemoteParams(HashMap<String, String> params) {
        pendingParams = params;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public void setSaved(String key) {
        SdkCore.setSaved(key);
    }

    public void registerChannel(SdkCore.Listener listener) {
        SdkCore.registerChannel(listener);
    }

    public void unregisterAll(String key) {
        SdkCore.unregisterAll(key);
    }

    public void registerModule(SdkCore.ModuleListener listener) {
        SdkCore.registerModule(listener);
    }

    public void registerEvent(EventBridge.Listener listener) {
        EventBridge.registerListener(listener);
    }

    public Application getApplication() {
        return application;
    }

    public void quit() {
        SdkCore.quit();
    }

    public void trackActivity(Activity activity) {
        if (activity instanceof IBase) {
            topActivity = activity;
        }
        lastActivity = activity;
    }

    public Object getCachedAd() {
        return cachedAd;
    }

    public Activity getCurrentActivity() {
        return lastActivity;
    }

    public void setDisplayMode(int mode) {
        // Kept locally as well as forwarded to SdkCore.
        displayMode = mode;
        SdkCore.setDisplayMode(mode);
    }

    public void showMessage(String text) {
        // Builds a message box that the back button or a touch outside can close.
        MessageBox box = MessageBox.with(getActivityOrNull());
        MessageBox.Builder builder = new MessageBox.Builder(text);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        box.show(builder);
    }

    public void setUserInfo(String userId, String userName) {
        SdkCore.setUserInfo(userId, userName);
    }

    public void reportRole(String id, String name, String server, String level) {
        SdkCore.reportRole(id, name, server, level);
    }

    public void showPolicyEntry() {
        PolicyEntry.show(getActivityOrNull());
    }

    public String getConfigValue(String key) {
        return SdkCore.getConfigValue(key);
    }

    public void setExtra(String extra) {
        SdkCore.setExtra(extra);
    }

    /**
     * Persists the channel probe result that init computes.
     */
    public void saveCheckResult(String result) {
        MmkvHelper.putString(XorDecoder.decodeXor(new byte[]{}, 160), result);
    }

    public void openPrivacyPage() {
        openWebPage(UrlProvider.getUrl(StringDecoder.decode(new byte[]{}, 206)), XorDecoder.decodeXor(new byte[]{}, 69));
    }

    public boolean isConsentGiven() {
        return consent;
    }

    public void reportEvent(String event, String value) {
        SdkCore.reportEvent(event, value);
    }

    /**
     * Once settings have loaded, the listener is called with 1 at once and not stored; otherwise
     * it waits in the vector for the next result.
     */
    public void addResultListener(ResultListener listener) {
        if (appSettings != null) {
            listener.onResult(1);
        } else {
            resultListeners.add(listener);
        }
    }

    public void reportPayment(int type, String orderId, int amount, int count, int status, String productId, String productName, String extra) {
        SdkCore.reportPayment(type, orderId, amount, count, status, productId, productName, extra);
    }

    public String queryValue(String key) {
        return SdkCore.queryValue(key);
    }

    public void logout() {
        SdkCore.logout();
    }

    /**
     * Calls reportInit with decoded defaults only when DeviceInfo has no saved source, so a source
     * that has already been reported is not overwritten.
     */
    public void ensureSource(int mode) {
        if (TextUtils.isEmpty(DeviceInfo.getSavedSource())) {
            reportInit(XorDecoder.decodeXor(new byte[]{}, 247), XorDecoder.decodeXor(new byte[]{}, 13), mode);
        }
    }

    public void openHelpPage() {
        // Uses currentContext, so the help page can open from the Application when no live
        // activity is left.
        WebLauncher.getInstance().openPage(currentContext(),
                UrlProvider.getUrl(XorDecoder.decodeXor(new byte[]{}, 112)),
                XorDecoder.decodeXor(new byte[]{}, 0),
                StringDecoder.decode(new byte[]{}, 21));
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    // Reads the text of the first element with the given tag from the cached XML config file
    public final String readConfigValue(String tag) {
        // The file sits in the app's private files directory under a decoded name.
        String path = application.getFilesDir().getAbsolutePath() + File.separator
                + XorDecoder.decodeXor(new byte[]{}, 251);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references are not expanded, so entities in the cached file are left unresolved.
        factory.setExpandEntityReferences(false);
        try (FileInputStream stream = new FileInputStream(file)) {
            // Takes the first element with the tag anywhere in the document. A missing file, a
            // parse error or a missing tag all return null, and getTextContent joins the text of
            // any nested elements.
            Element element = (Element) factory.newDocumentBuilder().parse(stream).getDocumentElement()
                    .getElementsByTagName(tag).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void showTermsDialog() {
        PolicyDialogManager.getInstance().showTerms(getActivityOrNull(), AppConfigManager.getInstance().getPolicyConfig());
    }

    public void showMenu() {
        SdkCore.showMenu();
    }

    public void hideMenu() {
        SdkCore.hideMenu();
    }

    /**
     * Requires an exact channel match, unlike isPrimaryPackage, which only checks whether the
     * channel contains its marker.
     */
    public final boolean isSpecialChannel() {
        if (TextUtils.equals(DeviceInfo.getChannel(), StringDecoder.decode(new byte[]{}, 206))) {
            return true;
        }
        return false;
    }

    /**
     * Receives 1 when settings load, 0 when they fail or come back empty, and -1 from the 4-second
     * timeout.
     */
    public interface ResultListener {
        void onResult(int code);
    }

    /**
     * Receives the value and source as read back from MMKV storage.
     */
    public interface Callback {
        void onDone(String value, String source);
    }

    /**
     * Receives which config level finished and how, either from recordLevels or replayed from
     * already loaded state.
     */
    public interface ResponseListener {
        void onResult(Level type, Mode status);
    }
}
