/*
 * Asks the server for the reward state of one order and reports the outcome to a RewardListener.
 * The request carries the app id from MiCommplatform.appInfo, the order id, and the given
 * package's version code and name. The status in the JSON reply decides between onSuccess and
 * onError. Each outcome is also counted through DataCollectFactory under its own event number:
 * 2051, 2052 or 2053.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

import app.codec.text.table.bytes.StringDecoder;

public class OrderQueryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final String orderId;
    public final PackageInfo packageInfo;
    public final RewardListener listener;

    public OrderQueryTask(MiCommplatform commplatform, String orderId, PackageInfo packageInfo, RewardListener listener) {
        this.commplatform = commplatform;
        this.orderId = orderId;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], void.class).isSupported) {
            return;
        }
        Context context = MiCommplatform.sApplication;
        // The reply comes back as a string. A null or non-JSON reply makes the JSONObject
        // constructor throw, which lands in the catch below.
        String json = MessageFactory.queryReward(context, MiCommplatform.appInfo.getAppId(), orderId, packageInfo.versionCode, packageInfo.versionName);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 when the key is missing, so a reply without a status goes to
            // listener.onError(0).
            int status = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 28));
            String cporderId = jsonObject.optString(StringDecoder.decode(new byte[]{}, 82));
            String signature = jsonObject.optString(StringDecoder.decode(new byte[]{}, 88));
            // Defaults to false when absent, and its value becomes the step recorded with event
            // 2051.
            boolean hasReward = jsonObject.optBoolean(StringDecoder.decode(new byte[]{}, 174), false);
            // Only status 200 counts as success; any other status, for example 404, is tracked as
            // event 2052 and passed to onError as it is.
            if (200 == status) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2051).step(String.valueOf(hasReward)).build());
                listener.onSuccess(cporderId, signature, hasReward);
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2052).step(String.valueOf(status)).build());
                listener.onError(status);
            }
        } catch (Exception e) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build());
            e.printStackTrace();
            // Parse and other failures reach the listener as -1, with the exception message
            // tracked under 2053.
            listener.onError(-1);
        }
    }
}
