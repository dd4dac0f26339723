/*
 * Shared static values: two FontKey tags and three string keys decoded from byte arrays at class
 * load, a null placeholder, and a cache timeout and size limit taken from BuildConfigValues.
 */
package com.xiaomi.ad.mediation.sdk;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class Constants {
    public static final String NULL_VALUE = null;

    public static final FontKey PRIMARY_TAG = new FontKey(StringDecoder.decode(new byte[]{}, 157));

    public static final FontKey SECONDARY_TAG = new FontKey(StringDecoder.decode(new byte[]{}, 16));

    /**
     * Thirty times TIME_UNIT, so a unit of 1000 would give 30000.
     */
    public static final int CACHE_TIMEOUT = BuildConfigValues.TIME_UNIT * 30;

    public static final int MAX_SIZE = BuildConfigValues.MAX_SIZE;

    public static final String KEY_A = XorDecoder.decodeXor(new byte[]{}, 191);

    public static final String KEY_B = StringDecoder.decode(new byte[]{}, 224);

    public static final String KEY_C = StringDecoder.decode(new byte[]{}, 195);
}
