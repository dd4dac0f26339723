/*
 * Sends the SDK init request and acts on the response code, after logging the response. On 200 it
 * starts async init, saves the float window config, may load app info, and stores and shows a
 * crash notice. On 1549 it posts an InitToastTask to the main handler, and other codes get no
 * further handling. Exceptions are logged with their stack trace, not rethrown, so whatever ran
 * before the failure stays done.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowDataManager;

import org.json.JSONObject;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;
import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

/**
 * SDK 初始化接口返回结果处理任务，负责处理初始化接口的结果，从而完成 初始化流程
 */
public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context used for the init request and, through InitToastTask, for the toast.
     */
    public final Context context;
    public final MiCommplatform platform;
    public final MiAppInfo appInfo;

    public SdkInitTask(MiCommplatform platform, MiAppInfo appInfo, Context ctx) {
        this.platform = platform;
        this.appInfo = appInfo;
        this.context = ctx;
    }

    @Override
    public void run() {
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            MiAppEntry appEntry = new MiAppEntry(appInfo);
            ReqSdkInit reqSdkInit = new ReqSdkInit(context, appEntry);
            JSONObject response = reqSdkInit.request();

            SdkInitResult initResult = new SdkInitResult(response);
            Logger.d(MiCommplatform.TAG, u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 14) + response.toString());

            if (initResult.getCode() == 200) {
                // 开启异步初始化
                AsyncInitUtils.start(response, appInfo);

                // 从initResult中获取浮标相关配置并保存
                FloatWindowDataManager.getInstance().saveConfig(response.optString(u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 2)));

                if (HyUtils.isSupported(MiCommplatform.sApplication)) {
                    platform.loadMiAppInfo();
                }

                //处理闪退公告
                SdkInitResult.CrashNotice crashNotice = initResult.getCrashNotice();
                // Only a notice with status 1 is kept. A missing notice, or one with another
                // status, leaves MiCommplatform.crashNotice unchanged, so an earlier notice stays
                // in place.
                if (null != crashNotice &&    1 == crashNotice.getStatus()) {
                    Logger.i(u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 65));
                    // Stored so that LifecycleListener can show it when a later activity comes to
                    // the foreground.
                    MiCommplatform.crashNotice = crashNotice;
                    final OneTrackNumBean oneTrackNumBean =
                            new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                    Logger.i(u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 66) + MiCommplatform.foregroundActivity);
                    // Both the reference and its referent are checked because no activity may have
                    // been recorded yet, or it may have been collected. In that case the notice
                    // waits for the next foreground event.
                    if (MiCommplatform.foregroundActivity !=    null && MiCommplatform.foregroundActivity.get() !=    null) {
                        MiCommplatform.showCrashNoticeDialog(MiCommplatform.foregroundActivity.get(),    crashNotice);
                    }
                }
                Logger.e(u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 39));
            }else if(initResult.getCode() == 1549){
                // Without a main handler the toast is silently skipped.
                if (MiCommplatform.MainHandler != null){
                    MiCommplatform.MainHandler.post(new InitToastTask(this));
                }
            }

        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 80) + Logger.getStackTraceString(e));
        }
    }
}
