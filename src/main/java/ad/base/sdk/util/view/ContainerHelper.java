package ad.base.sdk.util.view;

import android.view.View;
import android.view.ViewGroup;

public class ContainerHelper {
    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
