/*
 * Keeps process-wide boolean flags by string key in a static map. Every accessor is a synchronized
 * static method, so all reads and writes share the class lock. Callers set or clear a key and
 * later read it, and each read also records a count event chosen by the depend argument. A key
 * never set reads as false, exactly like one that was cleared.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder2;

public class VerifyFlagStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This map is shared by the whole process and is touched only inside the synchronized methods
     * below.
     */
    private static Map<String, Boolean> flags = new HashMap<>();
    private static boolean shown = false;

    private VerifyFlagStore() {
    }

    private final static String logTag = StringDecoder2.decode(new byte[]{}, 55);

    /**
     * The depend argument only picks which counter is logged: 2094 with an event type, or 2092
     * without one. It never changes the returned value.
     */
    public synchronized static boolean getFlag(boolean depend, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(depend ? (byte) 1 : (byte) 0), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        OneTrackNumBean bean;
        if (depend) {
            bean = new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder2.decode(new byte[]{}, 191)).build();
            DataCollectFactory.getInstance().trackNum(bean);
        } else {
            bean = new OneTrackNumBean.Builder().num(2092).build();

            DataCollectFactory.getInstance().trackNum(bean);
        }
        // A missing key yields false. For example, getFlag(true, "k") before any setFlag("k")
        // returns false after logging 2094.
        Boolean flag = flags.get(key);
        if (flag == null) {
            return false;
        } else {
            return flag.booleanValue();
        }
    }

    public synchronized static void setFlag(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the same key again simply overwrites it with true; duplicates have no further
        // effect.
        flags.put(key, true);
    }

    public synchronized static void clearFlag(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This stores false rather than removing the key; a later getFlag returns false either
        // way.
        flags.put(key, false);
    }
}
