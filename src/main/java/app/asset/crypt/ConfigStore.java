/*
 * Loads an encoded key/value configuration from an asset whose path comes from hashing the project
 * id, and answers lookups from it. The constructor reads the asset through AssetLoader, decodes it
 * with ContentEncoding, and parses each line into a two-part pair: plain keys go into mValues,
 * prefixed keys go into a map in mGroups under the last plain key read. getInstance builds one
 * instance into sInstance on first call and reuses it, so later contexts are ignored. Value
 * lookups return the name itself on a miss.
 */
package app.asset.crypt;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringUnscrambler;

public class ConfigStore {
    public static final String key = StringDecoder.decode(new byte[]{}, 224);
    /**
     * Set only when the decoded content is non-empty; a loaded store may still hold zero values if
     * no line parses.
     */
    public boolean loaded;
    /**
     * Maps each plain key to the prefixed entries that followed it, stored as raw first part to
     * second part.
     */
    public HashMap<String, HashMap> mGroups;
    public HashMap<String, String> mValues;
    public static ConfigStore sInstance;

    public ConfigStore(Context context) {
        this.mValues = new HashMap<>();
        this.mGroups = new HashMap<>();
        this.loaded = false;
        String tag = key;
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 169) + decodePath(ProjectInfo.getProjectId(context)));
        String encoded = readConfig(decodePath(ProjectInfo.getProjectId(context)), context);
        String content = new String(ContentEncoding.decode(encoded));
        // With empty content the constructor logs and returns early, leaving loaded false and both
        // maps empty.
        if (TextUtils.isEmpty(content)) {
            Logger.log(tag, StringUnscrambler.decode(new byte[]{}, 87));
            return;
        }
        this.loaded = true;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes(Charset.forName(StringUnscrambler.decode(new byte[]{}, 49)))), Charset.forName(StringUnscrambler.decode(new byte[]{}, 146))));
        String currentKey = "";
        try {
            // Over an in-memory stream ready() stays true while unread bytes remain, so every line
            // is read.
            while (bufferedReader.ready()) {
                String line = bufferedReader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    String[] parts = line.split(StringDecoder.decode(new byte[]{}, 141));
                    // A line ending in the separator splits into one part, because split drops
                    // trailing empty strings, so it is skipped like any line without exactly two
                    // parts.
                    if (parts != null && parts.length == 2) {
                        // entries with the group prefix belong to the last plain key read
                        if (parts[0].startsWith(StringUnscrambler.decode(new byte[]{}, 6)) && !currentKey.isEmpty()) {
                            HashMap group = !this.mGroups.containsKey(currentKey) ? new HashMap() : this.mGroups.get(currentKey);
                            group.put(parts[0], parts[1]);
                            this.mGroups.put(currentKey, group);
                            continue;
                        }
                        // This key becomes the owner of the prefixed lines that follow; a repeated
                        // key overwrites its value in mValues while its group keeps gathering
                        // entries.
                        currentKey = parts[0].replaceAll(StringDecoder.decode(new byte[]{}, 244), "");
                        this.mValues.put(currentKey, parts[1].replaceAll(StringUnscrambler.decode(new byte[]{}, 93), ""));
                    }
                }
            }
            Logger.log(key, StringDecoder.decode(new byte[]{}, 67) + this.mValues.size());
        } catch (IOException ignored) {
        }
    }

    public static ConfigStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigStore(context);
        }
        return sInstance;
    }

    /**
     * Without a context this gives an empty string instead of calling AssetLoader.
     */
    public static String readConfig(String path, Context context) {
        if (context != null) {
            return AssetLoader.load(context, path);
        }
        return "";
    }

    /**
     * With exact false, a stored key matches when the contains checks pass and both split into at
     * least two parts with equal first and second parts, e.g. name parts [x, y, z] match key parts
     * [x, y, w]; among several matches HashMap order decides which wins.
     */
    public String findValue(String name, boolean exact) {
        String message = StringDecoder.decode(new byte[]{}, 188) + name + StringUnscrambler.decode(new byte[]{}, 202) + exact;
        Logger.log(StringUnscrambler.decode(new byte[]{}, 254), message);
        if (!exact) {
            String result = name;
            // match on the first two parts of the name
            for (String candidate : this.mValues.keySet()) {
                if (candidate.contains(StringDecoder.decode(new byte[]{}, 125)) && name.contains(StringUnscrambler.decode(new byte[]{}, 249))) {
                    String matchMessage = StringDecoder.decode(new byte[]{}, 135) + candidate;
                    Logger.log(StringUnscrambler.decode(new byte[]{}, 93), matchMessage);
                    String[] nameParts = name.split(StringDecoder.decode(new byte[]{}, 143));
                    String[] keyParts = candidate.split(StringUnscrambler.decode(new byte[]{}, 47));
                    if (nameParts.length >= 2 && keyParts.length >= 2 && nameParts[0].equals(keyParts[0]) && nameParts[1].equals(keyParts[1])) {
                        return this.mValues.get(candidate);
                    }
                }
            }
            // result still holds the unchanged name, so a miss returns the name, never null.
            return result;
        } else if (this.mValues.containsKey(name)) {
            return this.mValues.get(name);
        } else {
            return name;
        }
    }

    /**
     * Returns the value of the first entry in the group whose key contains keyPart, in HashMap
     * order; an empty argument or unknown group gives an empty string.
     */
    public String findGroupValue(String groupName, String keyPart) {
        String result = "";
        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(keyPart)) {
            if (!this.mGroups.containsKey(groupName)) {
                return result;
            }
            HashMap group = this.mGroups.get(groupName);
            Iterator iterator = group.keySet().iterator();
            while (true) {
                if (iterator.hasNext()) {
                    String groupKey = (String) iterator.next();
                    if (groupKey.contains(keyPart)) {
                        result = (String) group.get(groupKey);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same result as findValue(name, true), without the log line.
     */
    public String getValue(String name) {
        if (this.mValues.containsKey(name)) {
            return this.mValues.get(name);
        }
        return name;
    }

    // turns the hash of the name into a nested path: a/b/rest
    public final String decodePath(String name) {
        // If the digest were 3fa9c0, the result on a system using / is 3/f/a9c0; a digest shorter
        // than two characters would make substring throw.
        String hash = DigestHex.hexDigestOf(name);
        String first = hash.substring(0, 1);
        String separator = File.separator;
        return first + separator + hash.substring(1, 2) + separator + hash.substring(2);
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
