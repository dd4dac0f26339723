package app.sdk;

import app.asset.crypt.TimeSyncManager;
import app.settings.AdLoader2;

/** The SDK's start: its clock is synced and the start-up stage reported. */
public class SdkInitializer {
    public static void initialize() {
        TimeSyncManager.getInstance().syncTime();
        AdLoader2.advanceStage(2);
    }
}
