package app.config;

import android.app.Application;

import com.ex.wdxys.mi.R;

import app.core.sdk.config.resource.ResourceSource;

/** The SDK's own settings: whether the channel SDK runs, and the policy that the user is asked to accept. */
public class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();

    private Application application;

    public static AppConfigManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public boolean isEnabled() {
        return Boolean.parseBoolean(ResourceSource.get().getString("channel_sdk", "false"));
    }

    /** The text of the policy dialog. */
    public String getPolicyConfig() {
        return application.getString(R.string.policy_message);
    }

    public String getConfigSummary() {
        return "channel_sdk=" + isEnabled();
    }
}
