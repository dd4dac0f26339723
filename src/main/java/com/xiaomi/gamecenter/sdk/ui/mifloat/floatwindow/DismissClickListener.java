package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** The dialog's close button: the dialog and its shade go, the ball stays as it is. */
public class DismissClickListener implements View.OnClickListener {
    public final InitViewRunnable runnable;
    public final View background;

    public DismissClickListener(InitViewRunnable runnable, View background) {
        this.runnable = runnable;
        this.background = background;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(background);
        ViewUtils.removeFromParent(MiFloatManager.getDialogView(runnable.manager));
    }
}
