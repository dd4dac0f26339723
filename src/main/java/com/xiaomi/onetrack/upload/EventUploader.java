/*
 * Drains the event store in batches after three gate checks: an upload-disabled flag, network
 * connectivity and a non-empty store. Each pass purges expired rows and queries a batch. Each
 * record's id goes to a success or failure list depending on whether HttpUtil reports its name
 * reachable. Successes are then deleted and failures marked. Any Throwable is caught and logged,
 * so callers never see an exception.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfo;

import java.util.ArrayList;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * 逐条上传事件，删除成功的，更新失败的到数据库
 */
public class EventUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }

            Logger.log(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 94));

            // 限制上传循环次数
            final int max_loop = 20;

            // The post-increment test lets loop run from 0 through 20, so the body runs at most 21
            // times, not 20.
            int loop = 0;
            // 访问事件数据库上报
            while (loop++ <= max_loop) {
                // 清理过期数据
                EventStore.getInstance().deleteExpired();

                QueryResult result = EventStore.getInstance().queryEvents();
                // A null result, a null list and an empty list all mean nothing is left, and each
                // ends the loop.
                if (null == result || null == result.events || result.events.size() <= 0) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 20));
                    break;
                }

                ArrayList<Integer> success = new ArrayList<>();
                ArrayList<Integer> failure = new ArrayList<>();

                // 添加成功记录和失败记录
                for (EventRecord event : result.events) {
                    // Each record lands in exactly one of the two lists, chosen only by
                    // reachability of its name.
                    boolean reachable = HttpUtil.checkUrlReachable(event.getName());
                    int id = event.getId();
                    if (reachable) {
                        success.add(id);
                    } else {
                        failure.add(id);
                    }
                }

                // 删除成功记录
                if (success.size() > 0) {
                    EventStore.getInstance().deleteByIds(success);
                }

                // 更新失败记录
                if (failure.size() > 0) {
                    // Each list is sent only when non-empty, so an all-success batch never calls
                    // markFailed.
                    EventStore.getInstance().markFailed(failure);
                }

                // A result flagged reachedLimit stops further passes in this call.
                if (result.reachedLimit) {
                    Logger.log(XorDecoder.decode(new byte[]{}, 135), XorDecoder.decode(new byte[]{}, 113));
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.log(XorDecoder.decode(new byte[]{}, 245), XorDecoder.decode(new byte[]{}, 229) + e.getMessage());
        }
    }

    /**
     * The checks run in order, and the first failing one logs and returns false, so the store
     * count is only read when uploads are enabled and a network is up.
     */
    private static boolean canUpload() {
        boolean uploadDisabled = SystemInfo.isDisabled(StringDecoder.decode(new byte[]{}, 205));
        if (uploadDisabled) {
            Logger.log(XorDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 206));
            return false;
        }
        if (!NetUtils.isNetworkConnected()) {
            Logger.log(XorDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 92));
            return false;
        }
        if (EventStore.getInstance().getEventCount() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 232), XorDecoder.decode(new byte[]{}, 60));
            return false;
        }
        return true;
    }
}
