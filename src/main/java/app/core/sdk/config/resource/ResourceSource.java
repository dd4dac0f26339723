package app.core.sdk.config.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's settings, read from the meta-data of the application in its manifest. */
public class ResourceSource {
    private static volatile ResourceSource instance = new ResourceSource(new Bundle());

    private final Bundle values;

    private ResourceSource(Bundle values) {
        this.values = values;
    }

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            instance = new ResourceSource(info.metaData != null ? info.metaData : new Bundle());
        } catch (PackageManager.NameNotFoundException e) {
            instance = new ResourceSource(new Bundle());
        }
    }

    public static ResourceSource get() {
        return instance;
    }

    /** The value, or null when the manifest has none. */
    public String getValue(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The game's server ({@code server_url}), or null when none is set. */
    public String getServerUrl() {
        return getValue("server_url");
    }

    public String getString(String key, String defaultValue) {
        String value = getValue(key);
        return value == null ? defaultValue : value;
    }
}
