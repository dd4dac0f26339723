/*
 * Handles the confirm button of the float-window dialog that InitViewRunnable shows. The dialog
 * and its shade are removed every time. Only when the check box is ticked is the ball enabled in
 * settings, its padlock state refreshed, and message 1009 sent to the manager's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** The dialog's confirm button: with the box checked the ball is turned on for this game; the dialog goes. */
public class ConfirmClickListener implements View.OnClickListener {
    public final InitViewRunnable runnable;
    public final View background;
    public final CheckBox checkBox;

    public ConfirmClickListener(InitViewRunnable runnable, View background, CheckBox checkBox) {
        this.runnable = runnable;
        this.background = background;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager manager = runnable.manager;
        // The shade and the dialog are removed first, whatever the box says, so confirming always
        // closes the dialog.
        ViewUtils.removeFromParent(background);
        ViewUtils.removeFromParent(MiFloatManager.getDialogView(manager));
        if (checkBox.isChecked()) {
            MiFloatSettings.setFloatEnabled(MiFloatManager.getContext(manager), true);
            MiFloatManager.mFloatView.refreshPadlockState();
            // MiFloatManager.handle turns 1009 into mFloatView.resetStatus on the main thread.
            MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
        }
    }
}
