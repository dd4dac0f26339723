package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

/** Stand-in for the hot-patch loader's view of the SDK: what it would ask before looking for patches. */
public interface SdkConfigProvider {
    String getEnvName();

    void removeValue(String key);

    void putValue(String key, String value);

    String getAppChannel();

    String getValue(String key);

    HashMap<String, String> getSdkInfo();

    String getExtra();
}
