/*
 * Shows a short toast through the context of the SdkInitTask it was built from. SdkInitTask posts
 * it to MiCommplatform.MainHandler when the init response code is 1549, so the toast is made on
 * that handler's thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class InitToastTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask initTask;

    public InitToastTask(SdkInitTask initTask){
        this.initTask = initTask;
    }

    @Override
    public void run() {
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], void.class).isSupported) {
            return;
        }
        Toast.makeText(initTask.context, u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 114),Toast.LENGTH_SHORT).show();
    }
}
