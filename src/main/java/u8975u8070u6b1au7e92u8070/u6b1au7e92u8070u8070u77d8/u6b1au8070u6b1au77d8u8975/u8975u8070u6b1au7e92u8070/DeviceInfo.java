/*
 * Fills one shared map with the app's ids and version from com.device.DeviceInfo plus three Build
 * fields when load() is called. Until then the map is empty, and a later load overwrites the same
 * eight keys.
 */
package u8975u8070u6b1au7e92u8070.u6b1au7e92u8070u8070u77d8.u6b1au8070u6b1au77d8u8975.u8975u8070u6b1au7e92u8070;

import android.os.Build;

import java.util.HashMap;

import app.core.base.SingletonBase;

/** The device and app facts that each stats event carries, read when the stats pipeline starts. */
public class DeviceInfo extends SingletonBase {
    /**
     * ExtraParamsManager copies this map as its primary parameters, so load must run before
     * loadPrimaryMap.
     */
    public final HashMap<String, Object> facts = new HashMap<>();

    public static DeviceInfo getInstance() {
        return (DeviceInfo) SingletonBase.getInstance(DeviceInfo.class);
    }

    public void load() {
        facts.put("app_id", com.device.DeviceInfo.getAppId());
        facts.put("channel", com.device.DeviceInfo.getChannel());
        facts.put("package", com.device.DeviceInfo.getPackageName());
        facts.put("version", com.device.DeviceInfo.getVersionName());
        facts.put("device_id", com.device.DeviceInfo.getDeviceId());
        facts.put("model", Build.MODEL);
        facts.put("brand", Build.BRAND);
        facts.put("os_version", Build.VERSION.RELEASE);
    }
}
