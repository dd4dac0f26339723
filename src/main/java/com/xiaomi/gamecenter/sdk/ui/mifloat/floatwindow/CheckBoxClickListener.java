package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The dialog's check box: whether the ball is to be turned on, read when the player confirms. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final InitViewRunnable runnable;

    public CheckBoxClickListener(InitViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getTag(), "turn on checked: " + ((android.widget.CheckBox) v).isChecked());
    }
}
