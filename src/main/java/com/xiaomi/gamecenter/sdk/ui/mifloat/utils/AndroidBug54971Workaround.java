package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides over a full-screen window, which resizes nothing: the window's
 * visible frame shrinks by the keyboard's height.
 */
public final class AndroidBug54971Workaround {
    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private AndroidBug54971Workaround() {
    }

    /** Watches the window of the root view; the listener returned is the one to remove. */
    public static ViewTreeObserver.OnGlobalLayoutListener watch(final View root, final OnKeyboardChangeListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener watch = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getHeight() - frame.bottom;
                boolean shown = height > root.getHeight() / 4;
                if (shown && keyboardHeight == 0) {
                    keyboardHeight = height;
                    listener.onKeyboardShown(height);
                } else if (!shown && keyboardHeight != 0) {
                    listener.onKeyboardHidden(keyboardHeight);
                    keyboardHeight = 0;
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(watch);
        return watch;
    }
}
