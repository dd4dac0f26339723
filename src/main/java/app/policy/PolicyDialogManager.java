/*
 * Shows the consent and terms dialogs through one eagerly created instance. showPolicy builds a
 * non-cancelable dialog with three buttons: one records consent and then initialises
 * ActivityTracker, one finishes the activity, and one opens the privacy page. showTerms builds a
 * plain dialog that closes on OK and can open the agreement page. Both do nothing when the
 * activity is null or finishing.
 */
package app.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ex.wdxys.mi.R;

import app.settings.ActivityTracker;

/** Asks the user to accept the privacy policy and the user agreement before the SDK starts. */
public class PolicyDialogManager {
    private static final PolicyDialogManager instance = new PolicyDialogManager();

    public static PolicyDialogManager getInstance() {
        return instance;
    }

    /** Agree: consent is kept and the SDK starts. Disagree: the game closes. */
    public void showPolicy(final Activity activity, String message) {
        // An AlertDialog needs a live activity window, so the call is dropped rather than shown on
        // a finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancelable, so neither the back key nor an outside touch can dismiss it without a
        // choice.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.policy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is recorded before init runs.
                        ActivityTracker.getInstance().markPrivacyAccepted();
                        ActivityTracker.getInstance().init();
                    }
                })
                .setNegativeButton(R.string.policy_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton(R.string.policy_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like any AlertDialog button, this one also closes the dialog, and it
                        // records no consent.
                        ActivityTracker.getInstance().openPrivacyPage();
                    }
                })
                .show();
    }

    /** The terms, to read again; nothing to decide. */
    public void showTerms(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancelable by default; OK only closes the dialog, since its listener is null.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.policy_read, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityTracker.getInstance().openAgreementPage();
                    }
                })
                .show();
    }
}
