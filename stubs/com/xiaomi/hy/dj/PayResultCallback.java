package com.xiaomi.hy.dj;

/** Stand-in for the billing SDK's result callback: paid with an order id, or an error code and message. */
public interface PayResultCallback {
    void onSuccess(String orderId);

    void onError(int code, String message);
}
