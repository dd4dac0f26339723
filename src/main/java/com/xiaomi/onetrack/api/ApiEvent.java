/*
 * Holds one event that an app supplies complete: its name, app id, channel, account id, session id
 * and timestamp. The constructor sets all six fields once and the getters only read them, so an
 * instance never changes after it is built.
 */
package com.xiaomi.onetrack.api;

/** An event that an app hands in whole, with its own time, app and account. */
public class ApiEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String accountId;
    private final String sessionId;
    private final long timestamp;

    /**
     * Stores each argument exactly as given, with no checks, so null strings and any timestamp
     * value are kept and handed back unchanged by the getters.
     */
    public ApiEvent(String eventName, String appId, String channel, String accountId, String sessionId, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
