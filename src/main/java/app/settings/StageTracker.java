/*
 * Keeps process-wide start-up progress and sends analytics events through EventTracker.
 * advanceStage only moves forward through stages 1 to 3, starts the clock on the first accepted
 * call, and sends each stage's event with the device ABI and the elapsed time. reportEntry,
 * reportSelf and send all end in postData, which logs and hands the event to
 * EventTracker.trackEvent. requestWithCallback posts to a URL on the shared executor and hands the
 * body, or "" on any status other than 200, to a callback.
 */
package app.settings;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sdk.stats.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.asset.crypt.AppInitializer;
import app.asset.crypt.Logger;
import app.asset.crypt.MmkvHelper;
import app.codec.text.impl.table.bytes.Decoders;
import app.codec.text.impl.table.bytes.Decoders2;
import app.core.app.common.concurrent.ExecutorHolder;
import app.net.http.client.HttpClient;
import app.net.http.client.HttpResponse;

public final class StageTracker {
    /**
     * Set by the first advanceStage call that passes the stage check and never reset here; 0 means
     * the clock has not started.
     */
    public static long startTime = 0;
    /**
     * Highest stage accepted so far; starting at -1 lets the first call pass, even with stage 0.
     */
    public static int reportedStage = -1;

    public static long getStartTime() { return startTime; }

    public static void reportEntry(String event, String value) {
        ArrayMap<String, String> map = new ArrayMap<>(1);
        map.put(event, value);
        send(event, map);
    }

    public static void send(String event, Map<String, String> data) {
        postData(event, data, false);
    }

    /**
     * A null data map sends the event with an empty map; otherwise the entries are copied into a
     * new map before tracking.
     */
    public static void postData(String event, Map<String, String> data, boolean ignoreSwitch) {
        HashMap map = new HashMap<>();

        if (data != null) {
            for (String key : data.keySet()) {
                map.put(key, data.get(key));
            }
        }

        // The prefixed name is used only for the log line; the tracker gets the bare event name.
        String name = Decoders2.decode(new byte[]{}, 24) + event;

        Logger.log(Decoders2.decode(new byte[]{}, 50), name);

        EventTracker.trackEvent(event, map);
    }

    public static void reportSelf(String event) {
        reportEntry(event, event);
    }

    /**
     * The request and the callback both run on the executor's thread, not the caller's. A 200
     * reply with an empty body and a failed request both give the callback "".
     */
    public static void requestWithCallback(String url, ResultCallback callback) {
        String requestMessage = Decoders.decode(new byte[]{}, 163) + url;
        Logger.log(Decoders2.decode(new byte[]{}, 3), requestMessage);

        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Posts an empty body to the URL.
                HttpResponse response = new HttpClient().postJson(url, "");
                int statusCode = response.getStatusCode();
                if (statusCode == 200) {
                    String logMessage = Decoders2.decode(new byte[]{}, 77) + response.getBody();

                    Logger.log(Decoders2.decode(new byte[]{}, 14), logMessage);

                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.log(Decoders2.decode(new byte[]{}, 211), Decoders2.decode(new byte[]{}, 33));
                }
            }
        });
    }

    /**
     * Forward-only: a value at or below reportedStage returns at once, so repeats and lower stages
     * are dropped; advanceStage(2) followed by advanceStage(1) sends nothing for 1.
     */
    public static void advanceStage(int stageVal) {
        if (stageVal <= reportedStage) {
            return;
        }
        reportedStage = stageVal;
        // The clock starts at the first accepted stage, so that stage reports about 0 and later
        // stages measure from it.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String eventName = "";
        // Only stages 1, 2 and 3 have an event name; any other accepted value still raises
        // reportedStage and can start the clock, but sends nothing.
        switch (reportedStage) {
            case 1:
                eventName = Decoders.decode(new byte[]{}, 79);
                break;
            case 2:
                eventName = Decoders2.decode(new byte[]{}, 42);
                break;
            case 3:
                eventName = Decoders2.decode(new byte[]{}, 169);
                break;
        }

        if (eventName.length() > 0) {
            ArrayMap<String, String> eventData = new ArrayMap<>(1);
            String abi = Build.CPU_ABI;
            eventData.put(Decoders2.decode(new byte[]{}, 61), abi);

            // Elapsed time rounded down to 100 ms, capped at ten minutes; -1 if the clock went backwards
            long duration = System.currentTimeMillis() - startTime;
            long clampedDuration;
            if (duration > 600000) {
                clampedDuration = 600000;
            } else if (duration < 0) {
                clampedDuration = -1;
            } else {
                // For example, 12,345 ms becomes 12,300, and 700,000 ms becomes 600,000 through
                // the cap above.
                clampedDuration = (duration / 100) * 100;
            }

            String durationStr = "" + clampedDuration;
            eventData.put(Decoders2.decode(new byte[]{}, 242), durationStr);

            // For one stage name, an extra event carrying the same data is sent before the stage's
            // own event.
            if (eventName.equals(Decoders.decode(new byte[]{}, 154))) {
                send(Decoders.decode(new byte[]{}, 19), eventData);
            }

            send(eventName, eventData);

            if (TextUtils.equals(eventName, Decoders2.decode(new byte[]{}, 56))) {
                // Reported only once; the stored flag marks it as sent
                int installReported = MmkvHelper.getInt(Decoders2.decode(new byte[]{}, 204), 0);
                if (installReported == 0) {
                    String installValue = "" + AppInitializer.getInstance().getVersion();

                    Map<String, String> installData = new HashMap<>();
                    installData.put(Decoders.decode(new byte[]{}, 145), installValue);

                    // The flag is stored before the event is sent, so it stays set even if sending
                    // fails.
                    MmkvHelper.putInt(Decoders2.decode(new byte[]{}, 204), 1);

                    send(Decoders2.decode(new byte[]{}, 91), installData);
                }
            }
        }
    }

    /**
     * Receives the response body from requestWithCallback, or "" when the status is not 200.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
