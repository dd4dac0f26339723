package com.xiaomi.onetrack;

/** What the app tells the analytics part about itself when it creates the facade. */
public class Configuration {
    private final String appId;
    private final String channel;

    public Configuration(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    /** Ad events are the app's own. */
    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPluginId() {
        return "";
    }

    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }

    /** The app is built for the home region. */
    public boolean isInternational() {
        return false;
    }
}
