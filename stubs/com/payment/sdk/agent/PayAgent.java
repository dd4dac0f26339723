package com.payment.sdk.agent;

import android.app.Application;
import android.content.Context;

/** Stand-in for the payment SDK's pay-agent plug-in base: the application hands each agent its start. */
public abstract class PayAgent {
    public abstract int getPayType();

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }
}
