package app.asset.crypt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetLoader {
    /** The text of the asset at that path, "" when there is none. */
    public static String load(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The text of each asset in the folder at that path; none when there is no such folder or no path. */
    public static List<String> loadContents(Context context, String path) {
        List<String> contents = new ArrayList<>();
        if (path == null) {
            return contents;
        }
        try {
            for (String name : context.getAssets().list(path)) {
                contents.add(load(context, path + "/" + name));
            }
        } catch (IOException e) {
        }
        return contents;
    }
}
