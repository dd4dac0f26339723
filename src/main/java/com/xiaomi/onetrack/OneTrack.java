package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.database2.EventDatabase;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.event2.ReceiverRegistrar;
import com.xiaomi.onetrack.request.EventRequest;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SessionProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The analytics facade. The app creates it at start; each tracked event is built in the background with the
 * common device, app and session fields, its own properties and its upload priority from the policy, then
 * handed to the local store, which schedules its upload.
 */
public class OneTrack implements SessionProvider {
    private static final String TAG = Logger.buildTag("OneTrack");

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        NOT_CONNECTED, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, WIFI, ETHERNET, UNKNOWN
    }

    private static volatile OneTrack instance;

    private final Configuration configuration;
    private final String sdkSession = UUID.randomUUID().toString();

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    /** Starts the analytics part: its store and its receivers, and a refresh of the upload config. */
    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContextProvider.init(context, configuration);
        instance = new OneTrack(configuration);
        EventDatabase.init(AppContextProvider.getContext());
        ConfigManager.scheduleUpdate();
        ReceiverRegistrar.init(context);
        return instance;
    }

    public static OneTrack getInstance() {
        return instance;
    }

    public void track(final String eventName, final Map<String, Object> properties) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventDatabase.getInstance().saveRecord(buildEvent(eventName, properties));
                } catch (JSONException e) {
                    Logger.error(TAG, "track " + eventName, e);
                }
            }
        });
    }

    Event buildEvent(String eventName, Map<String, Object> properties) throws JSONException {
        JSONObject json = Event.buildEventJson(eventName, configuration, null, this, false, false);
        if (properties != null) {
            for (Map.Entry<String, Object> property : properties.entrySet()) {
                json.put(property.getKey(), JSONObject.wrap(property.getValue()));
            }
        }
        return new EventRequest(eventName, configuration.getAppId(), configuration.getAppId(), json.toString());
    }

    @Override
    public String getSdkSession() {
        return sdkSession;
    }
}
