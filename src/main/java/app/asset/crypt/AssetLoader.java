package app.asset.crypt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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

    /** The texts of the files in that asset folder, in name order; none when it names no folder. */
    public static List<String> loadAssets(Context context, String folder) {
        List<String> texts = new ArrayList<>();
        if (folder == null || folder.isEmpty()) {
            return texts;
        }
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                texts.add(load(context, folder + "/" + name));
            }
        } catch (IOException e) {
            // no such folder
        }
        return texts;
    }
}
