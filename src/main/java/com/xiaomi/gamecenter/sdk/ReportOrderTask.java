/*
 * Reports one order to the server. It first records a counter event with number 10000, then sends
 * the order along with the application and app info held in MiCommplatform. Any Throwable from
 * either step is swallowed, so a failed tracking call also skips the report, and nothing
 * propagates out of run.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class ReportOrderTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform platform;
    /**
     * The order to send, fixed at construction, so each task reports exactly one order.
     */
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform platform,MiReportOrder order){
        this.platform = platform;
        this.order = order;
    }

    @Override
    public void run(){
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], void.class).isSupported) {
            return;
        }

        try{
            OneTrackNumBean oneTrackNumBean =
                    new OneTrackNumBean.Builder().num(10000)
                            .eventType(u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 43)).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
            ReqReportOrder.report(MiCommplatform.sApplication, order, MiCommplatform.appInfo);
        }catch(Throwable e){
           //忽略上报异常
        }
    }
}
