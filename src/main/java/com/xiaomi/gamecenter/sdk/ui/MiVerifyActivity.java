package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

/**
 * The real-name check of the signed-in player: asks the server for their state (VerifyIdTask), which sets the
 * anti-addiction engine's player, and tells the check's listener whether it is known. Without a signed-in player
 * the check fails.
 */
public class MiVerifyActivity extends Activity {
    private MiAccountInfo account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setText(R.string.gc_verify_checking);
        status.setFocusable(true);
        status.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(status);
        account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account == null) {
            onVerified(this, false);
        } else {
            AppExecutors.getInstance().getExecutor().execute(new VerifyIdTask(this));
        }
    }

    public static MiAccountInfo getAccountInfo(MiVerifyActivity activity) {
        return activity.account;
    }

    public static String getUid(MiVerifyActivity activity) {
        return activity.account.getUid();
    }

    public static String getSession(MiVerifyActivity activity) {
        return activity.account.getSessionId();
    }

    public static AccountType getAccountType(MiVerifyActivity activity) {
        return AccountType.MI;
    }

    /** The check is over: known (of age or not) or not; its caller hears it once and the screen closes. */
    public static void onVerified(final MiVerifyActivity activity, final boolean known) {
        activity.runOnUiThread(() -> {
            ActionTransferUtils.finish(activity, known ? 0 : -1, null);
            activity.finish();
        });
    }
}
