/*
 * Runs once to ask the server whether the app is in a fault period, using a MiAppEntry built from
 * the stored app info. A result with code 0 opens ViewFaultNoticeActivity and passes it the fault
 * info and the same entry. A null result or any other code starts a notice request through
 * NoticeManager instead, with a NoticeRequestListener as callback. Any exception on either path is
 * only logged, so the fault screen and the notice request can both end up skipped.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

/**
 * 请求故障信息，处于故障期间时跳到故障界面，否则请求渠道公告
 */
public class FaultNoticeTask implements Runnable {

    public final MiAppInfo appInfo;
    public final MiCommplatform commPlatform;

    public FaultNoticeTask(MiCommplatform commPlatform, MiAppInfo appInfo) {
        this.commPlatform = commPlatform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        try {
            // One entry serves both the server request and the activity extra, so both see the
            // same app data.
            MiAppEntry miAppEntry = new MiAppEntry(appInfo);
            MessageRequest_GetFaultNotice request = new MessageRequest_GetFaultNotice(
                    MiCommplatform.getApplicationContext(), miAppEntry);
            FaultInfo faultInfo = request.execute();
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 200) + faultInfo);
            // A null result is treated like a nonzero code and falls through to the notice
            // request.
            if (faultInfo != null && faultInfo.getCode() == 0) {//说明在故障期间，跳到故障界面
                Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
                // Android requires this flag when an activity is started from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 6), faultInfo);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 75), miAppEntry);
                MiAntiSDK.getContext().startActivity(intent);
            } else {//否则进行请求公告类型
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new NoticeRequestListener(this));
            }
        } catch (Exception e) {
            // Failures from the request or from startActivity end here, and no notice is requested
            // afterwards.
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
