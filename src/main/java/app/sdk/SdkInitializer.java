package app.sdk;

import app.asset.crypt.TimeSyncManager;
import app.settings.StageTracker;

/** The SDK's start: its clock is synced and the start-up stage reported. */
public class SdkInitializer {
    public static void initialize() {
        TimeSyncManager.getInstance().syncTime();
        StageTracker.advanceStage(2);
    }
}
