package app.core.sdk.base.ui.widget;

import android.content.Context;

/** The floating report button over an ad; it stays on screen as an {@link AdItemView} does. */
public class AdReporter extends AdItemView {

    public AdReporter(Context context) {
        super(context);
    }
}
