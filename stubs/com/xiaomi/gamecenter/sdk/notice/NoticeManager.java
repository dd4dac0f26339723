package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.protocol.GameCentreServer;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeListener;

import org.json.JSONArray;

/**
 * Stand-in for the game centre's channel-notice module, which is outside code: it asks the game centre's server
 * for the game's notices (see GameCentreServer) and shows each as a plain dialog on the activity in front,
 * telling the notice listener what the player saw and pressed.
 */
public final class NoticeManager {
    private static final NoticeManager sInstance = new NoticeManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NoticeListener noticeListener;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return sInstance;
    }

    public void setNoticeListener(NoticeListener listener) {
        noticeListener = listener;
    }

    public void requestNotice(Context context, RequestListener listener) {
        Object data = GameCentreServer.request("notice", context.getPackageName());
        if (!(data instanceof JSONArray)) {
            listener.onError(data == null ? "no answer" : "no notices");
            return;
        }
        JSONArray notices = (JSONArray) data;
        for (int i = 0; i < notices.length(); i++) {
            if (notices.optJSONObject(i) != null) {
                NoticeConfig config = new NoticeConfig(notices.optJSONObject(i));
                handler.post(() -> show(config));
            }
        }
        listener.onSuccess();
    }

    private void show(NoticeConfig config) {
        Activity activity = MiAntiSDK.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(config.getTitle()).setMessage(config.getContent())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (noticeListener != null) {
                        noticeListener.onDialogButtonClick(config);
                    }
                }).show();
        if (noticeListener != null) {
            noticeListener.onNoticeShown(config);
        }
    }
}
