/*
 * Reports whether two values looked up through l are both non-empty, and implements a's a(Context)
 * by returning the id that the shared d instance resolved when it was first built.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import app.codec.text.impl.table.bytes.XorDecoder;

public class c extends a {
    public static final String a = null;
    public static final String b = null;

    /**
     * @return true when both looked-up values are non-empty
     */
    public static boolean a() {
        return !TextUtils.isEmpty(l.a(XorDecoder.decodeXor(new byte[]{}, 0xf1))) &&
                !TextUtils.isEmpty(l.a(XorDecoder.decodeXor(new byte[]{}, 0x81)));
    }

    @Override
    public String a(Context context) {
        // The context matters only on the first call, which creates d; later calls return the
        // cached id whatever context is passed.
        return d.b(context).a();
    }
}
