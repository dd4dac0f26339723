/*
 * Runs the real-name verification request for the verification activity and acts on the reply. The
 * request is built from the activity's account info, uid, session and account type plus the app
 * id, and the JSON reply is parsed into a verification message. Adults and status-407 minors are
 * registered with the anti-addiction SDK, which is then started for the app's package before the
 * activity is told verification passed. Every other outcome tells the activity verification
 * failed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder2;

/**
 * 实名认证请求任务类
 *
 */
public class VerifyIdTask implements Runnable {
    public final MiVerifyActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public VerifyIdTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The reply is read as a plain string, and everything below depends on whether it parses
        // into a verification message.
        String result = new MessageRequestNewVerifyId(activity, MiVerifyActivity.getAccountInfo(activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(activity),
                MiVerifyActivity.getSession(activity), MiVerifyActivity.getAccountType(activity)).request();
        int status;
        boolean adult = false;
        MessageVerifyId messageVerifyId = null;
        String token = "";
        // An empty or null reply sets status -1 and skips parsing, leaving the token empty and
        // adult false.
        if (TextUtils.isEmpty(result)) {
            status = -1;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                messageVerifyId = new MessageVerifyId(jsonObject);
                status = messageVerifyId.getStatus();
                adult = messageVerifyId.isAdult();
                token = messageVerifyId.getToken();
                Logger.e(StringDecoder2.decode(new byte[]{}, 165), String.valueOf(status));
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON gives -2, with the token still empty and adult still false.
                status = -2;
            }
        }
        // A null message forces status -3, so an empty reply ends as -3 rather than -1. Any such
        // status then lands in the failing default branch.
        if (messageVerifyId == null) {
            status = -3;
        }
        // The user info is built on every path, but it is only handed to the SDK in the adult or
        // 407 cases.
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)),
                String.valueOf(MiVerifyActivity.getAccountType(activity)), MiVerifyActivity.getSession(activity));
        userInfo.setToken(token);
        // The adult flag takes precedence over status. An adult reply is reported as 2027 and
        // registered whatever status it carried.
        if (adult) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setAdult(true);
        } else {
            // Only status 407 counts as a verified minor. For example, adult false with status -3
            // or 200 calls onVerified(false) and returns before the anti-addiction SDK is touched.
            switch (status) {
                case 407:
                    userInfo.setAdult(false);
                    break;
                default:
                    MiVerifyActivity.onVerified(activity, false);
                    return;
            }
        }
        // User info is registered before the SDK is started for this package, and the activity
        // hears success only after both calls.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(activity.getPackageName());
        MiVerifyActivity.onVerified(activity, true);
    }

}
