package com.xiaomi.ad.common.device;

import android.content.Context;

/** Stand-in for the MiMo SDK's device-id provider base. */
public abstract class a {
    public abstract String a(Context context);
}
