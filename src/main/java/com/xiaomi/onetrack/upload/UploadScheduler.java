/*
 * Serializes upload work onto one background HandlerThread owned by a lazily created singleton.
 * requestUpload posts message 0 through schedule, which waits a priority-dependent interval from
 * TrackGate. Running message 0 calls EventUploader.uploadEvents. A message with what 10 instead
 * checks connectivity and, if connected, replaces any pending message 0 with one due in one
 * second. The constructor also registers a broadcast receiver on the application context.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.TrackGate;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * 事件上传调度器
 */
public class UploadScheduler {
    private static final String TAG                   = null;
    private static final int    MSG_UPLOAD            = 10;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UploadScheduler mInstance = null;
    private SchedulerHandler                mHandler;

    /**
     * Field initializers run before the constructor body, so receiver is already set when the
     * constructor registers it.
     */
    private BroadcastReceiver                  receiver    = new UploadSchedulerReceiver(this);

    public static final class SchedulerHandler extends Handler {
        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * 无同类待处理消息时按间隔延迟发送
         */
        public void schedule(int reportPriority) {
            // The what value doubles as the priority. A pending message of the same priority is
            // left with its timer unchanged, so repeated requests within one interval collapse
            // into one upload.
            if (!hasMessages(reportPriority)) {
                long delay = TrackGate.getUploadInterval(reportPriority);
                Logger.log(XorDecoder.decode(new byte[]{}, 51), XorDecoder.decode(new byte[]{}, 111) + reportPriority + StringDecoder.decode(new byte[]{}, 119) + delay);
                sendDelayed(reportPriority, delay);
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 231), XorDecoder.decode(new byte[]{}, 183) + reportPriority);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(XorDecoder.decode(new byte[]{}, 210), XorDecoder.decode(new byte[]{}, 39) + msg.what);
            // Any other what value, including the 0 posted by requestUpload, runs an upload on the
            // handler thread.
            if (msg.what == MSG_UPLOAD) {
                // 网络可用时重新调度上传
                boolean connected = NetUtils.isNetworkConnected();
                Logger.log(StringDecoder.decode(new byte[]{}, 22), XorDecoder.decode(new byte[]{}, 186) + connected);
                if (connected) {
                    // Because sendDelayed removes pending messages first, a longer interval timer
                    // for message 0 is cut short to one second.
                    sendDelayed(0, 1000L);
                }
            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int priority, long delay) {
            // Removing first keeps at most one pending message per what value.
            removeMessages(priority);
            Logger.log(XorDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 77) + priority + StringDecoder.decode(new byte[]{}, 138) + delay);
            sendEmptyMessageDelayed(priority, delay);
        }
    }

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 236));
        // The thread must be started before getLooper, which otherwise has no looper to return.
        thread.start();
        mHandler = new SchedulerHandler(thread.getLooper());
        registerReceiver(AppContextProvider.getContext());
    }

    public static SchedulerHandler getHandler(UploadScheduler scheduler) {
        return scheduler.mHandler;
    }

    /**
     * 调用上传
     */
    public void requestUpload() {
        mHandler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (mInstance == null) {
            synchronized (UploadScheduler.class) {
                if (mInstance == null) {
                    mInstance = new UploadScheduler();
                }
            }
        }
        return mInstance;
    }

    private void registerReceiver(Context context) {
        // Without a context no receiver is registered, but scheduling still works; registration
        // errors are only logged.
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 86));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 189), XorDecoder.decode(new byte[]{}, 112) + e);
        }
    }
}
