/*
 * Looks up resource ids by name in the app's own package; each public method fixes the resource
 * type and passes it to find.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Finds the app's resources by name; 0 when there is none of that name. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * getIdentifier returns 0 for an unknown name, so callers must check for 0 before using the
     * id. Looking up by name is slower than using a generated constant.
     */
    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return find(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return find(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return find(context, name, "color");
    }
}
