package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.payment.sdk.agent.PayAgent;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

/**
 * This channel's pay agent (pay type 3): the game's facade hands it the orders of that type, which it pays through
 * the game centre client, the order's billing point as the product; its result comes back on the main thread.
 */
public class GameCenterPayAgent extends PayAgent {
    public static final int PAY_TYPE = 3;

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> order, final PayCallback callback) {
        int price;
        try {
            price = Integer.parseInt(order.get("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        MiBuyInfo info = new MiBuyInfo(order.get("trade_id"), order.get("pay_id"), 1, price);
        MiCommplatform.getInstance().miUniPay(activity, info, code -> MiCommplatform.MainHandler.post(() ->
                callback.onPayResult(code == 0 ? PAY_SUCCESS : PAY_FAIL, String.valueOf(code))));
    }
}
