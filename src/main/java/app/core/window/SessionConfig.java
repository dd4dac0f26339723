package app.core.window;

import java.util.HashMap;

/** What this run of the app was opened with, and whether ads are held back for it. */
public class SessionConfig {
    private static final SessionConfig instance = new SessionConfig();

    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private long hideAdUntil;

    public static SessionConfig getInstance() {
        return instance;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    public synchronized HashMap<String, String> getDeeplinkParams() {
        return new HashMap<>(deeplinkParams);
    }

    /** Holds ads back for the seconds given. */
    public void setHideAdFlag(int duration) {
        hideAdUntil = System.currentTimeMillis() + duration * 1000L;
    }

    /** 1 while ads are held back, else 0. */
    public int getHideAdFlag() {
        return System.currentTimeMillis() < hideAdUntil ? 1 : 0;
    }
}
