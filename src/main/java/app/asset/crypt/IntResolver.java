package app.asset.crypt;

import android.content.Context;

import app.settings.ActivityTracker;

/** Named int values of the app: its resources, looked up by name and type. */
public class IntResolver {
    /** The int resource of that name and type, or the default when the app has none. */
    public static int resolveId(String name, String type, int defValue) {
        Context context = ActivityTracker.getInstance().getApplication();
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? defValue : context.getResources().getInteger(id);
    }
}
