/*
 * Measures time in the foreground as elapsed realtime between onResume and onPause, in whole
 * seconds. It adds that time to three persisted totals loaded when the object is built: all-time,
 * today's, and recent use. Today's total restarts when the stored date differs from the current
 * date. The recent total restarts when the last use was more than 24 hours ago. A startTime of 0
 * means timing is stopped, so onResume must come before onPause for anything to count.
 */
package app.stats.core;

import android.text.format.DateUtils;

import com.device.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.asset.crypt.MmkvHelper;

/**
 * 工具类，用于追踪应用使用时间和统计信息
 */
public class UsageTimer {

    /**
     * Elapsed realtime in ms at the last resume or accumulation; 0 means not timing.
     */
    public long startTime;
    /**
     * Read once at construction, and later writes by other instances are not seen.
     */
    public long totalUsage = MmkvHelper.getLong(XorDecoder.decodeXor(new byte[]{}, 119), 0);
    public long dayUsage = MmkvHelper.getLong(XorDecoder.decodeXor(new byte[]{}, 215), 0);
    public long recentUsage = MmkvHelper.getLong(XorDecoder.decodeXor(new byte[]{}, 198), 0);
    /**
     * Kept only in memory and starts from zero with each new instance.
     */
    public long sessionUsage;

    /**
     * 页面恢复时调用（仅重置计时）
     */
    public void onResume() {
        startTime = DeviceInfo.getElapsedRealtime(); // 使用实时时间
    }

    /**
     * 页面暂停时调用（触发累计+存储）
     */
    public void onPause() {
        accumulateUsage();
    }

    public final String getCurrentDate() {
        // Uses wall-clock time, not elapsed realtime; isToday compares this text with the stored
        // date.
        return new SimpleDateFormat(XorDecoder.decodeXor(new byte[]{}, 87), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    // ===================== 使用时长逻辑 =====================

    /**
     * 检查上次使用是否在 24 小时之内
     *
     * @return true：24 小时之内使用过
     */
    public boolean isRecentlyUsed() {
        long lastUsedTime = MmkvHelper.getLong(StringDecoder.decode(new byte[]{}, 132), 0);
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - lastUsedTime;
        // lastUsedTime 0 gives a diff far above a day, so false. A diff of 0 or less, such as a
        // stored time in the future, is also false. 23 hours gives true and 25 hours gives false.
        return diff > 0 && diff <= DateUtils.DAY_IN_MILLIS;
    }

    /**
     * 累计使用时长并存储，随后重新开始计时
     */
    public void accumulateUsage() {
        // 仅当计时已开始时才计算
        if (startTime > 0) {
            long currentTime = DeviceInfo.getElapsedRealtime();
            // Integer division truncates: 2500 ms gives 2 s, and the leftover 500 ms is lost
            // because startTime is then reset.
            long usageDelta = (currentTime - startTime) / 1000;

            // Intervals under one second add nothing, yet startTime is still reset, so repeated
            // short intervals never accumulate.
            if (usageDelta > 0) { // 仅记录有效时长
                sessionUsage += usageDelta; // 更新当前会话总时长
                totalUsage += usageDelta;

                // 存储总时长
                MmkvHelper.putLong(XorDecoder.decodeXor(new byte[]{}, 119), totalUsage);

                // 更新当日使用时间（新的一天从零算起）
                dayUsage = isToday() ? dayUsage + usageDelta : usageDelta;
                MmkvHelper.putLong(XorDecoder.decodeXor(new byte[]{}, 215), dayUsage);
                // Written after isToday was evaluated; storing it first would make isToday always
                // true.
                MmkvHelper.putString(StringDecoder.decode(new byte[]{}, 40), getCurrentDate());

                // 24 小时内连续使用的时长（间隔超过 24 小时从零算起）
                recentUsage = isRecentlyUsed() ? recentUsage + usageDelta : usageDelta;
                MmkvHelper.putLong(XorDecoder.decodeXor(new byte[]{}, 198), recentUsage);
                // Written after isRecentlyUsed was checked, so that check compared against the
                // previous use.
                MmkvHelper.putLong(StringDecoder.decode(new byte[]{}, 132), System.currentTimeMillis());
            }
            // 重新开始计时，下次只累计新增部分
            startTime = DeviceInfo.getElapsedRealtime();
        }
    }

    public void flushUsage() {

    }

    public boolean isToday() {
        // With no stored date the default "" never matches, so the first accumulation starts
        // today's total from its delta.
        String lastSavedDate = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 40), "");
        String currentDate = getCurrentDate();
        return lastSavedDate.equals(currentDate);
    }

    public void clearStartTime() {
        // After this, accumulateUsage does nothing until onResume sets a new start.
        startTime = 0;
    }
}
