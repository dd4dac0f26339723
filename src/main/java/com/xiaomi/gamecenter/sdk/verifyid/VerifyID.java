/*
 * Opens the verification activity through the action transfer helper and reports how it ended to
 * the given listener.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/** Starts a real-name check of the signed-in player on its screen; the listener hears how it ended (0: known). */
public final class VerifyID {
    private VerifyID() {
    }

    public static void verify(Context context, String from, int requestCode, OnRealNameVerifyProcessListener listener) {
        ActionTransferUtils.transfer(context, MiVerifyActivity.class.getName(), new ActionTransfor.DataAction(),
                (resultCode, result) -> {
                    listener.closeProgress();
                    if (resultCode == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }, true);
    }
}
