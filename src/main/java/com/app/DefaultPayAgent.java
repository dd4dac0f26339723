/*
 * A minimal PayAgent that reports pay type 0 and only logs at the two application lifecycle hooks
 * that GameApplication forwards to it.
 */
package com.app;

import android.app.Application;
import android.content.Context;

import com.payment.sdk.agent.PayAgent;

import app.core.base.impl.log.Logger;
import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class DefaultPayAgent extends PayAgent {
    /**
     * Log tag for this agent's two lifecycle messages.
     */
    public String tag = XorDecoder.decodeXor(new byte[]{}, 0x4c);

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 0x2d));
    }

    @Override
    public void onCreate(Application application) {
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 0xbe));
    }
}
