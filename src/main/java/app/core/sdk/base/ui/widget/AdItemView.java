package app.core.sdk.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A view floating over the game; refresh() keeps it on screen after the screen's size changes. */
public class AdItemView extends FrameLayout {

    public AdItemView(Context context) {
        super(context);
    }

    public void refresh() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        setX(Math.max(0, Math.min(getX(), width - getWidth())));
        setY(Math.max(0, Math.min(getY(), height - getHeight())));
        requestLayout();
    }
}
