package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** The login screen's answer: fills the task's action and wakes the task that waits on the lock. */
public class LoginResultCallback implements ActionTransfor.Callback {
    public final LoginTask task;
    public final ActionTransfor.DataAction dataAction;
    public final byte[] lock;

    public LoginResultCallback(LoginTask task, ActionTransfor.DataAction dataAction, byte[] lock) {
        this.task = task;
        this.dataAction = dataAction;
        this.lock = lock;
    }

    @Override
    public void onResult(int resultCode, Bundle result) {
        synchronized (lock) {
            dataAction.resultCode = resultCode;
            if (result != null) {
                dataAction.bundle.putAll(result);
            }
            dataAction.finished = true;
            lock.notifyAll();
        }
    }
}
