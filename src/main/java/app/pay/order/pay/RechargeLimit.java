/*
 * Tracks how much has been recharged this month and decides whether a new recharge may go ahead.
 * init opens the named SharedPreferences and loads the stored total; it must run before any method
 * that touches prefs. tryConsume reads the user's tier and checks the requested amount against
 * per-payment and monthly caps, showing a dialog when it refuses. onResult clears the total when
 * the month changes and adds each successful payment. Whenever ConfigStore.instance is set, its
 * total replaces the local one.
 */
package app.pay.order.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import java.text.DecimalFormat;
import java.util.Calendar;

import app.common.common.util.util.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.config.remote.AppSettings;
import app.settings.ActivityTracker;
import app.pay.app.util.helper.Logger;
import app.asset.crypt.MainThreadHandler;
import app.asset.crypt.MmkvHelper;
import app.pay.app.util.helper.ScreenUtil;
import app.pay.app.util.pay.ConfigStore;
import app.pay.app.util.pay.model.ConfigHolder;

/**
 * 充值限额管理
 */
public class RechargeLimit {

    /**
     * Uses the same units as the amounts passed in. The refusal message divides the remainder by
     * 100, so the full 20000 becomes 200 before formatting.
     */
    private static final int MONTH_LIMIT = 20000;//每月限额

    private static final int MONTH_LIMIT_SVIP = 40000;//高等级用户每月限额

    /**
     * Null until init runs, so addAmount, loadAmount, resetIfNewMonth and onResult need init
     * first.
     */
    public SharedPreferences prefs = null;

    /**
     * -1 means unknown. tryConsume loads it lazily.
     */
    public int tier = -1;

    /**
     * The month's total. It is reset to 0 by resetIfNewMonth.
     */
    public int amount = 0;

    public final void showDialog(String msg) {
        // Posted so the dialog is built on the main thread, whichever thread calls tryConsume.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dlg = new Dialog(ActivityTracker.getInstance().getActivityOrNull(), R.style.mz_);
                dlg.setCancelable(true);
                // The back key closes the dialog, but a touch outside it does not.
                dlg.setCanceledOnTouchOutside(false);
                Window win = dlg.getWindow();
                if (win != null) {
                    win.setBackgroundDrawable(null);
                    WindowManager.LayoutParams wl = win.getAttributes();
                    if (null != wl) {
                        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        wl.gravity = Gravity.CENTER;
                    }
                    win.setAttributes(wl);
                }
                LayoutInflater inflater = LayoutInflater.from(ActivityTracker.getInstance().getActivityOrNull());
                LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.zg1, null);
                TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
                TextView tv_OK = contentView.findViewById(R.id.tv_OK);
                int screenWidth = ScreenUtil.getScreenSize(ActivityTracker.getInstance().getActivityOrNull()).getWidth();
                // The width is four fifths of the screen width; for example, 1080 px gives 864 px.
                // The height wraps the text.
                dlg.setContentView(contentView, new LinearLayout.LayoutParams(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_OK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
                tv_content.setText(msg);
                dlg.show();
            }
        });
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Writes two totals. The monthly one goes under the first key, which resetIfNewMonth clears.
     * The second is read back by loadAmount before this write, so it becomes its old value plus
     * value and is never cleared here.
     */
    public void addAmount(int value) {
        amount += value;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 97), getAmount()).apply();
        prefs.edit().putInt(XorDecoder.decodeXor(new byte[]{}, 247), loadAmount() + value).apply();
    }

    /**
     * 初始化配置
     *
     * @param path 配置名称
     */
    public void init(String path) {
        prefs = ActivityTracker.getInstance().getApplication().getApplicationContext().getSharedPreferences(path, Context.MODE_PRIVATE);
        amount = prefs.getInt(StringDecoder.decode(new byte[]{}, 97), 0);
        // Checks the last payment's month at once, so a total from an earlier month is not reused.
        resetIfNewMonth();
    }

    /**
     * 判断是否可以继续充值
     *
     * @param value 充值金额（单位为分）
     * @return 是否禁止充值
     */
    public boolean tryConsume(int value) {
        // Returns false, meaning allowed, straight away when the queried value is missing or
        // matches this text and the remote config switch is off. In that case no limit applies at
        // all.
        String s = ActivityTracker.getInstance().queryValue(StringDecoder.decode(new byte[]{}, 35));
        if ((s == null || s.equalsIgnoreCase(XorDecoder.decodeXor(new byte[]{}, 235)))
                && !AppSettings.getConfig().isEnabled()) {
            return false;
        }

        try {
            //尝试同步已累计金额
            ConfigHolder configHolder = ConfigStore.instance;
            // A shared holder's total replaces the local amount. Any error while reading it leaves
            // amount as it was.
            if(configHolder != null){
                amount = configHolder.getValue();
            }
        } catch (Throwable ignored) {}

        // The tier is looked up only while unknown. A found tier is reused for the life of this
        // object, and a failed lookup is tried again on the next call.
        if (tier == -1) {
            String record;
            String title;
            // Which stored key and default are read depends on whether this MMKV entry is empty.
            if (TextUtils.isEmpty(MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 130), ""))) {
                record = XorDecoder.decodeXor(new byte[]{}, 201);
                title = StringDecoder.decode(new byte[]{}, 196);
            } else {
                record = StringDecoder.decode(new byte[]{}, 104);
                title = StringDecoder.decode(new byte[]{}, 98);
            }
            try {
                // A missing or non-numeric value throws, which leaves tier at -1.
                this.tier = Integer.parseInt(MmkvHelper.getString(record, title));
            } catch (NumberFormatException unknown) {
                // no age on record yet: the tier stays unknown, which the limit blocks below
            }
        }
        String tmp = XorDecoder.decodeXor(new byte[]{}, 202) + amount
                + StringDecoder.decode(new byte[]{}, 250) + tier;
        // Logs the total and tier at debug level before any decision.
        Logger.log(StringDecoder.decode(new byte[]{}, 97), tmp);
        String strMsg;
        // A negative tier and tiers 0 to 7 are refused outright, each with its own message.
        // Monthly caps apply only from tier 8.
        if (tier < 0) {
            strMsg = XorDecoder.decodeXor(new byte[]{}, 143);
        } else if (tier < 8) {
            strMsg = StringDecoder.decode(new byte[]{}, 175);
        } else if (tier < 16) {
            // Tiers 8 to 15 allow at most 5000 per payment and MONTH_LIMIT per month. For example,
            // amount 18000 plus value 3000 gives 21000 > 20000, so the payment is refused.
            if (value <= 5000 && amount + value <= MONTH_LIMIT) {
                return false;
            }
            DecimalFormat df = new DecimalFormat(XorDecoder.decodeXor(new byte[]{}, 134));
            // Remaining allowance, clamped at 0 when the total is already over. Amount 25000 gives
            // -5000, shown as 0; amount 18000 gives 2000, shown as 20.
            int remain = MONTH_LIMIT - amount;
            String str = df.format((remain < 0 ? 0 : remain) / 100.00F);
            strMsg = XorDecoder.decodeXor(new byte[]{}, 193) + str + StringDecoder.decode(new byte[]{}, 224);
        } else {
            // 等级 18 及以上不限额
            if (tier >= 18 || (value <= 10000 && amount + value <= MONTH_LIMIT_SVIP)) {
                // Tiers 16 and 17 allow at most 10000 per payment and MONTH_LIMIT_SVIP per month.
                // Amount 35000 plus value 6000 gives 41000 > 40000, so tier 16 is refused while
                // tier 18 passes.
                return false;
            }
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 26));
            int remain = MONTH_LIMIT_SVIP - amount;
            String str = df.format((remain < 0 ? 0 : remain) / 100.00F);
            strMsg = StringDecoder.decode(new byte[]{}, 236) + str + XorDecoder.decodeXor(new byte[]{}, 32);
        }
        // Every refusal path ends here. The dialog appears asynchronously, and true means the
        // recharge is blocked.
        showDialog(strMsg);
        return true;
    }


    /**
     * The second running total written by addAmount, or 0 if it was never written.
     */
    public int loadAmount() {
        return prefs.getInt(XorDecoder.decodeXor(new byte[]{}, 247), 0);
    }

    /**
     * 跨月时清零累计金额
     */
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long current = System.currentTimeMillis();
        calendar.setTimeInMillis(current);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        // With no stored payment time the default is now, so the first run never resets.
        calendar.setTimeInMillis(this.prefs.getLong(StringDecoder.decode(new byte[]{}, 208), current));
        // Comparing the year as well keeps March of one year apart from March of the next.
        if (currentMonth != calendar.get(Calendar.MONTH) || currentYear != calendar.get(Calendar.YEAR)) {
            // Only the monthly total is cleared; the payment time and the loadAmount total stay.
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 97), 0).apply();
            amount = 0;
        }

    }

    /**
     * 记录充值结果
     *
     * @param result 充值返回
     */
    public void onResult(Result result) {
        // Resets first, so a payment in a new month is added to 0 rather than to last month's
        // total.
        resetIfNewMonth();
        // Only code 0 counts. Any other code changes nothing apart from a possible reset.
        if (result.getCode() == 0) {
            addAmount(result.getValue());
            // resetIfNewMonth compares against the payment time stored here.
            prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 208), System.currentTimeMillis()).apply();
            try {
                //尝试同步累计金额
                ConfigHolder configHolder = ConfigStore.instance;
                if(configHolder != null){
                    // The holder's total then replaces amount in memory, while prefs keep the
                    // value added locally.
                    configHolder.setValue(result.getValue());
                    amount = ConfigStore.instance.getValue();
                }
            } catch (Throwable ignored) {}
        }
    }
}
