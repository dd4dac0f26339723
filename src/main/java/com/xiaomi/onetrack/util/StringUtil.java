package com.xiaomi.onetrack.util;

/** Text helpers for event fields. */
public class StringUtil {
    /** The text without surrounding blanks; "" for none. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
