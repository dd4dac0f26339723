/*
 * Starts the MiMo mediation ad SDK at most once per successful run and tells the caller when it is
 * done through InitCallback. getInstance hands out one shared instance whose loaded flag and
 * pendingCount are read by later init calls. init returns at once when loaded is set; otherwise it
 * builds a config whose debug mode follows the device's debuggable flag, logs a value from a
 * tracking action, and calls MiMoNewSdk.init with the app label from getAppLabel. The SDK's
 * listener updates the shared state and posts the callback to the main thread through
 * MainThreadHandler.
 */
package ad.feed.view.card;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.device.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.common.text.codec.decoder.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import ad.util.log.AdLogger;
import app.asset.crypt.MainThreadHandler;
import app.settings.ActivityTracker;

public class AdInitializer {
    /**
     * Shared instance, created on the first getInstance call and reused by every later call.
     */
    public static AdInitializer instance;
    /**
     * Only ever moves from 0 to 1, in onSuccess; both listener methods act only while it is 0, so
     * once a success has been handled any later listener results are ignored.
     */
    public int pendingCount;
    public String logPrefix = XorDecoder.decodeXor(new byte[]{}, 121);
    /**
     * Set only by a successful SDK result; while true, init skips SDK setup entirely.
     */
    public boolean loaded = false;

    public static AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void init(String adAppId, final InitCallback callback) {
        // On this path the callback runs at once on the caller's thread, not posted to the main
        // thread as in the listener.
        if (this.loaded) {
            if (callback != null) {
                callback.onSuccess();
            }
            AdLogger.log(StringDecoder.decode(new byte[]{}, 181),
                    this.logPrefix + XorDecoder.decodeXor(new byte[]{}, 19));
            return;
        }

        String appLabel = getAppLabel();
        // A debuggable value of exactly 1 switches the SDK to debug mode; any other value leaves
        // it off.
        boolean isDebug = DeviceInfo.getDebuggable() == 1;

        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(isDebug).build();

        String content;
        try {
            // Any exception while building the action or reading its content leaves content null;
            // the value is used only in the log line below.
            BaseAction action = new BaseAction.Builder(ActivityTracker.getInstance().getApplication()).action(XorDecoder.decodeXor(new byte[]{}, 63)).tagId("").triggerId("").build();
            content = action.mContent.optString(StringDecoder.decode(new byte[]{}, 187));
        } catch (Exception e) {
            content = null;
        }
        // Only logged when the tracking action could be built
        if (content != null) {
            String tag = XorDecoder.decodeXor(new byte[]{}, 162);
            try {
                AdLogger.log(tag, this.logPrefix + XorDecoder.decodeXor(new byte[]{}, 48) + content);
            } catch (Exception e) {
            }
        }

        // The SDK reports its result through the listener after this call returns, so isLoaded can
        // still be false right after init.
        MiMoNewSdk.init(ActivityTracker.getInstance().getApplication(), adAppId, appLabel, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 63),
                        AdInitializer.this.logPrefix + XorDecoder.decodeXor(new byte[]{}, 5));
                if (AdInitializer.this.pendingCount == 0) {
                    AdInitializer.this.pendingCount++;
                    AdInitializer.this.loaded = true;
                    // loaded is already true by the time the posted callback runs.
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                AdLogger.log(XorDecoder.decodeXor(new byte[]{}, 15),
                        AdInitializer.this.logPrefix + StringDecoder.decode(new byte[]{}, 68) + errorCode);
                // pendingCount stays 0 here, so a later init call can still reach the success
                // branch; clearing loaded makes that next call retry the SDK.
                if (AdInitializer.this.pendingCount == 0) {
                    AdInitializer.this.loaded = false;
                    // The callback is notified on failure as well
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the label of the app's own package; returns an empty string if PackageManager cannot
     * find the package.
     */
    public String getAppLabel() {
        try {
            Context context = ActivityTracker.getInstance().getApplication();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface InitCallback {
        void onSuccess();
    }
}
