/*
 * Registers one shared ScreenStateReceiver for two broadcast actions. init creates the singleton
 * once and hands registration to AsyncExecutor through a RegisterTask that is given the
 * application context. register skips the singleton and registers the receiver immediately on
 * whatever context it is given.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.AsyncExecutor;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class ReceiverRegistrar {
    private static final String TAG = XorDecoder.decodeXor(new byte[]{}, 116);

    /**
     * One receiver instance is shared by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ScreenStateReceiver();

    private static ReceiverRegistrar instance;

    /**
     * Takes the application context so the background task does not hold on to a shorter-lived
     * caller context such as an Activity.
     */
    private ReceiverRegistrar(Context context) {
        final Context appContext = context.getApplicationContext();
        AsyncExecutor.execute(new RegisterTask(this, appContext));
    }

    public static void init(Context context) {
        // Only the first call does anything; the context passed to later calls is ignored.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerReceiver(context);
    }

    /**
     * Builds a filter matching exactly two actions and registers the shared receiver for them on
     * the given context.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorDecoder.decodeXor(new byte[]{}, 38));
        filter.addAction(StringDecoder.decode(new byte[]{}, 237));
        context.registerReceiver(receiver, filter);
    }
}
