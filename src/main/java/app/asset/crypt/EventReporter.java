/*
 * Sends analytics events through the shared ReporterHolder.reporter and does nothing when no
 * reporter is installed. One method checks a package with AdChecker and reports its name with a
 * "1"/"0" flag. The other adds an action entry to a caller-supplied map and reports that map.
 */
package app.asset.crypt;

import android.content.Context;

import app.asset.core.common.config.ReporterHolder;
import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

import com.adfilter.AdChecker;

import java.util.HashMap;

public class EventReporter {

    /**
     * 用户这些事件的上报
     */
    public static void reportIsHasAdEvent(Context context, String pkgName) {
        // The ad check runs before the reporter test, so it is paid even when nothing gets
        // reported.
        boolean hasAd = AdChecker.hasAd(pkgName);

        if (ReporterHolder.reporter != null) {
            HashMap<String, String> params = new HashMap<>();

            params.put(StringDecoder.decode(new byte[]{}, 169), pkgName);
            params.put(StringDecoder.decode(new byte[]{}, 52), hasAd ? "1" : "0");

            ReporterHolder.reporter.report(context, StringDecoder.decode(new byte[]{}, 194), params);
        }
    }

    public static void reportX2Data(Context context, String action, HashMap<String, String> data) {
        if (ReporterHolder.reporter != null) {
            // The entry is written into the caller's own map, so the caller sees the added action
            // afterwards.
            data.put(StringDecoder.decode(new byte[]{}, 203), action);

            ReporterHolder.reporter.report(context, XorDecoder.decodeXor(new byte[]{}, 53), data);
        }
    }
}
