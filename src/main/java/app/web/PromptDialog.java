/*
 * Asks the user a question in an AlertDialog built at show time. OK and Cancel report POSITIVE or
 * NEGATIVE, together with the message, to the listener, and closing the dialog reports onDismiss.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A question from the SDK; the answer goes back to it as the action "positive" or "negative". */
public class PromptDialog {
    public static final String POSITIVE = "positive";
    public static final String NEGATIVE = "negative";

    public interface Listener {
        void onAction(String action, String value);

        void onDismiss(PromptDialog dialog);
    }

    private final Activity activity;
    private final String message;
    private final String title;
    /**
     * Read when a button or a dismissal fires, not when the dialog is shown, so it may be set
     * after show(); while it is null, events are dropped.
     */
    private Listener listener;

    public PromptDialog(Activity activity, String message, String title) {
        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // A null or finishing activity shows nothing, and no listener call follows.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, answer(POSITIVE))
                .setNegativeButton(android.R.string.cancel, answer(NEGATIVE))
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss(PromptDialog.this);
                }
            }
        });
        dialog.show();
    }

    private DialogInterface.OnClickListener answer(final String action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The value passed is the dialog's own message, not user input. Button clicks
                    // also dismiss an AlertDialog, so onDismiss follows onAction.
                    listener.onAction(action, message);
                }
            }
        };
    }
}
