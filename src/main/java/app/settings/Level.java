package app.settings;

/** Which config the SDK reports on, by its ordinal. */
public enum Level {
    REMOTE_CONFIG, XML_CONFIG, APP_SETTINGS
}
