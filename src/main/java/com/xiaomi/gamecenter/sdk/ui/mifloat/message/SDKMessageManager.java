package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.protocol.GameCentreServer;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import org.json.JSONObject;

/** Fetches the player's messages from the game centre's server while the game is in front. */
public final class SDKMessageManager {
    private static final SDKMessageManager sInstance = new SDKMessageManager();
    private volatile boolean inFront;

    private SDKMessageManager() {
    }

    public static SDKMessageManager getInstance() {
        return sInstance;
    }

    /** Asks for the signed-in player's latest message, which goes to the message manager's listener. */
    public void onForeground() {
        inFront = true;
        final MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account == null) {
            return;
        }
        AppExecutors.getInstance().getExecutor().execute(() -> {
            JSONObject data = GameCentreServer.requestObject("messages",
                    MiCommplatform.appInfo.getAppId(), account.getUid());
            if (data != null && inFront) {
                MiCommplatform.MainHandler.post(() -> MiMsgManager.getInstance().dispatch(new MiMsgEntity(data)));
            }
        });
    }

    public void onBackground() {
        inFront = false;
    }
}
