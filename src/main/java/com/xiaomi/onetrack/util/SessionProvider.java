package com.xiaomi.onetrack.util;

/** Gives the session of the analytics instance that builds an event. */
public interface SessionProvider {
    String getSdkSession();
}
