package app.startup;

import app.settings.StageTracker;

/** The application's start, reported as the first start-up stage. */
public class StartupInitializer {
    public static void initialize() {
        StageTracker.advanceStage(1);
    }
}
