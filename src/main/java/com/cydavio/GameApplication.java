/*
 * Starts the app. attachBaseContext initialises ResourceSource first, then forwards the call to
 * the pay agent, the activity tracker and the event router. onCreate starts OneTrack with the app
 * id and channel settings, registers two pay agents, initialises MiCommplatform, and then starts
 * the tracker and the router. The tracker's full init runs only once privacy has been accepted.
 */
package com.cydavio;

import android.app.Application;
import android.content.Context;

import com.app.DefaultPayAgent;
import com.device.DeviceInfo;
import com.xiaomi.gamecenter.sdk.GameCenterPayAgent;
import com.xiaomi.gamecenter.sdk.InitProcessLogger;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiOauthProvider;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.talmetec.router.EventRouter;

import app.core.sdk.config.resource.ResourceSource;
import app.core.window.GameManager;
import app.settings.ActivityTracker;

/** The application: creates the program's parts and hands them its start. */
public class GameApplication extends Application {
    private final DefaultPayAgent payAgent = new DefaultPayAgent();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before any settings are read, since onCreate's getValue calls and
        // DeviceInfo.getAppId all read them.
        ResourceSource.init(this);
        payAgent.attachBaseContext(this, base);
        ActivityTracker.getInstance().applicationAttachBaseContext(this, base);
        EventRouter.getInstance().applicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OneTrack.createInstance(this, new Configuration(ResourceSource.get().getValue("app_id"),
                ResourceSource.get().getValue("channel")));
        payAgent.onCreate(this);
        // Registers the same agent instance that received the lifecycle calls, followed by the
        // game center agent.
        GameManager.getInstance().addPayAgent(payAgent);
        GameManager.getInstance().addPayAgent(new GameCenterPayAgent());
        MiCommplatform.Init(this, new MiAppInfo(DeviceInfo.getAppId()), new InitProcessLogger(new MiOauthProvider()));
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.applicationOnCreate(this);
        EventRouter router = EventRouter.getInstance();
        router.applicationOnCreate(this);
        router.init(this);
        // If privacy has not been accepted, the tracker's init is not called here.
        if (tracker.isPrivacyAccepted()) {
            tracker.init();
        }
    }
}
