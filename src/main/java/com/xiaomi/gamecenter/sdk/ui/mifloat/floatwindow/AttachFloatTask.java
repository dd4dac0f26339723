/*
 * Attaches the manager's shared static float view to the entity returned by getEntity, but only
 * when ContextChecker says the entity's context can take a view, and tracks page-view events along
 * the way. When the check passes, the view is first detached from any parent, an extra event is
 * tracked for a NativeActivity context, and a second event is tracked before the add. When the
 * check fails, only a separate event is tracked and the view is left where it was.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextChecker;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class AttachFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public AttachFloatTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // If PatchProxy reports the call as supported, the patched code has handled it and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ContextChecker.canAddView(MiFloatManager.getEntity(this.manager).getContext())) {
            // Because the same static view is reused, it is detached first so the add below never
            // gets a view that is still attached elsewhere.
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);

            if (MiFloatManager.getEntity(this.manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDecoder.decode(new byte[]{}, 164))
                        .curpageEventName(StringDecoder.decode(new byte[]{}, 68))
                        .curpageEventId(StringDecoder.decode(new byte[]{}, 110))
                        .build());
            }

            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 233))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 138))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 244))
                    .build());

            // The add comes last, after both events are tracked, and it relies on the removal
            // above.
            MiFloatManager.getEntity(this.manager).addView(MiFloatManager.mFloatView);
        } else {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 82))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 190))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 90))
                    .build());
        }

    }
}
