/*
 * Dialog that shows the given layout with the given style and sizes its window from dp values,
 * centred on screen.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.base.widget.label.TextLines;

public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float width, float height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);

        Window w = this.getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();

        // Width is always converted from dp, so it cannot take the negative layout constants that
        // height accepts.
        wl.width = TextLines.dpToPx(context, width);

        // Negative heights are layout constants such as MATCH_PARENT / WRAP_CONTENT
        if (height < 0) wl.height = (int) height;
        else wl.height = TextLines.dpToPx(context, height);

        wl.gravity = Gravity.CENTER;
        w.setAttributes(wl);
    }
}
