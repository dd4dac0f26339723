/*
 * Keeps one lazily created OaidManager per process that looks up the device OAID and caches it.
 * getOaid runs under the instance lock and tries the sources in order: IdHelper when SystemInfo
 * reports a system OAID, otherwise ServiceOaidHelper and then ProviderOaidHelper. A non-empty
 * result is cached and returned by later calls without any lookup. An empty or null one lets later
 * calls try again until three attempts have been counted.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.IdHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class OaidManager {
    private static final String EMPTY_STRING = "";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile OaidManager instance;
    private volatile boolean initialized;
    private volatile String oaid;
    private final int MAX_RETRY = 3;
    /**
     * Counts lookup attempts, successful or not; once it reaches MAX_RETRY no further lookups run.
     */
    private volatile int retryCount;

    public OaidManager() {
        initialized = false;
        oaid = EMPTY_STRING;
        retryCount = 0;
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExceeded() {
        return retryCount >= MAX_RETRY;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // When BuildChecker blocks, debug builds throw and other builds log an error; both
            // skip the cache and every lookup.
            if (BuildChecker.isBlocked()) {
                if (Logger.DEBUG) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 156));
                } else {
                    Logger.error(EMPTY_STRING, XorDecoder.decodeXor(new byte[]{}, 135));
                }
                return EMPTY_STRING;
            }
            if (oaid == null || oaid.equals(EMPTY_STRING)) {
                if (!isRetryExceeded()) {
                    if (SystemInfo.hasSystemOaid()) {
                        // This path stores and returns IdHelper's result even when it is empty,
                        // does not try the helpers, and still uses up one attempt.
                        oaid = IdHelper.getOaid(context);
                        retryCount++;
                        return oaid;
                    }
                    ServiceOaidHelper serviceOaidHelper = new ServiceOaidHelper();
                    String temp = serviceOaidHelper.getOaid(context);
                    if (temp != null && !temp.equals(EMPTY_STRING)) {
                        oaid = temp;
                        retryCount++;
                        return temp;
                    }
                    ProviderOaidHelper providerOaidHelper = new ProviderOaidHelper();
                    temp = providerOaidHelper.getOaid(context);
                    if (temp != null && !temp.equals(EMPTY_STRING)) {
                        oaid = temp;
                        retryCount++;
                        return temp;
                    }
                    // Every source came back empty, so one attempt is used up and the cached empty
                    // value is returned. After three such calls the count is 3, and the fourth
                    // call only logs and returns the empty string.
                    retryCount++;
                } else {
                    Logger.debug(EMPTY_STRING, StringDecoder.decode(new byte[]{}, 168));
                }
            }
            return oaid;
        }
    }
}
