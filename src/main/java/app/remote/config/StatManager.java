/*
 * Collects statistics events and page timings through a lazily created singleton that hands the
 * work to ConfigStore, EventRules, StatCache, CacheSync and TimeSyncManager. initialize must
 * succeed before events reach the upload cache; until then recordEvent stores enriched events with
 * ConfigStore instead. Each event in recordEvent first passes handleLocalEvent, which can consume
 * it. Surviving events get common parameters, then are either saved as local events or enqueued as
 * JSON, with a flush once 30 are pending. onPageStart and onPageResume share pageStartTime to time
 * the gap between them for IBase activities, and the stored first-launch time drives
 * getLaunchType.
 */
package app.remote.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import u8975u8070u6b1au7e92u8070.u6b1au7e92u8070u8070u77d8.u6b1au8070u6b1au77d8u8975.u8975u8070u6b1au7e92u8070.DeviceInfo;
import u8975u8070u6b1au7e92u8070.u6b1au7e92u8070u8070u77d8.u6b1au8070u6b1au77d8u8975.u8975u8070u6b1au7e92u8070.ExtraParamsManager;
import app.analytics.bridge.report.cache.CacheSync;
import app.core.remote.config.params.StatCache;
import app.core.sdk.base.util.Logger;
import app.asset.crypt.MmkvHelper;
import app.asset.crypt.TimeSyncManager;
import app.util.strings.codec.impl.Decoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class StatManager {
    public static StatManager instance;
    /**
     * Zero means no page timing is pending; onPageStart and recordAppStart fill it, and
     * onPageResume consumes it and resets it to zero.
     */
    public long pageStartTime = 0;
    public long appStartTime = 0;
    /**
     * Becomes true only after every step of initialize succeeds, and recordEvent checks it to
     * choose between ConfigStore and CacheSync.
     */
    public boolean initialized = false;
    public Context context;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public void saveString(String value) {
        String key = XorDecoder.decode(new byte[]{}, 94);
        MmkvHelper.putString(key, value);
    }

    public void reportEvent(String eventName, HashMap<String, String> eventData) {
        ExtraParamsManager.ConfigStore.getInstance().reportEvent(eventName, eventData);
    }

    /**
     * Turns the action into a parameter map via StatCache and sends it through recordEvent under a
     * fixed event name, so all filtering and enrichment applies.
     */
    public void reportAction(int actionType, String action, String value) {
        HashMap<String, Object> userActionParams = StatCache.getInstance().buildParams(actionType, action, value);
        recordEvent(Decoder.decode(new byte[]{}, 9), userActionParams);
    }

    /**
     * Only stops the UploadTimer that initialize starts.
     */
    public void flush() {
        UploadTimer.getTimer().stop();
    }

    /**
     * appStartTime is overwritten on every call, but pageStartTime is set only when no page timing
     * is pending, so an earlier page start is kept.
     */
    public void recordAppStart() {
        appStartTime = TimeSyncManager.getInstance().now().getTime();
        if (pageStartTime == 0) {
            pageStartTime = TimeSyncManager.getInstance().now().getTime();
        }
    }

    /**
     * Consumes the pending page start under the instance lock: with pageStartTime 1000 and a
     * current time of 4500, a duration of 3500 is submitted and pageStartTime returns to 0.
     */
    public void onPageResume(Activity activity) {
        Logger.d(XorDecoder.decode(new byte[]{}, 74), Decoder.decode(new byte[]{}, 106) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.d(XorDecoder.decode(new byte[]{}, 227), XorDecoder.decode(new byte[]{}, 142) + pageStartTime);
            synchronized (this) {
                if (pageStartTime > 0) {
                    long startTime = TimeSyncManager.getInstance().now().getTime();
                    int duration = (int) (startTime - pageStartTime);
                    pageStartTime = 0;
                    // A zero or negative gap is dropped rather than submitted.
                    if (duration > 0) {
                        StatCache.getInstance().submit(duration);
                    }
                }
            }
            CacheSync.getInstance().flush();
        }
    }

    public void initApplication(Application application) {
        EventRules.getInstance().init();
        ExtraParamsManager.ConfigStore.getInstance().loadNestedMaps();
    }

    public void reportString(String jsonString) {
        ExtraParamsManager.ConfigStore.getInstance().importJson(jsonString);
    }

    public void reportMap(Map<String, Object> data) {
        ExtraParamsManager.ConfigStore.getInstance().setSecondaryMap(data);
    }

    /**
     * Writes the current time only when the stored value is missing or zero, so the first recorded
     * launch time is never replaced.
     */
    public void saveFirstLaunchTime() {
        long firstLaunchTime = MmkvHelper.getLong(Decoder.decode(new byte[]{}, 119), 0);
        if (firstLaunchTime == 0) {
            MmkvHelper.putLong(Decoder.decode(new byte[]{}, 119), TimeSyncManager.getInstance().now().getTime());
        }
    }

    public void onPageStart(Activity activity) {
        Logger.d(Decoder.decode(new byte[]{}, 175), XorDecoder.decode(new byte[]{}, 164) + activity.getLocalClassName());
        // Non-IBase activities are ignored, and an already pending start is not moved forward.
        if (activity instanceof IBase && pageStartTime == 0) {
            pageStartTime = TimeSyncManager.getInstance().now().getTime();
        }
    }

    /**
     * Returns true when EventRules marks the event as local and it was saved through CacheSync;
     * false tells recordEvent to enqueue it instead.
     */
    public final boolean tryReport(String eventName, Map<String, Object> params) {
        if (EventRules.getInstance().isLocal(eventName)) {
            CacheSync.getInstance().saveEvent(eventName, params);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads the same key that saveFirstLaunchTime writes; a value of 0 makes the difference the
     * full current time, so the first result is returned.
     */
    public String getLaunchType() {
        long currentTime = TimeSyncManager.getInstance().now().getTime();
        long firstLaunchTime = MmkvHelper.getLong(Decoder.decode(new byte[]{}, 119), 0);
        // 86400000 ms is one day, so launches less than 24 hours after the first launch get the
        // second result.
        if (currentTime - firstLaunchTime >= 86400000L) {
            return Decoder.decode(new byte[]{}, 190);
        } else {
            return Decoder.decode(new byte[]{}, 103);
        }
    }

    /**
     * context is stored before the steps run, and if any step throws, initialized stays false and
     * a later call repeats the whole sequence.
     */
    public void initialize(Context context) {
        if (initialized) {
            return;
        }
        Logger.d(Decoder.decode(new byte[]{}, 116), Decoder.decode(new byte[]{}, 96));
        this.context = context;
        try {
            setupModules();

            ExtraParamsManager.ConfigStore.getInstance().setInt(XorDecoder.decode(new byte[]{}, 26), 0);
            EventRules.getInstance().start();
            TimeSyncManager.getInstance().syncTime();
            CacheSync.getInstance().init(context);
            DeviceInfo.getInstance().load();

            StatCache.getInstance().loadFromPrefs();
            UploadTimer.getTimer().start();
            ExtraParamsManager.ConfigStore.getInstance().loadPrimaryMap();
            ExtraParamsManager.ConfigStore.getInstance().loadSecondaryMap();

            // Runs after the timer starts and both maps are loaded, so pending cached events are
            // uploaded during startup.
            CacheSync.getInstance().upload();

            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(Decoder.decode(new byte[]{}, 155), Decoder.decode(new byte[]{}, 169) + e);
        }
    }

    public void setupModules() {
        ExtraParamsManager.ConfigStore.getInstance().updateTimestamp();
    }

    /**
     * Unlike sendEvent, this stores the map as a JSON string and uploads at once.
     */
    public void sendJsonEvent(String eventName, HashMap<String, Object> jsonParams) {
        CacheSync.getInstance().save(eventName, new JSONObject(jsonParams).toString());
        CacheSync.getInstance().upload();
    }

    /**
     * Writes into the caller's map: event name, time, a random UUID, two ConfigStore counters each
     * raised by 1, a time-sync flag of 1 or 0, a stored string defaulting to empty, and the local
     * reference time.
     */
    public void addCommonParams(String eventName, Map<String, Object> params) {
        params.put(Decoder.decode(new byte[]{}, 226), eventName);
        params.put(XorDecoder.decode(new byte[]{}, 115), TimeSyncManager.getInstance().now().getTime());
        params.put(Decoder.decode(new byte[]{}, 229), UUID.randomUUID().toString());
        params.put(Decoder.decode(new byte[]{}, 64), ExtraParamsManager.ConfigStore.getInstance().incrementInt(XorDecoder.decode(new byte[]{}, 195), 1));
        params.put(XorDecoder.decode(new byte[]{}, 14), ExtraParamsManager.ConfigStore.getInstance().incrementInt(XorDecoder.decode(new byte[]{}, 23), 1));
        params.put(Decoder.decode(new byte[]{}, 134), TimeSyncManager.getInstance().mHasSync ? 1 : 0);
        params.put(Decoder.decode(new byte[]{}, 106), MmkvHelper.getString(Decoder.decode(new byte[]{}, 153), ""));
        params.put(Decoder.decode(new byte[]{}, 98), TimeSyncManager.getInstance().mLocalReferenceTimeMillis);
        HashMap secondaryMap = ExtraParamsManager.ConfigStore.getInstance().secondaryMap;
        if (secondaryMap != null && secondaryMap.size() > 0) {
            Logger.d(XorDecoder.decode(new byte[]{}, 230), Decoder.decode(new byte[]{}, 207) + secondaryMap);
            // Added last, so secondary-map entries overwrite any earlier key with the same name.
            params.putAll(secondaryMap);
        }
    }

    public void sendEvent(String eventName, HashMap<String, Object> eventParams) {
        CacheSync.getInstance().saveEvent(eventName, eventParams);
    }

    /**
     * Synchronized, so enrichment, counter increments and queueing happen one event at a time per
     * instance.
     */
    public synchronized void recordEvent(String eventName, Map<String, Object> params) {
        try {
            if (handleLocalEvent(eventName, params)) {
                return;
            }
            Map<String, Object> finalParams = params;
            // A null map is replaced by a new one; otherwise the caller's map itself gets the
            // added parameters.
            if (params == null) {
                finalParams = new HashMap<>();
            }
            // Only these two event names get the stats map from ConfigStore merged in before the
            // common parameters.
            if (XorDecoder.decode(new byte[]{}, 48).equals(eventName) || XorDecoder.decode(new byte[]{}, 84).equals(eventName)) {
                finalParams.putAll(ExtraParamsManager.ConfigStore.getInstance().buildStatsMap(eventName, 0));
            }
            addCommonParams(eventName, finalParams);
            if (!initialized) {
                ExtraParamsManager.ConfigStore.getInstance().recordEntry(eventName, finalParams);
                return;
            }
            StatCache.getInstance().onMessage(eventName, finalParams);
            if (!tryReport(eventName, finalParams)) {
                CacheSync.getInstance().enqueue(eventName, new JSONObject(finalParams).toString());
            }
            // Once 30 or more events are pending, CacheSync is flushed right after this event is
            // queued.
            if (CacheSync.getInstance().pendingCount() >= 30) {
                CacheSync.getInstance().flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.e(XorDecoder.decode(new byte[]{}, 213), Decoder.decode(new byte[]{}, 233) + e);
        }
    }

    /**
     * A true result means recordEvent stops and does nothing more with the event.
     */
    public boolean handleLocalEvent(String eventName, Map<String, Object> params) {
        // While the schema version is 0, every event is consumed here.
        if (ExtraParamsManager.ConfigStore.getInstance().getSchemaVersion() == 0) {
            Logger.d(XorDecoder.decode(new byte[]{}, 177), Decoder.decode(new byte[]{}, 171));
            return true;
        }
        String matchRules = MmkvHelper.getString(XorDecoder.decode(new byte[]{}, 183), "");
        // When the stored rule string equals a fixed value, every event EventRules does not block
        // is consumed.
        if (XorDecoder.decode(new byte[]{}, 90).equals(matchRules) && !EventRules.getInstance().isBlocked(eventName)) {
            Logger.d(XorDecoder.decode(new byte[]{}, 40), eventName + XorDecoder.decode(new byte[]{}, 227) + matchRules + XorDecoder.decode(new byte[]{}, 172));
            return true;
        }
        int index = EventRules.getInstance().findIndex(eventName);
        // A found rule index makes EventRules queue the event under that index instead of normal
        // processing.
        if (index != -1) {
            Logger.d(XorDecoder.decode(new byte[]{}, 59), XorDecoder.decode(new byte[]{}, 125) + eventName + Decoder.decode(new byte[]{}, 69) + params);
            EventRules.getInstance().queue(index, eventName, params);
            return true;
        }
        return false;
    }
}
