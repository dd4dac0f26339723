/*
 * Reports whether the device has a network and which kind it is, using the active NetworkInfo from
 * ConnectivityManager. isNetworkConnected takes its context from AppContextProvider and counts a
 * network that is still connecting as connected. getNetworkType uses the caller's context and
 * needs a fully connected network, mapping Wi-Fi, mobile and Ethernet to OneTrack.NetType values,
 * with the radio subtype choosing the generation for mobile. Both methods catch every exception,
 * log it and fall back to false or UNKNOWN instead of throwing.
 */
package com.xiaomi.onetrack.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class NetUtils {
    /**
     * Subtype numbers used as case labels in getNetworkType; the comment beside each case names
     * the network it stands for.
     */
    private static final int SUBTYPE_16 = 16;
    private static final int SUBTYPE_17 = 17;
    private static final int SUBTYPE_18 = 18;
    private static final int SUBTYPE_19 = 19;
    private static final int SUBTYPE_20 = 20;
    private static final String NULL_STRING = null;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // With no application context there is nothing to query, so the method returns false
        // without logging.
        Context mContext = AppContextProvider.getContext();
        if (mContext != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(XorDecoder.decodeXor(new byte[]{}, 135));
                // A null result means no default network is active, which falls through to false.
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    // Gives true for a network that is still connecting, not only for one that is
                    // connected.
                    return mNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any failure in the lookup, such as a null service or a failed cast, is logged at
                // debug level and the method then returns false.
                Logger.debug(XorDecoder.decodeXor(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 78));
            }
        }
        return false;
    }

    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 114));
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // A null network or one that is only connecting gives NOT_CONNECTED, a stricter test
            // than the one in isNetworkConnected.
            if (networkInfo != null && networkInfo.isConnected()) {
                // wifi
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return OneTrack.NetType.WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // mobile
                    switch (networkInfo.getSubtype()) {
                        // 3G ~ 3.75G
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case SUBTYPE_17: // NETWORK_TYPE_TD_SCDMA
                            return OneTrack.NetType.MOBILE_3G;
                        // 4G
                        case TelephonyManager.NETWORK_TYPE_LTE: // 13
                        case SUBTYPE_18: // NETWORK_TYPE_IWLAN
                        case SUBTYPE_19: // NETWORK_TYPE_LTE_CA
                            return OneTrack.NetType.MOBILE_4G;
                        // 5G
                        case SUBTYPE_20: // NETWORK_TYPE_NR
                            return OneTrack.NetType.MOBILE_5G;
                        // 2G
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                        case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                        case SUBTYPE_16: // NETWORK_TYPE_GSM
                            return OneTrack.NetType.MOBILE_2G;
                        default:
                            return OneTrack.NetType.UNKNOWN;
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return OneTrack.NetType.ETHERNET;
                }
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        } catch (Exception e) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 140), e);
        }
        // Reached for a connected network whose type is not Wi-Fi, mobile or Ethernet, and after a
        // caught exception such as one from a null context.
        return OneTrack.NetType.UNKNOWN;
    }
}
