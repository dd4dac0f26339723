/*
 * Runs one pay call that CallModel holds under a call id. onCreate reads the id and the order from
 * the intent, builds the title and two hidden method buttons, and starts the real-name check,
 * whose listener calls onRealNameVerified. The static methods are the entry points for the check,
 * the limit notice and the billing callbacks. Both results pass through end, which clears
 * payCallback, so onDestroy reports a cancel only while the call is still open.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.HyDJ;

/**
 * The client's own pay screen, used without the game centre's service: the player's real-name state is checked
 * first, a player under age is told the spending limit, then they choose one of the billing's two methods. The
 * pay call's callback hears how it ended, once; leaving the screen ends it unpaid.
 */
public class PayListActivity extends Activity {
    private static final String EXTRA_CALL = "gamecenter.pay.call";
    private static final String EXTRA_BUY = "gamecenter.pay.buy";
    private static final String LIMIT_MINOR = "minor";
    /**
     * The request code that identifies this screen's real-name check to VerifyID.verify.
     */
    private static final int REQUEST_VERIFY = 1;

    /** The spending-limit notice's owner. */
    public static class PayLimitHandler {
        public final PayListActivity activity;

        public PayLimitHandler(PayListActivity activity) {
            this.activity = activity;
        }
    }

    private int callId;
    private MiBuyInfo buyInfo;
    /**
     * Non-null only while the call is open; end sets it to null.
     */
    private PayCallback payCallback;
    /**
     * The container of the two method buttons. It stays hidden until continuePay shows it.
     */
    private View methods;

    public static Intent intent(Context context, int callId, MiBuyInfo info) {
        return new Intent(context, PayListActivity.class).putExtra(EXTRA_CALL, callId).putExtra(EXTRA_BUY, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra(EXTRA_CALL, 0);
        buyInfo = (MiBuyInfo) getIntent().getSerializableExtra(EXTRA_BUY);
        // This is null when no call is held under the id, or when that call has already been
        // removed. The screen then closes before any check starts.
        payCallback = CallModel.get(callId);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getString(R.string.gc_pay_title, buyInfo.getCpOrderId()));
        list.addView(title);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.addView(method(R.string.gc_pay_method_1, v -> pay(0, new PayResultStatsCallback(this))));
        buttons.addView(method(R.string.gc_pay_method_2, v -> pay(1, new PayResultTracker(this))));
        // The buttons stay hidden until the real-name state is known, so no payment can start
        // before the check.
        buttons.setVisibility(View.GONE);
        methods = buttons;
        list.addView(buttons);
        setContentView(list);
        if (payCallback == null) {
            finish();
            return;
        }
        // onCreate returns early when there is no callback, so the check never runs for a call
        // that has no listener.
        VerifyID.verify(this, PayListActivity.class.getSimpleName(), REQUEST_VERIFY, new PayRealNameListener(this));
    }

    private Button method(int text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void pay(int method, com.xiaomi.hy.dj.PayResultCallback callback) {
        // The buttons are hidden again when a payment starts, so a second tap cannot start another
        // payment while the first is running.
        methods.setVisibility(View.GONE);
        HyDJ.getInstance().pay(this, buyInfo.getCpOrderId(), method, callback);
    }

    @Override
    protected void onDestroy() {
        // If the screen is left before either result arrives, the caller hears a failure with code
        // -1 and the cancel text. After end, payCallback is null, so this adds no second report.
        if (payCallback != null) {
            onPayFailed(this, -1, getString(R.string.gc_pay_cancelled));
        }
        super.onDestroy();
    }

    public static int getCallId(PayListActivity activity) {
        return activity.callId;
    }

    /** The player's real-name state is known: a player under age is told the limit first. */
    public static void onRealNameVerified(PayListActivity activity) {
        UserInfo player = MiAntiSDK.getUserInfo();
        // A missing player is not stopped by the limit notice; the pay methods are shown straight
        // away.
        if (player != null && !player.isAdult()) {
            PayLimitNoticeDialog.show(activity, new PayLimitNoticeListener(new PayLimitHandler(activity), LIMIT_MINOR));
        } else {
            continuePay(activity);
        }
    }

    /** The pay methods are offered. */
    public static void continuePay(PayListActivity activity) {
        activity.methods.setVisibility(View.VISIBLE);
    }

    public static void onPaySucceeded(PayListActivity activity, String orderId) {
        PayCallback callback = activity.end();
        if (callback != null) {
            callback.onPaySuccess(orderId);
        }
    }

    public static void onPayFailed(PayListActivity activity, int code, String message) {
        PayCallback callback = activity.end();
        if (callback != null) {
            callback.onPayFailed(code, message);
        }
    }

    /** Ends the pay call, once: its callback, or null when it had ended. */
    private PayCallback end() {
        // The callback is taken and cleared before finish. When onDestroy runs later it finds
        // null, and a second call to end returns null, so the caller hears at most one result.
        PayCallback callback = payCallback;
        payCallback = null;
        // Removing the call from CallModel means another screen started with the same id would
        // close at once.
        CallModel.remove(callId);
        finish();
        return callback;
    }
}
