package app.settings.core;

/** The engine's ad policy, once an ad config supplies one; none until then. */
public class ConfigStore {
    public static AdRules.AdPolicy policy;
}
