/*
 * Runnable that calls the static ReceiverRegistrar.register with the context given at
 * construction, so registration runs on whatever thread executes the task.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

/** Registers the screen-state receiver in the background. */
public class RegisterTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegisterTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
