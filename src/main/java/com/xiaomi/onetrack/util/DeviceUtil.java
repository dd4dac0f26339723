/*
 * Collects device identifiers and hardware facts for an Android app. These include phone ids
 * (15-character IMEI values, 14-character ids and subscriber ids), a serial number, a system id, a
 * content-provider id, an advertising id, screen size, storage totals and system properties. Most
 * lookups use reflection, resolved once in the static initializer or on each call. Failures are
 * logged and become null or an empty string rather than thrown. Values are kept in static fields,
 * and the hashed getters call the raw getters, which call the lookups. The nested SignatureChecker
 * compares a package signature and reads a system id, while GAIDClient binds a remote service and
 * talks to it through raw Binder transactions.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * description: Get some device identification info
 */
public class DeviceUtil {
    /**
     * First and second IMEI, written only by queryImeiList from its sorted list; volatile so a
     * value set on one thread is seen by getters on another.
     */
    private static volatile String deviceImei;
    private static volatile String deviceImei2;
    /**
     * Smallest 14-character id found by getSubscriberIdList, read back by getSubscriberId.
     */
    private static String deviceSubscriberId;
    /**
     * Per-process digest caches: names ending in C hold DigestUtils.digestHex, D hold digestAltHex
     * and E hold digestSecondHex of the matching raw value, as the getters below set them. Empty
     * means not yet computed, so a device with no identifier is asked again on every call.
     */
    private static String imeiHashC;
    private static String imeiHashD;
    private static String imeiHashE;
    private static String imei2HashC;
    private static String imei2HashD;
    private static String imei2HashE;
    private static String subscriberIdHashC;
    private static String subscriberIdHashD;
    private static String subscriberIdHashE;
    private static String serialHashC;
    private static String serialHashE;
    /**
     * Null until isSignatureValid first runs; the boxed result is then kept for the rest of the
     * process.
     */
    private static Boolean isSignatureValid;
    /**
     * Stored by getRomVersionType for its first two outcomes only.
     */
    private static String deviceRegionType;
    /**
     * Set true after the first permitted call to queryImeiList, even when it found nothing, so
     * later calls return queriedImeiList (possibly null or empty) without asking the system again.
     */
    private static volatile boolean hasQueriedImei;
    private static volatile List<String> queriedImeiList;
    /**
     * Caches filled by getSystemId, readSerialNumber or getSerial, getContentProviderId and
     * getGaid; each stores only a non-empty value, and resetGaid clears the last one.
     */
    private static String cachedSystemId;
    private static String cachedSerial;
    private static String cachedContentProviderId;
    private static String cachedGaid;
    /**
     * Exact length an entry must have to pass isValidImei.
     */
    public static final int IMEI_LENGTH = 15;
    /**
     * Together with MAX_ID_LENGTH, the inclusive bounds for isValidSubscriberId: lengths 6 to 15
     * pass, so a 5-character or 16-character value is rejected.
     */
    public static final int MIN_SUBSCRIBER_ID_LENGTH = 6;
    /**
     * Exact length checked by isValid14DigitId, which screens the ids gathered by
     * getSubscriberIdList.
     */
    private static final int MEID_LENGTH = 14;
    private static final int MAX_ID_LENGTH = 15;
    private static final String PLACEHOLDER_D = null;
    private static final String PLACEHOLDER_E = null;

    /**
     * Returns the cached 14-character id or runs getSubscriberIdList to fill it; gives an empty
     * string, never null, when none is found or permission is missing.
     */
    private static String getSubscriberId(Context context) {
        if (!TextUtils.isEmpty(deviceSubscriberId)) {
            return deviceSubscriberId;
        }
        getSubscriberIdList(context);
        return !TextUtils.isEmpty(deviceSubscriberId) ? deviceSubscriberId : "";
    }

    /**
     * Finds 14-character ids in two stages when PermissionChecker.canReadDeviceId allows. First
     * comes the list method resolved on identifierInstance, then one TelephonyManager getter
     * picked by API level. The first stage's list is accepted only if it is non-empty and every
     * entry passes isValid14DigitId. It is then sorted, so deviceSubscriberId becomes the
     * lexicographically smallest entry. Returns null when permission is missing or neither stage
     * yields a valid id.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getSubscriberIdList(Context context) {
        if (PermissionChecker.canReadDeviceId(context)) {
            Method listMethod = imeiListLegacyMethod;
            if (listMethod != null) {
                try {
                    // A throw here is logged and falls through to the TelephonyManager stage
                    // rather than ending the lookup.
                    List idList = (List) listMethod.invoke(identifierInstance);
                    if (idList != null && idList.size() > 0 && !hasInvalidImsi(idList)) {
                        // Sorting in place changes the returned list itself, which is also what
                        // getImeiListHash goes on to hash.
                        Collections.sort(idList);
                        deviceSubscriberId = (String) idList.get(0);
                        return idList;
                    }
                } catch (Exception e) {
                    Logger.debug(XorDecoder.decodeXor(new byte[]{}, 152),
                            XorDecoder.decodeXor(new byte[]{}, 163) + e.getMessage());
                }
            }
            try {
                Class<?> telephonyClass = Class.forName(StringDecoder.decode(new byte[]{}, 143));
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 98));
                String id;
                if (telephonyClass != null) {
                    // API 26 and later use one getter name and earlier releases another; both are
                    // invoked on the same TelephonyManager instance.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Method method = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 35));
                        if (method != null) {
                            id = (String) method.invoke(telephonyManager);
                        } else {
                            id = null;
                        }
                    } else {
                        Method method = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 158));
                        if (method != null) {
                            id = (String) method.invoke(telephonyManager);
                        } else {
                            id = null;
                        }
                    }
                } else {
                    id = null;
                }
                // The single fallback id is accepted only at exactly 14 characters; otherwise the
                // method ends with null.
                if (isValid14DigitId(id)) {
                    List<String> idList = new ArrayList<>();
                    idList.add(id);
                    deviceSubscriberId = id;
                    return idList;
                }
            } catch (Throwable e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 53),
                        XorDecoder.decodeXor(new byte[]{}, 206) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Masks screenLayout with 0x0F, the size bits, and treats 3 and up as large, which covers the
     * platform's LARGE (3) and XLARGE (4) sizes; NORMAL (2) and SMALL (1) give false.
     */
    private static boolean isLargeScreen(Context context) {
        byte sizeFlag = (byte) (context.getResources().getConfiguration().screenLayout & 0x0F);
        return sizeFlag >= 3;
    }

    /**
     * Returns true straight away when SignatureChecker.isOfficialSignature holds, without looking
     * at the UI mode; otherwise the low four bits of uiMode are the UI mode type, and 4 is the
     * platform's television type.
     */
    private static boolean isTelevision(Context context) {
        if (SignatureChecker.isOfficialSignature(context)) {
            return true;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & 0x0F;
        return uiMode == 4;
    }

    /**
     * Picks one of three fixed strings: the first when isMiuiDevice holds, the second when
     * isTelevision holds, else the third. Only the first two are stored in deviceRegionType, so on
     * other devices both checks run again on every call.
     */
    public static String getRomVersionType(Context context) {
        if (!TextUtils.isEmpty(deviceRegionType)) {
            return deviceRegionType;
        }
        if (isMiuiDevice()) {
            return deviceRegionType = StringDecoder.decode(new byte[]{}, 34);
        }
        if (isTelevision(context)) {
            return deviceRegionType = XorDecoder.decodeXor(new byte[]{}, 83);
        }
        return XorDecoder.decodeXor(new byte[]{}, 73);
    }

    /**
     * SignatureChecker keeps its own signature array, so this Boolean only spares repeating the
     * comparison.
     */
    public static boolean isSignatureValid(Context context) {
        if (isSignatureValid == null) {
            isSignatureValid = SignatureChecker.isOfficialSignature(context);
        }
        return isSignatureValid.booleanValue();
    }

    /**
     * Delegates fully to the OaidManager singleton, with no caching in this class.
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * getRealSize, available from API 17, gives the full panel size including system bars, while
     * getSize on older releases leaves them out. Height is passed to the format before width, so a
     * 1080 by 2400 portrait panel is formatted from 2400 and then 1080.
     */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(XorDecoder.decodeXor(new byte[]{}, 254));
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return String.format(StringDecoder.decode(new byte[]{}, 74), point.y, point.x);
    }

    /**
     * Returns the smallest IMEI after sorting, querying once if needed; an empty string means none
     * was found or permission was missing.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(deviceImei)) {
            return deviceImei;
        }
        queryImeiList(context);
        return !TextUtils.isEmpty(deviceImei) ? deviceImei : "";
    }

    public static String getSystemProperty(String key) {
        return readSystemProperty(key);
    }

    /**
     * Invokes the getter resolved in the static initializer with one String key and converts its
     * result with String.valueOf; returns null when that getter could not be resolved or the call
     * throws.
     */
    private static String readSystemProperty(String key) {
        try {
            Method method = getSystemPropertyMethod;
            if (method != null) {
                return String.valueOf(method.invoke(null, key));
            }
        } catch (Exception e) {
            Logger.debug(XorDecoder.decodeXor(new byte[]{}, 10),
                    XorDecoder.decodeXor(new byte[]{}, 51) + e.getMessage());
        }
        return null;
    }

    /**
     * Valid only when non-null, exactly 15 characters long and not matching the pattern decoded
     * here.
     */
    private static boolean isValidImei(String imei) {
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(StringDecoder.decode(new byte[]{}, 30));
    }

    private static boolean isValid14DigitId(String id) {
        return id != null && id.length() == MEID_LENGTH && !id.matches(XorDecoder.decodeXor(new byte[]{}, 94));
    }

    /**
     * Accepts lengths 6 through 15 inclusive and then applies the pattern check; a 16-character
     * value fails before the pattern is tried.
     */
    private static boolean isValidSubscriberId(String subscriberId) {
        return subscriberId != null && subscriberId.length() >= MIN_SUBSCRIBER_ID_LENGTH && subscriberId.length() <= MAX_ID_LENGTH
                && !subscriberId.matches(XorDecoder.decodeXor(new byte[]{}, 46));
    }

    /**
     * Get android os build manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Get android os build model
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Prefers a system property read through readSystemProperty and falls back to Build.MODEL when
     * that yields null or empty, which is also the case when the reflective getter was never
     * resolved.
     */
    public static String getDeviceModelName() {
        try {
            String model = readSystemProperty(XorDecoder.decodeXor(new byte[]{}, 117));
            return TextUtils.isEmpty(model) ? getModel() : model;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 154), XorDecoder.decodeXor(new byte[]{}, 160), e);
        }
        return "";
    }

    /**
     * Same pattern through SystemPropertyReader with an empty default, falling back to
     * Build.DEVICE.
     */
    public static String getDeviceCodename() {
        try {
            String codename = SystemPropertyReader.get(StringDecoder.decode(new byte[]{}, 63), "");
            return TextUtils.isEmpty(codename) ? Build.DEVICE : codename;
        } catch (Exception e) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 221), XorDecoder.decodeXor(new byte[]{}, 46), e);
        }
        return "";
    }

    /**
     * Unlike getMiuiUiVersion, this goes through readSystemProperty, so it can return null rather
     * than an empty default when the reflective getter is missing.
     */
    public static String getMiuiVersion() {
        return getSystemProperty(XorDecoder.decodeXor(new byte[]{}, 138));
    }

    public static String getMiuiUiVersion() {
        return SystemPropertyReader.get(XorDecoder.decodeXor(new byte[]{}, 130), "");
    }

    public static String getMiuiName() {
        try {
            return SystemPropertyReader.get(XorDecoder.decodeXor(new byte[]{}, 91), "");
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 86)), XorDecoder.decodeXor(new byte[]{}, 146), e);
        }
        return "";
    }

    public static String getMiuiRegion() {
        return getSystemProperty(StringDecoder.decode(new byte[]{}, 18));
    }

    /**
     * Get total storage
     *
     * @return Giga Bytes
     */
    public static long getTotalStorageGb() {
        // Total size of the external storage volume in binary gigabytes: blockSize times
        // totalBlocks, divided by 2^30. A volume of 64,000,000,000 bytes gives 59, because integer
        // division drops the 0.6 remainder. The long variants exist from API 18 (JELLY_BEAN_MR2).
        // On older releases the int results are widened to long before multiplying, so the product
        // does not overflow int.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return blockSize * totalBlocks / 1073741824L;
    }

    /**
     * Unlike getTotalStorageGb, reports the rounded size from roundStorageSize in decimal
     * gigabytes, so 120,000,000,000 bytes is formatted from 128 rather than 111.
     */
    public static String getTotalStorageText() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        long totalBytes = blockSize * totalBlocks;
        return String.format(StringDecoder.decode(new byte[]{}, 152), roundStorageSize(totalBytes));
    }

    /**
     * Get available storage
     *
     * @return Giga Bytes
     */
    public static long getAvailableStorageGb() {
        // Available blocks (those usable by the app) times block size, scaled by bytesToGb, whose
        // unit depends on the magnitude of the value.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        return bytesToGb(blockSize * availableBlocks);
    }

    /**
     * Clears only the cached advertising id; the next getGaid call binds the service again.
     */
    public static void resetGaid() {
        cachedGaid = null;
    }

    /**
     * Reflective handles set once by the static initializer; any that stays null makes its callers
     * skip that lookup path.
     */
    private static Object identifierInstance;
    private static Method imeiListLegacyMethod;
    private static Method imeiListModernMethod;
    private static Method simIdMethod;
    private static Method imeiMethod;
    private static Method getSystemPropertyMethod;

    static {
        // Each try block is independent, so failing to resolve the property getter does not stop
        // the identifier-class lookup or the TelephonyManager method lookup.
        try {
            Class<?> systemPropertiesClass = Class.forName(XorDecoder.decodeXor(new byte[]{}, 252));
            getSystemPropertyMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 77), String.class);
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 187), XorDecoder.decodeXor(new byte[]{}, 49) + e.getMessage());
        }
        try {
            // All steps share one try. If obtaining identifierInstance throws, none of the three
            // methods is assigned. If one getMethod fails, the ones after it stay null too.
            Class<?> identifierClass = Class.forName(XorDecoder.decodeXor(new byte[]{}, 244));
            identifierInstance = identifierClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 50)).invoke(null);
            imeiListModernMethod = identifierClass.getMethod(StringDecoder.decode(new byte[]{}, 227));
            imeiListLegacyMethod = identifierClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 238));
            simIdMethod = identifierClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 245), int.class);
        } catch (Throwable e) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 53), XorDecoder.decodeXor(new byte[]{}, 188) + e.getMessage());
        }
        try {
            // imeiMethod is resolved only on API 21 (LOLLIPOP) and above and takes an int slot
            // index; queryImeiList calls it only on those releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class<?> telephonyManagerClass = Class.forName(StringDecoder.decode(new byte[]{}, 43));
                imeiMethod = telephonyManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 140), int.class);
            }
        } catch (Throwable e) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 133), XorDecoder.decodeXor(new byte[]{}, 63) + e.getMessage());
        }
    }

    private static final String DEFAULT_TAG = XorDecoder.decodeXor(new byte[]{}, 160);

    /**
     * Query device imei, support multi-card devices
     */
    @SuppressLint("MissingPermission")
    public static List<String> queryImeiList(Context context) {
        // Lookup order: the identifier-class list from getPrimaryImeiList, then per-slot
        // TelephonyManager calls on API 21 and up, or the static getters below that level. The
        // outcome, even null or empty, is stored once and returned unchanged by later calls.
        // Without permission nothing is stored and null is returned.
        List<String> imeiList = null;
        if (PermissionChecker.canReadDeviceId(context)) {
            // The early return skips the sort and the deviceImei updates, which the first
            // permitted call already made.
            if (hasQueriedImei) {
                return queriedImeiList;
            }

            imeiList = getPrimaryImeiList();
            if (imeiList == null || imeiList.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imeiList = getImeiListFromMethod(context);
                } else {
                    imeiList = getImeiListLegacy(context);
                }
            }

            // Stored before sorting, but it is the same list object, so the cached list ends up
            // sorted by the block below.
            queriedImeiList = imeiList;
            hasQueriedImei = true;
        }

        if (imeiList != null && !imeiList.isEmpty()) {
            // Sorting makes deviceImei the lexicographically smallest value and deviceImei2 the
            // next, regardless of slot order. If the slot 0 id starts with 8 and the slot 1 id
            // with 3, deviceImei gets the slot 1 id.
            Collections.sort(imeiList);
            deviceImei = imeiList.get(0);
            // A one-element list leaves deviceImei2 untouched, so it keeps any earlier value or
            // stays null.
            if (imeiList.size() >= 2) {
                deviceImei2 = imeiList.get(1);
            }
        }
        return imeiList;
    }

    /**
     * Uses the identifier-class list method unless isBlacklistedDevice holds. The list is accepted
     * only if it is non-empty and every entry passes isValidImei, so one bad entry rejects the
     * whole list and sends queryImeiList to its fallbacks.
     */
    private static List<String> getPrimaryImeiList() {
        if (imeiListModernMethod != null && !isBlacklistedDevice()) {
            try {
                List imeiList = (List) imeiListModernMethod.invoke(identifierInstance);
                if (imeiList != null && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 13) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * True as soon as any entry fails; an empty list yields false, which is why callers test for
     * emptiness first.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same all-or-nothing test as hasInvalidImei, using the 14-character rule instead.
     */
    private static boolean hasInvalidImsi(List<String> subscriberIds) {
        for (String id : subscriberIds) {
            if (!isValid14DigitId(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the slot-indexed getter for slot 0 always, and for slot 1 only when isSpecialDevice
     * holds. Invalid values are dropped rather than kept in place, so the result can be empty, and
     * queryImeiList then caches that empty list. Null comes only from a missing method or a thrown
     * exception.
     */
    private static List<String> getImeiListFromMethod(Context context) {
        if (imeiMethod != null) {
            try {
                List<String> result = new ArrayList<>();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorDecoder.decodeXor(new byte[]{}, 226));
                String imei1 = (String) imeiMethod.invoke(telephonyManager, 0);
                if (isValidImei(imei1)) {
                    result.add(imei1);
                }
                if (isSpecialDevice()) {
                    String imei2 = (String) imeiMethod.invoke(telephonyManager, 1);
                    if (isValidImei(imei2)) {
                        result.add(imei2);
                    }
                }
                return result;
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 121) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Pre-API-21 path through static getters on a reflected class. Non-special devices read one
     * TelephonyManager, and special devices read slots 0 and 1 through separate getters. Both
     * device ids are fetched before either is validated, so a throw on slot 1 discards a valid
     * slot 0 and the method returns null.
     */
    @SuppressLint("MissingPermission")
    private static List<String> getImeiListLegacy(Context context) {
        try {
            List<String> imeiList = new ArrayList<>();
            Class<?> smManagerClass = Class.forName(StringDecoder.decode(new byte[]{}, 67));
            if (!isSpecialDevice()) {
                Method method = smManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 253));
                TelephonyManager telephonyManager = (TelephonyManager) method.invoke(null);
                String deviceId = telephonyManager.getDeviceId();
                if (isValidImei(deviceId)) {
                    imeiList.add(deviceId);
                }
                return imeiList;
            }

            Method method0 = smManagerClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 153), int.class);
            TelephonyManager telephonyManager0 = (TelephonyManager) method0.invoke(null, 0);
            String deviceId0 = telephonyManager0.getDeviceId();

            Method method1 = smManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 196), int.class);
            TelephonyManager telephonyManager1 = (TelephonyManager) method1.invoke(null, 1);
            String deviceId1 = telephonyManager1.getDeviceId();

            if (isValidImei(deviceId0)) {
                imeiList.add(deviceId0);
            }
            if (isValidImei(deviceId1)) {
                imeiList.add(deviceId1);
            }
            return imeiList;
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 141) + t.getMessage());
        }
        return null;
    }

    /**
     * Hashes the ids from getSubscriberIdList. It sorts them with ImeiOrderComparator, replaces
     * each entry in place with DigestUtils.hashStringHex, and returns the list's toString, which
     * for an ArrayList looks like [h1, h2]. The cached deviceSubscriberId keeps its raw String
     * because only list slots are replaced. Returns an empty string when nothing is found or any
     * step throws.
     */
    public static String getImeiListHash(Context context) {
        try {
            List<String> imeiList = getSubscriberIdList(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new ImeiOrderComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, DigestUtils.hashStringHex(imeiList.get(i)));
                }
                return imeiList.toString();
            }
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 41), e);
        }
        return "";
    }

    /**
     * Requires PermissionChecker.canReadPhoneState and returns null otherwise. On devices matched
     * by isSpecialDevice the result always has two positional entries, slot 0 then slot 1, with an
     * empty string in the position of a missing or invalid id. Other devices get zero or one entry
     * from the default TelephonyManager. A SecurityException or any other failure yields null
     * rather than a partial list.
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        if (!PermissionChecker.canReadPhoneState(context)) {
            return null;
        }

        List<String> result = new ArrayList<>();
        try {
            String firstSubId = null;
            String secondSubId = null;

            if (isSpecialDevice()) {
                Class<?> telephonyClass = Class.forName(StringDecoder.decode(new byte[]{}, 237));
                int buildVersion = Build.VERSION.SDK_INT;

                // API 22 (LOLLIPOP_MR1) and up resolve ids per subscription: getSimIdsCompat below
                // API 29 (Q), and getSimIdsModern from Q on. Older releases use slot-indexed
                // static getters on the reflected class.
                if (buildVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(XorDecoder.decodeXor(new byte[]{}, 133));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(XorDecoder.decodeXor(new byte[]{}, 117));
                    Class<?> subscriptionManagerClass = Class.forName(XorDecoder.decodeXor(new byte[]{}, 21));

                    if (buildVersion < Build.VERSION_CODES.Q) {
                        firstSubId = getSimIdsCompat(telephonyClass, subscriptionManagerClass, telephonyManager, subscriptionManager)[0];
                        secondSubId = getSimIdsCompat(telephonyClass, subscriptionManagerClass, telephonyManager, subscriptionManager)[1];
                    } else {
                        firstSubId = getSimIdsModern(telephonyClass, subscriptionManagerClass, telephonyManager, subscriptionManager)[0];
                        secondSubId = getSimIdsModern(telephonyClass, subscriptionManagerClass, telephonyManager, subscriptionManager)[1];
                    }
                } else {
                    Method method = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 128), int.class);
                    TelephonyManager tm = (TelephonyManager) method.invoke(null, 0);
                    firstSubId = tm.getSubscriberId();
                    Method methodSlot2 = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 168), int.class);
                    TelephonyManager tmSlot2 = (TelephonyManager) methodSlot2.invoke(null, 1);
                    secondSubId = tmSlot2.getSubscriberId();
                }

                // Both entries are added even when invalid, which keeps the slot positions fixed;
                // a null from the helpers fails isValidSubscriberId and becomes an empty string.
                result.add(isValidSubscriberId(firstSubId) ? firstSubId : "");
                result.add(isValidSubscriberId(secondSubId) ? secondSubId : "");
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(XorDecoder.decodeXor(new byte[]{}, 238));
                String subId = tm.getSubscriberId();
                if (isValidSubscriberId(subId)) {
                    result.add(subId);
                }
            }
            return result;
        } catch (SecurityException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 240));
            return null;
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(new byte[]{}, 62), XorDecoder.decodeXor(new byte[]{}, 4) + t.getMessage());
        }
        return null;
    }

    /**
     * From API 26 (O) the serial is read reflectively, and only with phone-state permission;
     * earlier releases use Build.SERIAL directly. Empty values and one fixed sentinel string give
     * an empty string. Accepted values are also stored in cachedSerial.
     */
    @SuppressLint("MissingPermission")
    public static String readSerialNumber(Context context) {
        String serialNo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionChecker.canReadPhoneState(context)) {
                try {
                    Class<?> targetClass = Class.forName(XorDecoder.decodeXor(new byte[]{}, 215));
                    Method targetMethod = targetClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 215));
                    if (targetMethod != null) {
                        serialNo = (String) targetMethod.invoke(null);
                    }
                } catch (Throwable t) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 19) + t.getMessage());
                }
            }
        } else {
            serialNo = Build.SERIAL;
        }

        if (!TextUtils.isEmpty(serialNo) && !XorDecoder.decodeXor(new byte[]{}, 33).equals(serialNo)) {
            cachedSerial = serialNo;
            return serialNo;
        } else {
            return "";
        }
    }

    /**
     * Hashes getSubscriberIds in place with DigestUtils.hashStringHex without sorting, so slot
     * order is kept. On two-slot devices an empty entry is passed to hashStringHex too rather than
     * dropped. Null, permission denial or a throw give an empty string.
     */
    public static String getSubscriberIdListHash(Context context) {
        try {
            List<String> imeiList = getSubscriberIds(context);
            if (imeiList != null) {
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, DigestUtils.hashStringHex(imeiList.get(i)));
                }
                return imeiList.toString();
            }
        } catch (Throwable t) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 157)), XorDecoder.decodeXor(new byte[]{}, 87), t);
        }
        return "";
    }

    /**
     * Caches the first non-empty value from SignatureChecker.getSystemStringProperty; empty
     * results are not cached, so the lookup repeats on the next call.
     */
    public static String getSystemId(Context context) {
        if (!TextUtils.isEmpty(cachedSystemId)) {
            return cachedSystemId;
        }

        String systemId = SignatureChecker.getSystemStringProperty(context);
        if (!TextUtils.isEmpty(systemId)) {
            cachedSystemId = systemId;
            return systemId;
        }

        return "";
    }

    /**
     * Returns cachedSerial when set, which readSerialNumber may already have filled; otherwise it
     * reads the serial again.
     */
    public static String getSerial(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }

        String serial = readSerialNumber(context);
        if (!TextUtils.isEmpty(serial)) {
            cachedSerial = serial;
            return serial;
        }
        return "";
    }

    /**
     * The hash getters share one pattern: return the cached digest, or else fetch the raw value
     * and digest it. An empty raw value returns an empty string and leaves the cache empty, so the
     * raw lookup is retried on each call.
     */
    public static String getHashedSerial(Context context) {
        if (!TextUtils.isEmpty(serialHashC)) {
            return serialHashC;
        }

        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHashC = DigestUtils.digestHex(serial);
            return serialHashC;
        }
        return "";
    }

    public static String getEncodedSerial(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }

        String serial = getSerial(context);
        if (!TextUtils.isEmpty(serial)) {
            serialHashE = DigestUtils.digestSecondHex(serial);
            return serialHashE;
        }
        return "";
    }

    public static String getHashedSubscriberId(Context context) {
        if (!TextUtils.isEmpty(subscriberIdHashC)) {
            return subscriberIdHashC;
        }
        String subscriberId = getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId)) {
            subscriberIdHashC = DigestUtils.digestHex(subscriberId);
            return subscriberIdHashC;
        }
        return "";
    }

    public static String getEncodedSubscriberId(Context context) {
        if (!TextUtils.isEmpty(subscriberIdHashE)) {
            return subscriberIdHashE;
        }
        String subscriberId = getSubscriberId(context);
        if (!TextUtils.isEmpty(subscriberId)) {
            subscriberIdHashE = DigestUtils.digestSecondHex(subscriberId);
            return subscriberIdHashE;
        }
        return "";
    }

    /**
     * Goes through getImei, so the first call can trigger the full queryImeiList lookup with its
     * reflective calls.
     */
    public static String getHashedImei(Context context) {
        if (!TextUtils.isEmpty(imeiHashC)) {
            return imeiHashC;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imeiHashC = DigestUtils.digestHex(imei);
            return imeiHashC;
        }
        return "";
    }

    public static String getEncodedImei(Context context) {
        if (!TextUtils.isEmpty(imeiHashE)) {
            return imeiHashE;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imeiHashE = DigestUtils.digestSecondHex(imei);
            return imeiHashE;
        }
        return "";
    }

    public static String getDigestImei(Context context) {
        if (!TextUtils.isEmpty(imeiHashD)) {
            return imeiHashD;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            imeiHashD = DigestUtils.digestAltHex(imei);
            return imeiHashD;
        }
        return "";
    }

    /**
     * deviceImei2 is set only when queryImeiList finds at least two valid values. On a single-slot
     * device this stays empty, and later calls return quickly because queryImeiList keeps its
     * result.
     */
    public static String getImei2(Context context) {
        if (!TextUtils.isEmpty(deviceImei2)) {
            return deviceImei2;
        }

        queryImeiList(context);
        return !TextUtils.isEmpty(deviceImei2) ? deviceImei2 : "";
    }

    public static String getHashedImei2(Context context) {
        if (!TextUtils.isEmpty(imei2HashC)) {
            return imei2HashC;
        }
        String imei2 = getImei2(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2HashC = DigestUtils.digestHex(imei2);
            return imei2HashC;
        }
        return "";
    }

    public static String getEncodedImei2(Context context) {
        if (!TextUtils.isEmpty(imei2HashE)) {
            return imei2HashE;
        }
        String imei2 = getImei2(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2HashE = DigestUtils.digestSecondHex(imei2);
            return imei2HashE;
        }
        return "";
    }

    public static String getDigestImei2(Context context) {
        if (!TextUtils.isEmpty(imei2HashD)) {
            return imei2HashD;
        }
        String imei2 = getImei2(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2HashD = DigestUtils.digestAltHex(imei2);
            return imei2HashD;
        }
        return "";
    }

    /**
     * Tries two sources in order: the MIME type ContentResolver.getType reports for a fixed URI,
     * then a static method on a reflected class that takes the ContentResolver. Only a non-empty
     * String is cached; a non-String result or a throw gives an empty string.
     */
    public static String getContentProviderId(Context context) {
        if (!TextUtils.isEmpty(cachedContentProviderId)) {
            return cachedContentProviderId;
        }

        try {
            String appId = context.getContentResolver().getType(Uri.parse(StringDecoder.decode(new byte[]{}, 56)));
            if (!TextUtils.isEmpty(appId)) {
                cachedContentProviderId = appId;
                return appId;
            }

            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 80));
            Method method = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 170), ContentResolver.class);
            Object object = method.invoke(null, context.getContentResolver());
            if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                cachedContentProviderId = (String) object;
                return cachedContentProviderId;
            }
        } catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 215) + e.getMessage());
        }

        return "";
    }

    /**
     * Checks the limit-ad-tracking flag before fetching the id, and each step binds the remote
     * service on its own, so a call can wait up to 30 seconds twice. When tracking is limited, an
     * empty string is returned and nothing is cached, so the check repeats on the next call.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }

        if (GAIDClient.isLimitAdTracking(context)) {
            return "";
        }

        String advertisingId = GAIDClient.fetchAdvertisingId(context);
        if (!TextUtils.isEmpty(advertisingId)) {
            cachedGaid = advertisingId;
            return advertisingId;
        }

        return "";
    }

    /**
     * Digests every non-empty entry of queryImeiList with DigestUtils.digestHex into a new list,
     * leaving the cached list unchanged. Returns an empty list, never null, when permission is
     * missing or nothing is found.
     */
    public static List<String> getHashedImeiList(Context context) {
        List<String> imeiList = queryImeiList(context);
        List<String> hashedList = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); i++) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    hashedList.add(DigestUtils.digestHex(imeiList.get(i)));
                }
            }
        }
        return hashedList;
    }

    // Android 9 and below
    private static String[] getSimIdsCompat(Class<?> telephonyClass, Class<?> subscriptionManagerClass,
                                            TelephonyManager telephonyManager,
                                            SubscriptionManager subscriptionManager) {
        // Fills a two-slot array for the caller's API 22 to 28 path. For slot 0, it asks the
        // subscription manager for the ids in slot 0 and passes the first to a per-subscription
        // getter. If that value fails isValidSubscriberId and the identifier methods exist, both
        // slots come from simIdMethod and the array is returned at once. Otherwise slot 1 is
        // looked up the same way. A throw leaves later entries null, which the caller turns into
        // empty strings.
        String[] subIds = new String[2];
        try {
            int buildVersion = Build.VERSION.SDK_INT;
            // API 21 uses long subscription ids and a getter taking a long; later releases use int
            // arrays and an int parameter.
            if (buildVersion == Build.VERSION_CODES.LOLLIPOP) {
                Method method = subscriptionManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 10), int.class);
                long[] subId = (long[]) method.invoke(subscriptionManager, 0);
                Method simIdsMethod = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 87), long.class);
                subIds[0] = (String) simIdsMethod.invoke(telephonyManager, subId[0]);
            } else {
                Method method = subscriptionManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 49), int.class);
                int[] simIds = (int[]) method.invoke(subscriptionManager, 0);
                Method simIdsMethod = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 171), int.class);
                subIds[0] = (String) simIdsMethod.invoke(telephonyManager, simIds[0]);
            }

            if (!isValidSubscriberId(subIds[0]) && simIdMethod != null && identifierInstance != null) {
                // The values from simIdMethod are returned without isValidSubscriberId here;
                // getSubscriberIds still validates them.
                subIds[0] = (String) simIdMethod.invoke(identifierInstance, 0);
                subIds[1] = (String) simIdMethod.invoke(identifierInstance, 1);
                return subIds;
            }

            if (buildVersion == Build.VERSION_CODES.LOLLIPOP) {
                Method method2 = subscriptionManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 63), int.class);
                long[] subId2 = (long[]) method2.invoke(subscriptionManager, 1);
                Method simIdsMethod2 = telephonyClass.getMethod(StringDecoder.decode(new byte[]{}, 156), long.class);
                subIds[1] = (String) simIdsMethod2.invoke(telephonyManager, subId2[0]);
            } else {
                Method method = subscriptionManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 191), int.class);
                int[] simIds = (int[]) method.invoke(subscriptionManager, 1);
                Method simIdsMethod = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 25), int.class);
                subIds[1] = (String) simIdsMethod.invoke(telephonyManager, simIds[0]);
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 209), XorDecoder.decodeXor(new byte[]{}, 119) + e);
        }
        return subIds;
    }

    // Android 10 and above
    private static String[] getSimIdsModern(Class<?> telephonyClass, Class<?> subscriptionManagerClass,
                                            TelephonyManager telephonyManager,
                                            SubscriptionManager subscriptionManager) {
        // Each slot has its own try, so a failure on slot 0 still lets slot 1 be read. A null id
        // array leaves that entry null, and an empty array throws inside the try and is logged.
        // Only index 0 of each slot's subscription ids is used.
        String[] subId = new String[2];
        try {
            Method method = subscriptionManagerClass.getMethod(StringDecoder.decode(new byte[]{}, 222), int.class);
            int[] id = (int[]) method.invoke(subscriptionManager, 0);
            if (id != null) {
                Method simIdsMethod = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 182), int.class);
                subId[0] = (String) simIdsMethod.invoke(telephonyManager, id[0]);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 115) + e);
        }

        try {
            Method methodSlot2 = subscriptionManagerClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 50), int.class);
            int[] idSlot2 = (int[]) methodSlot2.invoke(subscriptionManager, 1);
            if (idSlot2 != null) {
                Method simIdsMethodSlot2 = telephonyClass.getMethod(XorDecoder.decodeXor(new byte[]{}, 134), int.class);
                subId[1] = (String) simIdsMethodSlot2.invoke(telephonyManager, idSlot2[0]);
            }
        } catch (Exception e2) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 187) + e2);
        }
        return subId;
    }

    /**
     * Divides by 1000 up to three times, each time only while the value exceeds 900, so the unit
     * of the result depends on the magnitude. 128,000,000,000 bytes goes to 128,000,000, then
     * 128,000, then 128. 800,000,000 bytes stops at 800 after two steps. 950,000 bytes goes to
     * 950, then 0.95, and truncates to 0.
     */
    public static long bytesToGb(long bytes) {
        float gb = bytes;
        if (gb > 900) {
            gb /= 1000;
        }

        if (gb > 900) {
            gb /= 1000;
        }

        if (gb > 900) {
            gb /= 1000;
        }
        return (long) gb;
    }

    /**
     * Turns a byte count into a rounded decimal-gigabyte size. From 8,000,000,000 bytes up, the
     * whole gigabytes are rounded up to a power of two: 250,000,000,000 bytes gives 250, log2
     * about 7.97, ceiling 8, so 256. Below that threshold, one gigabyte is added to the truncated
     * count: 5,500,000,000 bytes gives 6, and exactly 4,000,000,000 gives 5.
     */
    private static long roundStorageSize(long capacityBytes) {
        long threshold = 8_000_000_000L;
        long roundedGb;
        if (capacityBytes >= threshold) {
            long capacityGb = capacityBytes / 1_000_000_000L;
            double logCapacity = Math.log(capacityGb);
            roundedGb = (long) Math.pow(2, Math.ceil(logCapacity / Math.log(2)));
        } else {
            roundedGb = (capacityBytes / 1_000_000_000L) + 1;
        }

        // Because the gigabyte count is truncated before rounding, the rounded size can come out
        // below the real byte count, for example when the count is a power of two plus extra
        // bytes; nextPowerOfTwo then supplies the result instead.
        long roundedBytes = roundedGb * 1_000_000_000L;
        if (roundedBytes < capacityBytes) {
            roundedBytes = nextPowerOfTwo(capacityBytes);
        }

        return roundedBytes / 1_000_000_000L;
    }

    /**
     * Walks candidates 1, 2, 4 up to 512 times a multiplier, then resets to 1 and multiplies the
     * multiplier by 1000, returning the first candidate not below number. For 128,500,000,000 the
     * multiplier reaches 1,000,000,000, and the scan stops at 256 of those, giving
     * 256,000,000,000. For 600 the result is 1000, because the step after 512 is 1 × 1000. A
     * number of 1 or less returns 1.
     */
    private static long nextPowerOfTwo(long number) {
        long start = 1;
        long multiplier = 1;
        while (true) {
            long result = multiplier * start;
            if (result >= number) {
                break;
            }
            start <<= 1;
            if (start > 512) {
                start = 1;
                multiplier *= 1_000;
            }
        }
        return multiplier * start;
    }

    /**
     * True when one system property equals a fixed value, or when Build.DEVICE matches one of a
     * fixed set of names; the IMEI and subscriber lookups use it to decide whether to read a
     * second slot.
     */
    private static boolean isSpecialDevice() {
        if (StringDecoder.decode(new byte[]{}, 122).equals(readSystemProperty(XorDecoder.decodeXor(new byte[]{}, 243))))
            return true;

        String deviceModel = Build.DEVICE;

        return StringDecoder.decode(new byte[]{}, 243).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 196).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 243).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 45).equals(deviceModel)
                || XorDecoder.decodeXor(new byte[]{}, 198).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 136).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 159).equals(deviceModel);

    }

    /**
     * Applies only below API 21 (LOLLIPOP) and returns false from then on. Below that level it
     * matches Build.DEVICE, a device-plus-property pair, one property against several values, or
     * Build.MODEL. The && in the third clause binds tighter than the surrounding ||, so that
     * clause needs both of its conditions.
     */
    private static boolean isBlacklistedDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        String deviceModel = Build.DEVICE;
        String os = readSystemProperty(StringDecoder.decode(new byte[]{}, 213));

        return XorDecoder.decodeXor(new byte[]{}, 243).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 188).equals(deviceModel)
                || StringDecoder.decode(new byte[]{}, 185).equals(deviceModel) && StringDecoder.decode(new byte[]{}, 186).equals(readSystemProperty(XorDecoder.decodeXor(new byte[]{}, 96)))
                || XorDecoder.decodeXor(new byte[]{}, 49).equals(os)
                || StringDecoder.decode(new byte[]{}, 25).equals(os)
                || XorDecoder.decodeXor(new byte[]{}, 161).equals(os)
                || StringDecoder.decode(new byte[]{}, 28).equals(os)
                || XorDecoder.decodeXor(new byte[]{}, 57).equals(android.os.Build.MODEL);
    }

    /**
     * Tries two sources in order: a static Boolean field on a reflected class, then a reflective
     * boolean property getter with FALSE as its default. A null field value throws when unboxed,
     * and that throw is caught like a missing class, so the code moves on to the second source.
     * Falls back to false when both throw.
     */
    private static boolean isMiuiDevice() {
        try {
            Class<?> buildClass = Class.forName(XorDecoder.decodeXor(new byte[]{}, 28));
            if (buildClass != null) {
                return (Boolean) buildClass.getField(XorDecoder.decodeXor(new byte[]{}, 4)).get(null);
            }
        } catch (Throwable t) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 8) + t.getMessage());
        }
        try {
            Class<?> propertiesClass = Class.forName(XorDecoder.decodeXor(new byte[]{}, 173));
            if (propertiesClass != null) {
                return (Boolean) propertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 186), String.class, boolean.class)
                        .invoke(null, XorDecoder.decodeXor(new byte[]{}, 15), Boolean.FALSE);
            }
        } catch (Throwable t) {
            Logger.error(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 146) + t.getMessage());
        }
        return false;
    }

    /**
     * Compares one package's first signing certificate with a fixed Signature, and reads a system
     * id string from settings, a property or a file; every member is static and the constructor is
     * private.
     */
    public static class SignatureChecker {
        /**
         * Filled by the first isOfficialSignature call with a single element that may be null.
         */
        private static Signature[] appSignatures;
        private static final Signature officialSignature = new Signature(XorDecoder.decodeXor(new byte[]{}, 4));

        private static final String PROP_KEY_A = StringDecoder.decode(new byte[]{}, 105);

        private static final String PROP_KEY_B = XorDecoder.decodeXor(new byte[]{}, 8);

        private static final String PROP_KEY_C = StringDecoder.decode(new byte[]{}, 155);

        private static final String PROP_KEY_D = StringDecoder.decode(new byte[]{}, 158);
        private static final String PROP_KEY_E = XorDecoder.decodeXor(new byte[]{}, 189);

        private SignatureChecker() {
        }

        /**
         * The lookup runs once per process. Even a failed lookup stores a one-element array
         * holding null, so later calls keep returning false without retrying. Signature.equals
         * compares the raw certificate bytes.
         */
        public static boolean isOfficialSignature(Context context) {
            if (appSignatures == null) {
                Signature signature = getAppSignature(context);
                appSignatures = new Signature[]{signature};
            }
            return appSignatures != null && appSignatures[0] != null && appSignatures[0].equals(officialSignature);
        }

        /**
         * Tries Settings.Global on API 17 (JELLY_BEAN_MR1) and up, and returns any non-empty value
         * found there. Otherwise it picks one source using Build.PRODUCT, a system property and
         * getRomVersionCode: a further system property for one product, or the first line of one
         * of three files. The value is trimmed, and every failure path gives an empty string.
         */
        public static String getSystemStringProperty(Context context) {
            String key = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ContentResolver contentResolver = context.getContentResolver();
                    String category = XorDecoder.decodeXor(new byte[]{}, 61);
                    key = Settings.Global.getString(contentResolver, category);
                    if (!TextUtils.isEmpty(key)) {
                        return key;
                    }
                }
            } catch (Exception ignored) {

            }

            try {
                String model = Build.PRODUCT;
                String osType = getSystemProperty(StringDecoder.decode(new byte[]{}, 168));
                String mVersion = getRomVersionCode();
                boolean defaultFlag;
                // defaultFlag ends true when the ROM version code equals a fixed value and the
                // product is neither of two names, or when the product is a third name; in the
                // remaining cases it is true only when the product equals a fourth name. It
                // chooses between the last two files when neither product branch above it matches.
                if ((!TextUtils.equals(StringDecoder.decode(new byte[]{}, 221), mVersion)
                        || XorDecoder.decodeXor(new byte[]{}, 208).equals(model)
                        || StringDecoder.decode(new byte[]{}, 254).equals(model))
                        && !XorDecoder.decodeXor(new byte[]{}, 200).equals(model)) {
                    defaultFlag = StringDecoder.decode(new byte[]{51, 76, 51, 79, 114, 56, 50, 104, 119, 75, 55, 78, 114, 65, 61, 61, 10}, 191).equals(model);
                } else {
                    defaultFlag = true;
                }

                String treatyCode;
                if (TextUtils.equals(XorDecoder.decodeXor(new byte[]{}, 178), model)) {
                    treatyCode = getSystemProperty(XorDecoder.decodeXor(new byte[]{}, 203));
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 248), model) && TextUtils.equals(XorDecoder.decodeXor(new byte[]{}, 173), osType) || TextUtils.equals(XorDecoder.decodeXor(new byte[]{}, 230), model)) {
                    treatyCode = readFirstLine(StringDecoder.decode(new byte[]{}, 95));
                } else if (defaultFlag) {
                    treatyCode = readFirstLine(StringDecoder.decode(new byte[]{}, 130));
                } else {
                    treatyCode = readFirstLine(XorDecoder.decodeXor(new byte[]{}, 51));
                }

                if (!TextUtils.isEmpty(treatyCode)) {
                    treatyCode = treatyCode.trim();
                    return treatyCode;
                }
                return "";
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 100), e);
            }
            return "";
        }

        /**
         * Looks up a fixed package with GET_SIGNATURES; a missing package or any other exception
         * gives null, which isOfficialSignature then stores.
         */
        private static Signature getAppSignature(Context context) {
            Signature signature = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 105), PackageManager.GET_SIGNATURES);
                signature = extractFirstSignature(packageInfo);
            } catch (Exception ignored) {
            }
            return signature;
        }

        /**
         * get the first signature
         */
        private static Signature extractFirstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            } else {
                return null;
            }
        }

        /**
         * Reads only the first line through a 512-character buffer. A missing file, read error or
         * empty file gives an empty string, and the reader is handed to IoUtils.closeQuietly on
         * every path.
         */
        private static String readFirstLine(String filePath) {
            String txt = "";
            BufferedReader reader = null;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(filePath));
                reader = new BufferedReader(inputStreamReader, 512);
                String line = reader.readLine();
                if (line != null) {
                    txt += line;
                }
                return txt;
            } catch (java.lang.Exception e) {
                Logger.error(XorDecoder.decodeXor(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 89), e);
            } finally {
                IoUtils.closeQuietly(reader);
            }
            return txt;
        }

        /**
         * Obtains an object through a reflected no-argument method, reads an int from it, and
         * compares that int with four static fields of a second class, returning the string paired
         * with the first equal field, or empty if none match. If a field read fails,
         * readStaticField returns null, String.valueOf turns it into "null", parseInt throws, and
         * the catch leaves version empty.
         */
        private static String getRomVersionCode() {
            String version = "";
            try {
                Class<?> climited = Class.forName(StringDecoder.decode(new byte[]{}, 240));
                Object obj = climited.getMethod(StringDecoder.decode(new byte[]{}, 154)).invoke(climited);
                int climit = Integer.parseInt(String.valueOf(climited.getMethod(StringDecoder.decode(new byte[]{}, 35)).invoke(obj)));

                final Class<?> tlimited = Class.forName(StringDecoder.decode(new byte[]{}, 60));
                if (climit == Integer.parseInt(String.valueOf((Object) readStaticField(tlimited, XorDecoder.decodeXor(new byte[]{}, 213))))) {
                    version = StringDecoder.decode(new byte[]{}, 33);
                } else if (climit == Integer.parseInt(String.valueOf((Object) readStaticField(tlimited, XorDecoder.decodeXor(new byte[]{}, 237))))) {
                    version = StringDecoder.decode(new byte[]{}, 68);
                } else if (climit == Integer.parseInt(String.valueOf((Object) readStaticField(tlimited, StringDecoder.decode(new byte[]{}, 108))))) {
                    version = StringDecoder.decode(new byte[]{}, 179);
                } else if (climit == Integer.parseInt(String.valueOf((Object) readStaticField(tlimited, XorDecoder.decodeXor(new byte[]{}, 117))))) {
                    version = XorDecoder.decodeXor(new byte[]{}, 151);
                }
            } catch (Throwable t) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 53), XorDecoder.decodeXor(new byte[]{}, 181) + t.getMessage());
            }
            return version;
        }

        /**
         * Reads a static field by name, including private ones through setAccessible; returns null
         * and logs on any failure, so callers must cope with null.
         */
        @SuppressWarnings("unchecked")
        private static <T> T readStaticField(Class<?> klass, String name) {
            try {
                final Field f = klass.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(null);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 164), XorDecoder.decodeXor(new byte[]{}, 93), e);
                return null;
            }
        }
    }


    /**
     * Get the Google AdvertisingId
     */
    public static class GAIDClient {
        private static final String TAG = null;

        private GAIDClient() {

        }

        /**
         * Returns the advertising id, or an empty string when the provider package is missing,
         * binding fails or the call throws. The service is unbound in finally only when
         * bindService returned true. A non-NameNotFound exception from the package probe
         * propagates, because that probe runs before the try.
         */
        public static String fetchAdvertisingId(Context context) {
            if (!isGooglePlayInstalled(context)) {
                Logger.debug(XorDecoder.decodeXor(new byte[]{}, 213), XorDecoder.decodeXor(new byte[]{}, 57));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            boolean bound = false;
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 14));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 48));
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (bound) {
                    // waitForBinder blocks this thread. ServiceConnection callbacks are delivered
                    // on the main thread, so calling this from the main thread lets the 30-second
                    // wait run out.
                    AdvertisingInterface adInterface = new AdvertisingInterface(connection.waitForBinder());
                    return adInterface.getAdvertisingIdRemote();
                }
            } catch (Exception exception) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 168), XorDecoder.decodeXor(new byte[]{}, 221), exception);
            } finally {
                if (bound) {
                    context.unbindService(connection);
                }
            }
            return "";
        }

        /**
         * Check isLimitAdTracking
         */
        public static boolean isLimitAdTracking(Context context) {
            // Same binding sequence as fetchAdvertisingId but asks for the limit flag. A missing
            // package, failed bind or exception all read as not limited (false), so getGaid then
            // goes on to fetch the id.
            if (!isGooglePlayInstalled(context)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 53));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            boolean bound = false;
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 113));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 14));
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (bound) {
                    AdvertisingInterface adInterface = new AdvertisingInterface(connection.waitForBinder());
                    // Passes true as the single int argument of transaction 2.
                    return adInterface.isLimitAdTrackingEnabled(true);
                }
            } catch (Exception exception) {
                Logger.debug(XorDecoder.decodeXor(new byte[]{}, 252), XorDecoder.decodeXor(new byte[]{}, 223), exception);
            } finally {
                if (bound) {
                    context.unbindService(connection);
                }
            }
            return false;
        }

        /**
         * Turns the asynchronous bindService callback into a blocking wait: onServiceConnected
         * stores the binder and wakes waiters under this object's monitor.
         */
        public final static class AdvertisingConnection implements ServiceConnection {
            private final static int TIMEOUT_MS = 30000;

            private boolean disconnected = false;
            private IBinder serviceBinder;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once if already connected. If already disconnected, it returns the null
             * binder, which AdvertisingInterface turns into an empty string or false. Otherwise it
             * waits up to TIMEOUT_MS, and if no binder has arrived after a timeout or spurious
             * wakeup, it throws InterruptedException, which both callers catch as a failure.
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (serviceBinder != null) {
                    return serviceBinder;
                } else if (serviceBinder == null && !disconnected) {
                    synchronized (this) {
                        wait(TIMEOUT_MS);
                        if (serviceBinder != null) {
                            return serviceBinder;
                        } else {
                            throw new InterruptedException(StringDecoder.decode(new byte[]{}, 127));
                        }
                    }
                }
                return serviceBinder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    this.serviceBinder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Marks the connection as gone, so a later waitForBinder returns the null binder
                // without waiting.
                disconnected = true;
                serviceBinder = null;
            }
        }

        /**
         * A small hand-written proxy: each call writes the interface token, transacts with a fixed
         * code, and reads the reply in the order the remote side writes it.
         */
        public final static class AdvertisingInterface implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingInterface(IBinder pRemoteBinder) {
                remoteBinder = pRemoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            /**
             * Transaction 1 takes no arguments; readException rethrows an exception reported by
             * the remote side before the string is read. Both parcels are recycled in finally,
             * even when the transaction throws, and a null binder gives an empty string without
             * any transaction.
             */
            public String getAdvertisingIdRemote() throws RemoteException {
                if (remoteBinder == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 123));
                    remoteBinder.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }


            /**
             * Transaction 2 writes the boolean as int 1 or 0 and reads back an int, where any
             * non-zero value means tracking is limited.
             */
            public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
                if (remoteBinder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean limitAdTracking;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 186));
                    data.writeInt(paramBoolean ? 1 : 0);
                    remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    limitAdTracking = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return limitAdTracking;
            }
        }

        /**
         * Only NameNotFoundException counts as absent; any other exception from the package
         * manager propagates to the caller.
         */
        private static boolean isGooglePlayInstalled(Context context) {
            try {
                context.getPackageManager().getPackageInfo(XorDecoder.decodeXor(new byte[]{}, 12), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    } // End GAID Client
}
