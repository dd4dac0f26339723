package app.core.sdk.config.startup;

import android.content.pm.ActivityInfo;

import app.core.sdk.config.resource.ResourceSource;

/** How the game starts: its screen orientation and whether the update window is hidden or forced. */
public class LaunchConfig {
    private static final LaunchConfig instance = new LaunchConfig();

    public static LaunchConfig getInstance() {
        return instance;
    }

    public int getOrientation() {
        return Integer.parseInt(ResourceSource.get().getString("launch.orientation",
                String.valueOf(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)));
    }

    public boolean isForceHide() {
        return Boolean.parseBoolean(ResourceSource.get().getValue("launch.force_hide"));
    }

    public boolean isForceUpdate() {
        return Boolean.parseBoolean(ResourceSource.get().getValue("launch.force_update"));
    }
}
