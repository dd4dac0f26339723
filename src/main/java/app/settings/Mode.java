package app.settings;

/** How a config load ended, by its ordinal. */
public enum Mode {
    SUCCESS, FAILED, EMPTY, ERROR
}
