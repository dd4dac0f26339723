package app.asset.crypt;

/** The SDK's start state and the version that its reports carry. */
public class AppInitializer {
    public static final int VERSION = 1;
    private static final String START_COUNT = "start_count";

    private static final AppInitializer instance = new AppInitializer();

    private volatile boolean initialized;

    public static AppInitializer getInstance() {
        return instance;
    }

    /** Counts this start once the store is open. */
    public void init() {
        if (!initialized) {
            MmkvHelper.putInt(START_COUNT, getCount() + 1);
        }
        initialized = true;
    }

    /** How many times the app has started, this start included. */
    public int getCount() {
        return MmkvHelper.getInt(START_COUNT, 0);
    }

    public int getVersion() {
        return VERSION;
    }
}
