package app.core.sdk.base.ui;

import app.core.sdk.base.ui.widget.AdItemView;
import app.core.sdk.base.ui.widget.AdReporter;

/** The views that float over the game, kept so the host can refresh them when the screen turns. */
public class FloatingViews {
    public static AdItemView itemView;
    public static AdReporter reporter;
}
