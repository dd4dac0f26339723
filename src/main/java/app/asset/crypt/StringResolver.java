package app.asset.crypt;

import android.content.Context;

/** Named values of the app: its string resources, looked up by name. */
public class StringResolver {
    /** The string resource of that name, or "" when the app has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
