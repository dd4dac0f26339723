/*
 * Non-empty ids compare lexicographically. If either is null or empty, Boolean.compare(false,
 * true) = -1 ranks the non-empty one first, and two empties tie.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import java.util.Comparator;

/** Orders device ids by their text, empty ones last. */
public class ImeiOrderComparator implements Comparator<String> {
    @Override
    public int compare(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return Boolean.compare(TextUtils.isEmpty(first), TextUtils.isEmpty(second));
        }
        return first.compareTo(second);
    }
}
