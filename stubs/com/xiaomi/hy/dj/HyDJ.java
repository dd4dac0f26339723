package com.xiaomi.hy.dj;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the billing SDK, which is outside and is not rebuilt: it takes a payment of an order by one of its
 * two methods and answers it unpaid (code -1), on the main thread. Only a test may set {@link #paid}.
 */
public final class HyDJ {
    /** Set by tests alone: payments come back paid. */
    public static boolean paid;
    private static final HyDJ sInstance = new HyDJ();

    private HyDJ() {
    }

    public static HyDJ getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, String orderId, int method, final PayResultCallback callback) {
        Log.i("HyDJ", "pay " + orderId + " by method " + method + (paid ? ": paid" : ": unpaid"));
        activity.runOnUiThread(() -> {
            if (paid) {
                callback.onSuccess(orderId);
            } else {
                callback.onError(-1, "unpaid");
            }
        });
    }
}
