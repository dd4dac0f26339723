/*
 * Receives the outcome of the notice request that FaultNoticeTask starts, and only logs it: a
 * fixed message on success and a label plus the error text on failure.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class NoticeRequestListener extends RequestListener {

    /**
     * The task that created this listener.
     */
    public final FaultNoticeTask task;

    public NoticeRequestListener(FaultNoticeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 138));
    }

    @Override
    public void onError(String error) {
        // The error text is appended to the log label, and a null error appears as "null".
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 213) + error);
    }
}
