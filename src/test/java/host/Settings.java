/*
 * Writes a meta-data string into the package info Robolectric keeps for the app, or removes the
 * key when the value is null. It then runs ResourceSource.init again so settings read through it
 * reflect the change.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.core.sdk.config.resource.ResourceSource;

/** Sets one of the app's settings (a meta-data entry of its manifest) as if the manifest held it. */
public final class Settings {
    private Settings() {
    }

    public static void set(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // A manifest with no meta-data leaves this field null, so a Bundle is created first.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        Bundle metaData = info.metaData;
        if (value == null) {
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
        // Without this init, values ResourceSource read earlier would stay as they were.
        ResourceSource.init(app);
    }
}
