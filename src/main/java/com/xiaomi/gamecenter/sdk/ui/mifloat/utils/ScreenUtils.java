package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;

/** The screen's size and what of it the game may use: navigation bar, display cutout. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getVirtualBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static boolean isVirtualBarHidden(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id == 0 || !res.getBoolean(id);
    }

    /** Whether the screen has a cutout that the window keeps clear of. */
    public static boolean isCutoutSafeAreaOpen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        return decor.getRootWindowInsets() != null && decor.getRootWindowInsets().getDisplayCutout() != null
                && !isVirtualHoleFullScreen(context);
    }

    public static boolean isVirtualHoleSafeAreaOpen(Context context) {
        return isCutoutSafeAreaOpen(context);
    }

    /** Whether the window reaches into the cutout's side. */
    public static boolean isVirtualHoleFullScreen(Context context) {
        return context instanceof Activity && ((Activity) context).getWindow().getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /** The size of the screen the game gets, width and height. */
    public static int[] getOneHandSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }
}
