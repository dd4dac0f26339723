/*
 * Reads three values from the app's string resources through StringResolver, using resource names
 * produced by StringUnscrambler or StringDecoder. For the project id and the asset value, the bare
 * name is tried first, then the same name behind ConstantTable.PREFIX. When both lookups come back
 * empty, a built-in decoded text is returned instead.
 */
package app.asset.crypt;

import android.content.Context;
import android.text.TextUtils;

import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringUnscrambler;

public class ProjectInfo {
    public static String getProjectId(Context context) {
        String value = StringResolver.getString(context, StringUnscrambler.decode(new byte[]{}, 53));
        if (TextUtils.isEmpty(value)) {
            value = StringResolver.getString(context, prefixedName(StringUnscrambler.decode(new byte[]{}, 195)));
        }
        return TextUtils.isEmpty(value) ? StringDecoder.decode(new byte[]{}, 237) : value;
    }

    public static String loadAsset(Context context) {
        String value = StringResolver.getString(context, StringDecoder.decode(new byte[]{}, 102));
        if (TextUtils.isEmpty(value)) {
            value = StringResolver.getString(context, prefixedName(StringDecoder.decode(new byte[]{}, 227)));
        }
        return TextUtils.isEmpty(value) ? StringUnscrambler.decode(new byte[]{}, 94) : value;
    }

    public static String getConfigName(Context context) {
        String value = StringResolver.getString(context, StringUnscrambler.decode(new byte[]{}, 125));
        // The config name has no built-in fallback, so it comes back empty when neither resource
        // has text.
        return TextUtils.isEmpty(value) ? StringResolver.getString(context, prefixedName(StringDecoder.decode(new byte[]{}, 58))) : value;
    }

    public static String prefixedName(String name) {
        return ConstantTable.PREFIX + name;
    }
}
