package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** The kind of a notice: 0 text, 1 picture, 2 page; -1 for one it does not know. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static int getNoticeType(NoticeConfig config) {
        int type = config.getType();
        return type >= 0 && type <= 2 ? type : -1;
    }
}
