/*
 * Keeps a network-corrected wall clock. syncTime tries the ntp_hosts entries in order on a
 * background executor and stops at the first success. On success it stores a corrected time
 * together with the elapsedRealtime at that moment. now() adds the time elapsed since that
 * reference, so later changes to the device clock don't shift it; before any sync it uses the
 * system clock.
 */
package app.asset.crypt;

import android.os.SystemClock;

import app.core.app.common.concurrent.ExecutorHolder;
import app.core.sdk.config.resource.ResourceSource;
import app.codec.text.table.bytes.StringDecoder;

import java.util.Date;

/**
 * <pre>
 *     desc  : 时间同步
 * </pre>
 */
public class TimeSyncManager {
    public static TimeSyncManager instance = null;
    public static String TAG = "DNTimeUtils";

    /**
     * An empty resource still splits into one empty host string.
     */
    public String[] mHosts = ResourceSource.get().getString("ntp_hosts", "").split(",");
    public volatile long mLocalReferenceTime;
    public volatile long mLocalReferenceTimeMillis;
    public boolean mHasSync = false;

    public static TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }

    public void syncTime() {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                // 依次尝试各个NTP服务器，成功一个即停止
                for (String host : mHosts) {
                    // 启动NTP同步（在后台线程中执行NTP任务）
                    if (client.requestTime(host, 30000)) {
                        // Example: an NTP time of 1,000,000 ms cached at elapsed 500 ms and read
                        // at elapsed 2,500 ms gives 1,002,000 ms, which is logged as 1,002 s.
                        long now = client.getCachedTime() //最后一次收到NTP服务应答时的时间
                                   + (SystemClock.elapsedRealtime()
                                        - client.getCachedElapsed()); //距离最后一次收到NTP服务应答，设备已经过了多久

                        now = now / 1000;
                        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 29)+ now);

                        // the reference millis first: now() takes a set reference time as a sign that both are set
                        mLocalReferenceTimeMillis = System.currentTimeMillis() + client.getOffset();
                        mLocalReferenceTime = SystemClock.elapsedRealtime();

                        mHasSync = true;
                        break;
                    }
                }
            }
        });
    }

    public Date now() {
        long localCurrentTime = SystemClock.elapsedRealtime(); // elapsedRealtime即设备启动以来经过的时间。
        // Before sync, the expression reduces to currentTimeMillis plus the tiny gap between the
        // two elapsedRealtime reads.
        if (mLocalReferenceTime == 0)
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + localCurrentTime);
        else
            return new Date(localCurrentTime - mLocalReferenceTime + mLocalReferenceTimeMillis);
    }

    public long elapsedRealtimeNow(){
        return SystemClock.elapsedRealtime();
    }
}
