package com.app;

import android.app.Application;
import android.content.Context;

import com.payment.sdk.agent.PayAgent;

import app.core.base.impl.log.Logger;
import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class ProxyApplication extends PayAgent {
    public String payKey = XorDecoder.decodeXor(new byte[]{}, 0x4c);

    @Override
    public int getPayType() {
        int payType = 0;
        return  payType;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger.log(payKey, StringDecoder.decode(new byte[]{}, 0x2d));
    }

    @Override
    public void onCreate(Application application) {
        Logger.log(payKey, StringDecoder.decode(new byte[]{}, 0xbe));
    }
}
