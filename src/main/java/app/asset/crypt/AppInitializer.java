package app.asset.crypt;

/** The SDK's start state and the version that its reports carry. */
public class AppInitializer {
    public static final int VERSION = 1;

    private static final AppInitializer instance = new AppInitializer();

    private volatile boolean initialized;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public int getVersion() {
        return VERSION;
    }
}
