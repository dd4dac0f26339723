/*
 * Builds and shows a dialog inside the manager's container. The dialog view is inflated once and
 * reused. A full-screen colored background view is added beneath it, and handlers are wired to a
 * check box, a dismiss control and a confirm control. A frame animation on a wait icon is started.
 * All shared views and the handler live on MiFloatManager and are reached through its static
 * accessors. The run ends by cancelling two pending handler messages.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.LayoutUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.Decoders.Decoders.StringDecoder.StringDecoder.XorDecoder;
import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;

public class InitViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InitViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating only when null lets repeated runs reuse the same dialog view. The null parent
        // means no container layout params apply until the view is added.
        if (MiFloatManager.getDialogView(this.manager) == null) {
            MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), XorDecoder.decodeXor(new byte[]{}, 227)), null));
        }
        // Adjustment runs on every run, also for a reused dialog view.
        LayoutUtils.adjustLayout(MiFloatManager.getDialogView(this.manager));
        // A new background view is created on each run. It fills its parent through MATCH_PARENT
        // and takes its color from a named color resource.
        View bgView = new View(MiFloatManager.getContext(this.manager));
        bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(this.manager), XorDecoder.decodeXor(new byte[]{}, 142)));
        bgView.setOnTouchListener(new BackgroundTouchListener(this));
        // Add order sets drawing order: the background goes in first, so the dialog is drawn on
        // top of it.
        MiFloatManager.getContainer(this.manager).addView(bgView);
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.getDialogView(this.manager));
        CheckBox closeCheck = (CheckBox) MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), XorDecoder.decodeXor(new byte[]{}, 185)));
        // The check box always starts unchecked. The same box is handed to the confirm listener
        // below, which can read its state.
        closeCheck.setChecked(false);
        closeCheck.setOnClickListener(new CheckBoxClickListener(this));
        // Dismiss and confirm listeners both receive the background view, so each can act on it
        // together with the dialog.
        MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), XorDecoder.decodeXor(new byte[]{},
137))).setOnClickListener(new DismissClickListener(this, bgView));
        MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 134))).setOnClickListener(new ConfirmClickListener(this, bgView, closeCheck));
        ImageView waitIcon = (ImageView) MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 206)));
        waitIcon.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), XorDecoder.decodeXor(new byte[]{}, 112)));
        ((AnimationDrawable) waitIcon.getDrawable()).start();
        // Pending messages with what codes 1000 and 1012 are removed from the manager's handler
        // queue.
        MiFloatManager.getHandler(this.manager).removeMessages(1000);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }
}
