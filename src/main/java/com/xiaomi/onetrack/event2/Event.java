/*
 * Holds one tracked event record (id, name, app id, session id, status, timestamp and a JSON
 * extra) and checks whether a record is complete enough to use. A record can be made with the
 * no-argument constructor and setters, or with the nested builder. The static helpers assemble the
 * JSON header that goes with outgoing events: buildEventJson works from an event name and
 * buildApiEventJson from an ApiEvent. Both fill device, app, network and session fields from
 * shared singletons and the given Configuration. When isRealtime is false, both first add
 * identifier, profile, plugin and device-id fields. All keys come from EventKeys, so a change
 * there alters the output of both builders.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SessionProvider;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class Event {
    private static final String TAG = null;

    /**
     * Payload object; isValid requires two specific keys to be present in it.
     */
    private JSONObject extra;
    private long eventId;
    private String eventName;
    private String appId;
    /**
     * setStatus and the builder accept any int, and nothing here limits it to the STATUS_
     * constants below.
     */
    private int status;
    private long timestamp;
    private String sessionId;

    public static final int STATUS_PENDING = 1;

    public static final int STATUS_SENT = 2;

    public static final int STATUS_NONE = 0;

    /**
     * Copies the builder's fields by reference, so the JSONObject passed to EventBuilder.setExtra
     * is shared and later edits to it show up in this Event.
     */
    private Event(EventBuilder eventBuilder) {
        this.eventId = eventBuilder.eventId;
        this.eventName = eventBuilder.eventName;
        this.appId = eventBuilder.appId;
        this.sessionId = eventBuilder.sessionId;
        this.status = eventBuilder.status;
        this.extra = eventBuilder.extra;
        this.timestamp = eventBuilder.timestamp;
    }

    /**
     * Leaves every field at its Java default: ids and timestamp 0, status 0 (equal to
     * STATUS_NONE), and strings and extra null. isValid therefore returns false until extra,
     * eventName and appId are set.
     */
    public Event() {

    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns true only when extra is non-null, contains both required keys, and eventName and
     * appId are non-empty (TextUtils.isEmpty treats null like ""). Session id, status and
     * timestamp are not checked. Any exception raised while checking is logged and results in
     * false.
     */
    public boolean isValid() {
        try {
            if (extra != null) {
                if (extra.has(StringDecoder.decode(new byte[]{}, 48))
                        && extra.has(StringDecoder.decode(new byte[]{}, 202))
                        && !TextUtils.isEmpty(eventName)
                        && !TextUtils.isEmpty(appId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 15),
                    StringDecoder.decode(new byte[]{}, 23), e);
        }
        return false;
    }

    /**
     * Unset fields keep their Java defaults, as with the public constructor. Each build call
     * returns a new Event, but all of them share the same extra object.
     */
    public static class EventBuilder {
        private long eventId;
        private String eventName;
        private String appId;
        private String sessionId;
        private int status;
        private JSONObject extra;
        private long timestamp;

        public EventBuilder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setAppId(String appid) {
            this.appId = appid;
            return this;
        }

        public EventBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public EventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public EventBuilder setExtra(JSONObject jsonObject) {
            this.extra = jsonObject;
            return this;
        }

        public Event build() {
            return new Event(this);
        }
    }

    /**
     * Public, non-final static key strings, decoded once when this class is first loaded. Both
     * JSON builders read them at call time, so reassigning one changes the key written by every
     * later call.
     */
    public static class EventKeys {
        public static String EVENT_NAME = StringDecoder.decode(new byte[]{}, 190);
        public static String IMEI = StringDecoder.decode(new byte[]{}, 25);
        public static String OAID = XorDecoder.decodeXor(new byte[]{}, 22);
        public static String DEVICE_SERIAL = XorDecoder.decodeXor(new byte[]{}, 53);
        public static String RECOMMEND_ID = StringDecoder.decode(new byte[]{}, 175);
        public static String PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 253);
        public static String PROFILE = XorDecoder.decodeXor(new byte[]{}, 32);
        public static String DEVICE_MODEL = StringDecoder.decode(new byte[]{}, 84);
        public static String DEVICE_REGION = XorDecoder.decodeXor(new byte[]{}, 214);
        public static String SYSTEM_TYPE = StringDecoder.decode(new byte[]{}, 212);
        public static String ANDROID_ID = StringDecoder.decode(new byte[]{}, 39);
        public static String DEVICE_BRAND = StringDecoder.decode(new byte[]{}, 78);
        public static String DEVICE_VERSION = XorDecoder.decodeXor(new byte[]{}, 80);
        public static String APP_ID = StringDecoder.decode(new byte[]{}, 117);
        public static String SDK_VERSION = StringDecoder.decode(new byte[]{}, 106);
        public static String PROCESS_INFO = XorDecoder.decodeXor(new byte[]{}, 221);
        public static String CHANNEL = StringDecoder.decode(new byte[]{}, 129);
        public static String EVENT_TIME = StringDecoder.decode(new byte[]{}, 69);
        public static String REGION = XorDecoder.decodeXor(new byte[]{}, 185);
        public static String NETWORK_INFO = StringDecoder.decode(new byte[]{}, 225);
        public static String SDK_ENV = StringDecoder.decode(new byte[]{}, 248);
        public static String PLUGIN_ID = XorDecoder.decodeXor(new byte[]{}, 78);
        public static String USER_ID = StringDecoder.decode(new byte[]{}, 0);
        public static String ACCOUNT_ID = XorDecoder.decodeXor(new byte[]{}, 225);
        public static String SESSION_ID = XorDecoder.decodeXor(new byte[]{}, 201);
        public static String DEVICE_ID = XorDecoder.decodeXor(new byte[]{}, 158);
        public static String MODE = XorDecoder.decodeXor(new byte[]{}, 42);
        public static String PROCESS_NAME = StringDecoder.decode(new byte[]{}, 164);
        public static String IS_DEBUG = StringDecoder.decode(new byte[]{}, 173);
        public static String SDK_SESSION = StringDecoder.decode(new byte[]{}, 65);
        public static String MODEL_CODE = XorDecoder.decodeXor(new byte[]{}, 94);
        public static String IS_AD = StringDecoder.decode(new byte[]{}, 150);
        public static String IS_REALTIME = StringDecoder.decode(new byte[]{}, 77);
        public static String EXTRA_INFO = StringDecoder.decode(new byte[]{}, 200);
        public static String EXTRA_DATA = XorDecoder.decodeXor(new byte[]{}, 57);
    }

    /**
     * Passes an empty plugin id, so putPluginId falls back to configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String onelogName, Configuration configuration,
                                     OneTrack.IEventHook eventHook, SessionProvider sessionIdProvider,
                                     boolean isRealtime, boolean isAd) throws JSONException {
        return buildEventJson(onelogName, configuration, eventHook, "",
                sessionIdProvider, isRealtime, isAd);
    }

    /**
     * configuration and sessionIdProvider are dereferenced without a null check on every path,
     * including realtime calls, so both must be non-null. eventHook may be null.
     */
    public static JSONObject buildEventJson(String onelogName, Configuration configuration,
                                            OneTrack.IEventHook eventHook, String pluginId,
                                            SessionProvider sessionIdProvider, boolean isRealtime,
                                            boolean isAd) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContextProvider.getContext();
        json.put(EventKeys.EVENT_NAME, onelogName);
        if (!isRealtime) {
            boolean isInter;
            // Prefers the region SystemInfo has already resolved and only falls back to the
            // configuration flag when none is resolved yet.
            if (SystemInfo.isRegionResolved()) {
                isInter = SystemInfo.isInternationalRegion();
            } else {
                isInter = configuration.isInternational();
            }

            if (isInter) {
                // On the international path only, events the hook marks as recommend events get
                // RECOMMEND_ID, and only when a non-empty GAID is available. A null hook adds
                // nothing.
                if (eventHook != null && eventHook.isRecommendEvent(onelogName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        json.put(EventKeys.RECOMMEND_ID, gaid);
                    }
                }
            } else {
                // On the other path, the hashed IMEI and OAID are put directly. org.json's put
                // with a null value drops the key rather than storing null.
                String imei = DeviceUtil.getHashedImei(context);
                json.put(EventKeys.IMEI, imei);
                json.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.PROFILE, SessionManager.getInstance().getSessionId());
            // putPluginId and putAppInfo run only on the non-realtime path, so realtime payloads
            // carry no plugin, account or session-id fields.
            putPluginId(json, configuration, pluginId);
            putAppInfo(json, context);
            json.put(EventKeys.DEVICE_ID, SystemInfo.getDeviceId());
        }
        // From here on, fields are added whatever isRealtime is.
        json.put(EventKeys.DEVICE_MODEL, DeviceUtil.getManufacturer());
        json.put(EventKeys.DEVICE_REGION, DeviceUtil.getModel());
        json.put(EventKeys.SYSTEM_TYPE, StringDecoder.decode(new byte[]{}, 51));
        json.put(EventKeys.ANDROID_ID, SystemInfo.getAndroidId());
        json.put(EventKeys.DEVICE_BRAND, SystemInfo.getDeviceBrand());
        json.put(EventKeys.DEVICE_VERSION, SystemInfo.getDeviceVersion());
        json.put(EventKeys.SDK_VERSION, AppContextProvider.getSdkVersion());
        // EVENT_TIME is the moment the JSON is built, not any stored event timestamp.
        // buildApiEventJson uses event.getTimestamp() instead.
        json.put(EventKeys.EVENT_TIME, System.currentTimeMillis());
        json.put(EventKeys.REGION, SystemInfo.getRegion());
        json.put(EventKeys.NETWORK_INFO,
                NetUtils.getNetworkType(context).toString());
        json.put(EventKeys.SDK_ENV, SystemInfo.getSdkEnv());
        json.put(EventKeys.USER_ID, XorDecoder.decodeXor(new byte[]{}, 88));
        // Ad events are reported under the configuration's separate ad app id. Every other event
        // uses the normal app id.
        if (isAd) {
            json.put(EventKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.APP_ID, configuration.getAppId());
        }
        json.put(EventKeys.IS_AD, isAd);
        json.put(EventKeys.PROCESS_INFO, AppContextProvider.getProcessInfo());

        String channel;
        // A null or empty configured channel is replaced by a fixed default string.
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = XorDecoder.decodeXor(new byte[]{}, 7);
        }
        json.put(EventKeys.CHANNEL, channel);
        OneTrack.Mode mode;
        // With no mode configured, the mode defaults to OneTrack.Mode.APP.
        if (configuration.getMode() != null) {
            mode = configuration.getMode();
        } else {
            mode = OneTrack.Mode.APP;
        }
        json.put(EventKeys.MODE, mode.getType());
        json.put(EventKeys.PROCESS_NAME, StringUtil.normalize(AppInfo.getProcessName()));
        // IS_DEBUG is written only when debug logging is on. Otherwise the key is absent rather
        // than false.
        if (Logger.DEBUG) {
            json.put(EventKeys.IS_DEBUG, true);
        }
        json.put(EventKeys.SDK_SESSION, sessionIdProvider.getSdkSession());
        json.put(EventKeys.MODEL_CODE, DeviceUtil.getMiuiRegion());
        // Records which branch was taken, so a receiver can tell why the identifier fields are
        // missing from realtime payloads.
        json.put(EventKeys.IS_REALTIME, isRealtime);
        return json;
    }

    /**
     * Follows the same steps as buildEventJson but takes the name, timestamp, app id, channel and
     * account/session pair from the ApiEvent. The plugin id always comes from the configuration,
     * and EXTRA_DATA is appended at the end.
     */
    public static JSONObject buildApiEventJson(ApiEvent event, Configuration configuration,
                                               OneTrack.IEventHook eventHook, SessionProvider sessionIdProvider,
                                               boolean isRealtime, boolean isAd) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContextProvider.getContext();
        json.put(EventKeys.EVENT_NAME, event.getEventName());
        if (!isRealtime) {
            boolean isInter = SystemInfo.isRegionResolved() ?
                    SystemInfo.isInternationalRegion() : configuration.isInternational();
            if (isInter) {
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        json.put(EventKeys.RECOMMEND_ID, gaid);
                    }
                }
            } else {
                String imei = DeviceUtil.getHashedImei(context);
                json.put(EventKeys.IMEI, imei);
                json.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.PROFILE, SessionManager.getInstance().getSessionId());
            json.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            // Account and session ids are written only as a pair, both non-empty, so the payload
            // never carries one without the other.
            if (!TextUtils.isEmpty(event.getAccountId()) && !TextUtils.isEmpty(event.getSessionId())) {
                json.put(EventKeys.ACCOUNT_ID, event.getAccountId());
                json.put(EventKeys.SESSION_ID, event.getSessionId());
            }
            json.put(EventKeys.DEVICE_ID, SystemInfo.getDeviceId());
        }
        json.put(EventKeys.IS_AD, isAd);
        json.put(EventKeys.DEVICE_MODEL, DeviceUtil.getManufacturer());
        json.put(EventKeys.DEVICE_REGION, DeviceUtil.getModel());
        json.put(EventKeys.SYSTEM_TYPE, XorDecoder.decodeXor(new byte[]{}, 62));
        json.put(EventKeys.ANDROID_ID, SystemInfo.getAndroidId());
        json.put(EventKeys.DEVICE_BRAND, SystemInfo.getDeviceBrand());
        json.put(EventKeys.DEVICE_VERSION, SystemInfo.getDeviceVersion());
        json.put(EventKeys.SDK_VERSION, AppContextProvider.getSdkVersion());
        // Uses the event's own timestamp, so a queued event keeps its original time.
        json.put(EventKeys.EVENT_TIME, event.getTimestamp());
        json.put(EventKeys.REGION, SystemInfo.getRegion());
        json.put(EventKeys.NETWORK_INFO,
                NetUtils.getNetworkType(context).toString());
        json.put(EventKeys.SDK_ENV, SystemInfo.getSdkEnv());
        json.put(EventKeys.USER_ID, StringDecoder.decode(new byte[]{}, 47));
        // The app id comes from the event whatever isAd is. Only the IS_AD flag reflects it.
        json.put(EventKeys.APP_ID, event.getAppId());
        json.put(EventKeys.PROCESS_INFO, AppContextProvider.getProcessInfo());

        String channel;
        // An event with a null or empty channel gets a fixed default string.
        if (!TextUtils.isEmpty(event.getChannel())) {
            channel = event.getChannel();
        } else {
            channel = XorDecoder.decodeXor(new byte[]{}, 78);
        }
        json.put(EventKeys.CHANNEL, channel);
        OneTrack.Mode mode;
        if (configuration.getMode() != null) {
            mode = configuration.getMode();
        } else {
            mode = OneTrack.Mode.APP;
        }
        json.put(EventKeys.MODE, mode.getType());
        json.put(EventKeys.PROCESS_NAME, StringUtil.normalize(AppInfo.getProcessName()));
        if (Logger.DEBUG) {
            json.put(EventKeys.IS_DEBUG, true);
        }
        json.put(EventKeys.SDK_SESSION, sessionIdProvider.getSdkSession());
        json.put(EventKeys.MODEL_CODE, DeviceUtil.getMiuiRegion());
        json.put(EventKeys.IS_REALTIME, isRealtime);
        // Every API event carries the same fixed EXTRA_DATA value.
        json.put(EventKeys.EXTRA_DATA, StringDecoder.decode(new byte[]{}, 242));
        return json;
    }

    /**
     * Reads account and session ids from AppInfo and writes them only when both are non-empty. For
     * example, an account id with an empty session id writes neither.
     */
    private static void putAppInfo(JSONObject json, Context context) throws JSONException {
        String accountId = AppInfo.getAccountId();
        String sessionId = AppInfo.getSessionId();
        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sessionId)) {
            json.put(EventKeys.ACCOUNT_ID, accountId);
            json.put(EventKeys.SESSION_ID, sessionId);
        }
    }

    /**
     * Puts the given plugin id, or the configuration's plugin id when the given one is empty.
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        // A null pluginId also counts as empty here and falls back to the configuration value.
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.PLUGIN_ID, pluginId);
        } else {
            json.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

}
