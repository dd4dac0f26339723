package com.payment.sdk.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pay.agent.model.PayAgentInfo;

import java.util.HashMap;

/**
 * Stand-in for the payment SDK's pay-agent plug-in base: the application hands each agent its start, and an
 * agent takes the app's orders to the SDK's billing service. The billing service is not rebuilt: every order
 * comes back unpaid.
 */
public abstract class PayAgent implements PayAgentInfo {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;

    /** Told how an order ended, on the main thread. */
    public interface PayCallback {
        void onPayResult(int result, String message);
    }

    /** The billing service that charges an order; it answers a pay result. */
    public interface Billing {
        int charge(PayAgent agent, HashMap<String, String> order);
    }

    /** No billing service here: nothing is charged. */
    public static Billing billing = new Billing() {
        @Override
        public int charge(PayAgent agent, HashMap<String, String> order) {
            return PAY_FAIL;
        }
    };

    public abstract int getPayType();

    @Override
    public int getPayAttribute() {
        return 0;
    }

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }

    /** Takes the order to the billing service; its result comes back to the callback. */
    public void pay(Activity activity, HashMap<String, String> order, final PayCallback callback) {
        final int result = billing.charge(this, order);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result, result == PAY_SUCCESS ? "paid" : "not paid");
            }
        });
    }
}
