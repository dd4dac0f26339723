package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/**
 * Stand-in for the vendor's OAID content provider, the third OAID source: this host's device has none unless
 * {@link #providerOaid} says what the provider reports.
 */
public final class ProviderOaidHelper {
    public static volatile String providerOaid;

    public String getOaid(Context context) {
        return providerOaid == null ? "" : providerOaid;
    }
}
