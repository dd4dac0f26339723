/*
 * Logs one of two state strings whenever a broadcast's action equals either of two fixed action
 * strings. Any other action is ignored without logging.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public final class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 113)) ||
                action.equals(StringDecoder.decode(new byte[]{}, 111))) {
            String state;
            // A third comparison picks the state string; any accepted action that does not match
            // it gets the second string.
            if (action.equals(XorDecoder.decodeXor(new byte[]{}, 126))) {
                state = XorDecoder.decodeXor(new byte[]{}, 202);
            } else {
                state = XorDecoder.decodeXor(new byte[]{}, 179);
            }
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 136), state);
        }
    }
}
