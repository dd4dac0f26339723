package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

/** After a login through the service, in the background: records the kind of the account signed in. */
public class LoginAccountTask implements Runnable {
    public final ServiceLoginTask task;
    public final MiAccountInfo account;

    public LoginAccountTask(ServiceLoginTask task, MiAccountInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        PackgeInfoHelper.getInstance().setAccountType(account.getUid(), AccountType.MI);
    }
}
