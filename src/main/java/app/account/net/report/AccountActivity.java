package app.account.net.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.ex.wdxys.mi.R;

import app.asset.crypt.MmkvHelper;

/**
 * Base of the account screens: their messages, the checks their fields run a while after the player stops typing,
 * and the store of the account registered on this device.
 */
public class AccountActivity extends Activity {
    public static final AccountStore accountStore = new AccountStore();

    public Handler handler;
    public ProgressDialog progressDialog;
    /** The ID number check's answer for the number typed last. */
    public String status = "";

    public final Runnable accountRunnable = new Runnable() {
        @Override
        public void run() {
            showMessage(getString(R.string.register_account_invalid));
        }
    };

    public final Runnable confirmRunnable = new Runnable() {
        @Override
        public void run() {
            showMessage(getString(R.string.register_password_mismatch));
        }
    };

    public final Runnable idCardRunnable = new Runnable() {
        @Override
        public void run() {
            showMessage(status);
        }
    };

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The account last registered on this device, "" when there is none. */
    public static class AccountStore {
        private static final String KEY = "registered_account";

        public void saveAccount(String account) {
            MmkvHelper.putString(KEY, account);
        }

        public String getAccount() {
            return MmkvHelper.getString(KEY, "");
        }
    }
}
