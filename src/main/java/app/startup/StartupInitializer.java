package app.startup;

import app.settings.AdLoader2;

/** The application's start, reported as the first start-up stage. */
public class StartupInitializer {
    public static void initialize() {
        AdLoader2.advanceStage(1);
    }
}
