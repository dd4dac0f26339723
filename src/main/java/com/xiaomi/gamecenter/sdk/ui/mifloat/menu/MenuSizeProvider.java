/*
 * Gives the menu size as fixed dp values turned into pixels with the application's density, read
 * on every call, so 200 by 120 dp is 600 by 360 pixels at density 3. MiCommplatform.sApplication
 * must be set before first use.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** The float menu's size on this screen. */
public final class MenuSizeProvider {
    private static final MenuSizeProvider sInstance = new MenuSizeProvider();
    private static final int WIDTH_DP = 200;
    private static final int HEIGHT_DP = 120;

    private MenuSizeProvider() {
    }

    public static MenuSizeProvider getInstance() {
        return sInstance;
    }

    private static int px(int dp) {
        return Math.round(dp * MiCommplatform.sApplication.getResources().getDisplayMetrics().density);
    }

    public int getMenuWidth() {
        return px(WIDTH_DP);
    }

    public int getMenuHeight() {
        return px(HEIGHT_DP);
    }
}
