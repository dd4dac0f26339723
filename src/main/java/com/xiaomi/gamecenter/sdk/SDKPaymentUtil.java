package com.xiaomi.gamecenter.sdk;

/** The end of a payment: the platform takes the next one, and the game hears the result on the main thread. */
public final class SDKPaymentUtil {
    private SDKPaymentUtil() {
    }

    public static void resetPayment() {
        MiCommplatform.getInstance().setTouch(false);
    }

    public static void onPayFailed() {
        resetPayment();
    }

    public static void notifyPayResult(final int code, final OnPayProcessListener listener) {
        resetPayment();
        MiCommplatform.MainHandler.post(() -> listener.finishPayProcess(code));
    }
}
