package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * Stand-in for the vendor's OAID service that a device binds to, the second OAID source: this host's device has
 * none unless {@link #serviceOaid} says what the service reports.
 */
public final class ServiceOaidHelper {
    public static volatile String serviceOaid;

    public String getOaid(Context context) {
        return serviceOaid == null ? "" : serviceOaid;
    }
}
