/*
 * Exercises the OneTrack tracking facade: the event it builds from a name and properties, the
 * hand-off of a tracked event to UploadManager's retry handler, and an EventBatch made from a
 * plain JSON string. Upload scheduling is observed by reaching the handler through reflection and
 * reading the delay of its next message on its Robolectric looper.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;

import com.xiaomi.onetrack.database2.UploadManager;
import com.xiaomi.onetrack.database2.RetryHandler;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.SystemInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    @After
    public void endProcess() throws Exception {
        Restart.process();
    }

    @Test
    public void anEventBuiltThroughTheFacadeCarriesItsCommonFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton exists before createInstance is called, and the context provider already
        // holds the Robolectric application.
        assertNotNull(OneTrack.getInstance());
        assertSame(app, AppContextProvider.getContext());

        // Configuration takes the app id and the channel, which reappear in the event's fields
        // below.
        OneTrack track = OneTrack.createInstance(app, new Configuration("2882303761", "store"));
        Map<String, Object> properties = new HashMap<>();
        properties.put("level", 3);
        Event event = track.buildEvent("level_up", properties);

        assertEquals("level_up", event.getEventName());
        assertEquals("2882303761", event.getAppId());
        assertEquals(1, event.getStatus());
        // The extra JSON holds the common fields, read through Event.EventKeys, alongside the
        // caller's own properties such as level.
        JSONObject json = event.getExtra();
        assertEquals("level_up", json.getString(Event.EventKeys.EVENT_NAME));
        assertEquals("2882303761", json.getString(Event.EventKeys.APP_ID));
        assertEquals("store", json.getString(Event.EventKeys.CHANNEL));
        assertEquals("app", json.getString(Event.EventKeys.MODE));
        assertEquals(track.getSdkSession(), json.getString(Event.EventKeys.SDK_SESSION));
        // The profile field holds the SessionManager's session id, while the sdk session comes
        // from the tracker instance.
        assertEquals(SessionManager.getInstance().getSessionId(), json.getString(Event.EventKeys.PROFILE));
        assertEquals(SystemInfo.getDeviceId(), json.getString(Event.EventKeys.DEVICE_ID));
        assertFalse(json.getBoolean(Event.EventKeys.IS_REALTIME));
        assertEquals(3, json.getInt("level"));
    }

    @Test
    public void aTrackedEventIsHandedToTheStoreWhichSchedulesItsUpload() throws Exception {
        RetryHandler uploads = retryHandler();
        // Clearing any pending message 1 first means the one found below was queued by this track
        // call.
        uploads.removeMessages(1);

        OneTrack.getInstance().track("level_up", new HashMap<String, Object>());
        // track may queue its upload after it returns, so the loop polls for up to 200 × 25 ms = 5
        // s.
        for (int i = 0; i < 200 && !uploads.hasMessages(1); i++) {
            Thread.sleep(25);
        }

        assertTrue(uploads.hasMessages(1));
        long due = shadowOf(uploads.getLooper()).getNextScheduledTaskTime().toMillis();
        // Robolectric's clock stands still unless the looper is advanced, so the delay reads back
        // as exactly 15000 ms, the same priority-1 interval RetryHandlerTest checks.
        assertEquals(15000, due - SystemClock.uptimeMillis());
    }

    @Test
    public void aBatchEventWithoutItsNestedObjectKeepsItsData() throws Exception {
        // The last argument is a JSON string with no nested events object; its fields become the
        // extra and getEvents stays null.
        EventBatch batch = new EventBatch("level_up", "2882303761", "s1", "{\"level\":3}");

        assertNotNull(batch.getExtra());
        assertEquals(3, batch.getExtra().getInt("level"));
        assertNull(batch.getEvents());
    }

    /**
     * Reads the private retryHandler field of the UploadManager singleton by reflection.
     */
    static RetryHandler retryHandler() throws Exception {
        Field field = UploadManager.class.getDeclaredField("retryHandler");
        field.setAccessible(true);
        return (RetryHandler) field.get(UploadManager.getInstance());
    }
}
