package app.settings.core;

/** The ad config's rules for the engine. */
public class AdRules {
    /** Which positions count as triple ones and when an ad may show as a simulated one; an ad config supplies it. */
    public abstract static class AdPolicy {
        public abstract boolean isX3Postion(String key);

        public abstract boolean isCanSimuShow(boolean x3Position, String key, String id);
    }
}
