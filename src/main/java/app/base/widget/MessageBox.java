/*
 * Shows a one-button alert over an activity, configured through a small builder, as in
 * MessageBox.with(activity).show(new Builder(text).setCancelable(true)). show does nothing when
 * the activity is null or finishing, so no dialog is opened on a closing window.
 */
package app.base.widget;

import android.app.Activity;
import android.app.AlertDialog;

/** A plain message over the current activity. */
public class MessageBox {
    private final Activity activity;

    private MessageBox(Activity activity) {
        this.activity = activity;
    }

    public static MessageBox with(Activity activity) {
        return new MessageBox(activity);
    }

    public void show(Builder builder) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(builder.text)
                .setCancelable(builder.cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Outside-touch cancelling is set on the built dialog. Both flags default to false, so a
        // plain Builder gives a dialog that closes only through its OK button, whose null listener
        // just dismisses it.
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
    }

    public static class Builder {
        private final String text;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        public Builder(String text) {
            this.text = text;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }
}
