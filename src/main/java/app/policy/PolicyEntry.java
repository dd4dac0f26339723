/*
 * Shows a titled list dialog built from a string array and sends the tapped row to the matching
 * page opener on the activity tracker.
 */
package app.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ex.wdxys.mi.R;

import app.settings.ActivityTracker;

/** The list of the app's policy pages: privacy policy, user agreement, help. */
public class PolicyEntry {
    public static void show(Activity activity) {
        // A missing or finishing activity cannot host a dialog, so the call returns without
        // showing anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setItems(R.array.policy_pages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows map by position. Row 0 and row 1 open fixed pages, and any other
                        // index falls through to the help page, so the array's order must match
                        // these branches.
                        if (which == 0) {
                            ActivityTracker.getInstance().openPrivacyPage();
                        } else if (which == 1) {
                            ActivityTracker.getInstance().openAgreementPage();
                        } else {
                            ActivityTracker.getInstance().openHelpPage();
                        }
                    }
                })
                .show();
    }
}
