/*
 * Reads a sectioned key=value text file into a static map of Properties objects keyed by section
 * name, then answers lookups from that map. load replaces the map and passes each line to
 * parseLine, which opens a new section when the trimmed line matches one decoded pattern and
 * stores a pair into the current section when it matches another. getProperty needs a prior load,
 * since sections starts unset.
 */
package app.cache.clean;

import Decoders.StringDecoder;
import Decoders.XorDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class PropertiesLoader {
    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    public static String getProperty(String key, String section) {
       if (!sections.containsKey(section))return null;
       if (!sections.get(section).containsKey(key))return null;
       // The two checks above make a missing section or key return null instead of a text value.
       return String.valueOf(Objects.requireNonNull(sections.get(section)).get(key));
    }

    public static void load(File file) throws IOException {
        sections = new HashMap<>();
        FileInputStream fis = new FileInputStream(file);
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader reader = new BufferedReader(isr);
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                parseLine(line);
            }
        } finally {
            // Closing in finally releases the file even when parsing throws.
            fis.close();
        }
    }


    public static void parseLine(String line) {
        line = line.trim();
        if (line.matches(XorDecoder.decodeXor(new byte[]{}, 157))) {
            String sectionName = line.replaceFirst(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 167));
            currentSection = new Properties();
            sections.put(sectionName, currentSection);
        } else if (line.matches(XorDecoder.decodeXor(new byte[]{}, 208))) {
            // Pair lines seen before any section header are dropped.
            if (currentSection == null) return;
            int index = line.indexOf('=');
            String key = line.substring(0, index).trim();
            // Only the first '=' splits the line, so later '=' characters stay in the value.
            String value = line.substring(index + 1).trim();
            currentSection.put(key, value);
        }
    }
}
