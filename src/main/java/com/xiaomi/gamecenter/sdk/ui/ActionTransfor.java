package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** An action handed to one of the client's screens, and the answer it comes back with. */
public final class ActionTransfor {
    private ActionTransfor() {
    }

    /** What goes to the screen (bundle) and what comes back (result code, bundle, finished). */
    public static class DataAction {
        public final Bundle bundle = new Bundle();
        public int resultCode;
        public volatile boolean finished;
    }

    /** Hears the screen's answer. */
    public interface Callback {
        void onResult(int resultCode, Bundle result);
    }
}
