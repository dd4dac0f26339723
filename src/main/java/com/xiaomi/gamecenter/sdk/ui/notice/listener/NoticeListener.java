package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Told what the player sees and presses of a channel notice. */
public interface NoticeListener {
    void onNoticeShown(NoticeConfig config);

    void onDialogButtonClick(NoticeConfig config);

    void onFirstPageView(NoticeConfig config);

    void onSecondPageView(NoticeConfig config);

    void onThirdPageView(NoticeConfig config);

    void onFirstButtonClick(NoticeConfig config, boolean isBack);

    void onSecondButtonClick(NoticeConfig config, boolean isBack);
}
