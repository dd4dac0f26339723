package com.xiaomi.gamecenter.sdk.pay;

/** The end of a pay screen: paid, failed, or closed after a real-name check with the check's request code. */
public interface PayCallback {
    void onPayFailed(int code, String message);

    void onPaySuccess(String chargeType);

    void onResult(int requestCode, String message);
}
