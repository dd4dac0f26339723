/*
 * Loads a device id once per process and keeps it in a singleton. The constructor loads a provider
 * class by reflection, finds its id method and resolves the id at once. Resolution first reads a
 * stored value from an i store; when nothing is stored it invokes the provider, saves the result
 * to the store and uses it. a() then returns that cached id without further lookups.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * to memory, load and store device id
 */
public class d {

    public static final String f = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    /**
     * Volatile so the double-checked lock in b publishes a fully built instance to other threads.
     */
    public static volatile d g = null;
    public Class<?> b;
    public Object a;
    public Method c;
    public String e;
    public i d;

    public d(Context context) {
        // Instantiates the provider class by reflection and looks up its id method
        final String CLZ_NAME = XorDecoder.decodeXor(new byte[]{}, 0x7a);
        // Failures are ignored and leave b or a null; the lookup below then yields null because
        // its exception is also caught, and a(Context, Method) returns a fixed fallback string.
        try {
            b = Class.forName(CLZ_NAME);
            a = b.newInstance();
        } catch (Exception e) {
        }
        c = a(b, StringDecoder.decode(new byte[]{}, 0xb5), Context.class);
        // The id is resolved eagerly, so it stays fixed for the life of the singleton.
        e = a(context);
    }

    /**
     * Returns null instead of throwing when the class is null or has no public method with that
     * name and parameter types.
     */
    private Method a(Class<?> clz, String methodName, Class<?>... args) {
        Method method = null;
        try {
            method = clz.getMethod(methodName, args);
        } catch (Exception e) {
        }

        return method;
    }

    /**
     * Only the first caller's context is used to build the instance.
     */
    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        if (d == null) {
            // Built on the application context, so keeping it in the singleton does not hold on to
            // an Activity.
            d = new i(context.getApplicationContext(), XorDecoder.decodeXor(new byte[]{}, 0x08));
        }
        return d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        
        String value = c(context).a(XorDecoder.decodeXor(new byte[]{}, 0xe1), (String) null);
        // Only a missing entry triggers the reflective call; any stored value, even an empty one,
        // is used as is.
        if (value == null) {
            String fallback = a(context, c);
            c(context).b(XorDecoder.decodeXor(new byte[]{}, 0xc4), fallback);
            value = fallback;
        }

        // A value equal to the decoded marker string is reported to callers as null.
        if (TextUtils.equals(value, XorDecoder.decodeXor(new byte[]{}, 0x7a))) {
            return null;
        }
        return value;
    }

    private String a(Context context, Method method) {
        if (a == null || method == null) {
            return StringDecoder.decode(new byte[]{}, 0x47);
        }

        try {
            Object obj = method.invoke(a, context);
            // A non-String result, including null, falls through to the fallback string below.
            if (obj instanceof String) {
                return (String) obj;
            }
        } catch (Exception e) {
            // Invocation errors are logged, and the method then returns the same fallback as a
            // non-String result.
            MLog.e(XorDecoder.decodeXor(new byte[]{}, 0xd1), StringDecoder.decode(new byte[]{}, 0x62), e);
        }

        return StringDecoder.decode(new byte[]{}, 0xe7);
    }

    public String a() {
        return e;
    }
}
