/*
 * Schedules upload flushes on a looper thread, using each record type as the message code and a
 * separate check message for backoff after a failed flush. handleMessage first consults the
 * TrackGate switches and then asks UploadManager to flush the message's type. A failed flush
 * queues the check message, and retryWithBackoff keeps re-queuing it with a growing delay until a
 * flush succeeds. While a check is pending, scheduleMessage drops new requests, so retries and
 * regular uploads do not run side by side.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import com.xiaomi.onetrack.config.TrackGate;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.Logger;

public class RetryHandler extends Handler {
    private static final String LOG_TAG = null;
    private static final int SHORT_DELAY_MS = 5000;
    private static final int MEDIUM_DELAY_MS = 15000;
    private static final int LONG_DELAY_MS = 1200000;
    /**
     * Message code for the backoff check, handled apart from record type codes; a record type
     * equal to 1000 would be treated as a check.
     */
    private final int MSG_CHECK = 1000;
    private final int DEFAULT_DELAY_MS = 10000;
    private final int MAX_RETRY_DELAY_MS = 1200000;
    /**
     * Current backoff delay, shared by handleMessage and retryWithBackoff; it starts at 10 s and
     * returns to 10 s after a successful check.
     */
    private int retryDelay = DEFAULT_DELAY_MS;
    private AtomicBoolean registered = new AtomicBoolean(false);
    private BroadcastReceiver connectivityReceiver;

    public RetryHandler(Looper looper) {
        super(looper);
        this.connectivityReceiver = new ConnectivityReceiver(this);
        // If the application context is null, registerReceiver does nothing and no receiver is
        // registered.
        this.registerReceiver(AppContextProvider.getContext());
    }

    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    // Doubles the check delay (capped at the maximum) until type 2's records upload again.
    private void retryWithBackoff() {
        // Only type 2 is flushed here, whichever type's failure queued the check.
        boolean uploaded = UploadManager.getInstance().flushRecords(2);
        if (!uploaded) {
            // Clearing first keeps at most one check pending.
            this.removeMessages(MSG_CHECK);
            // Each failed check doubles the delay: 10 s becomes 20 s, 40 s and so on up to 640 s,
            // and the next doubling to 1280 s is clipped to 1200 s.
            this.retryDelay *= 2;
            if (this.retryDelay > MAX_RETRY_DELAY_MS) {
                this.retryDelay = MAX_RETRY_DELAY_MS;
            }

            Logger.log(StringDecoder.strOf(new byte[]{}, 32), XorDecoder.strOf(new byte[]{}, 228) + this.retryDelay);
            this.sendEmptyMessageDelayed(MSG_CHECK, this.retryDelay);
        } else {
            // Success resets the delay and queues no further check, which ends the retry loop and
            // lets scheduleMessage accept requests again.
            this.retryDelay = DEFAULT_DELAY_MS;
            Logger.log(StringDecoder.strOf(new byte[]{}, 159), XorDecoder.strOf(new byte[]{}, 28));
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // When tracking is off, sync is disallowed or tracking is paused, the message is dropped
        // without being rescheduled, so a backoff loop stops here until something schedules again.
        if (!TrackGate.shouldTrack() || !TrackGate.isSyncAllowed() || TrackGate.isPaused()) {
            Logger.log(StringDecoder.strOf(new byte[]{}, 48), XorDecoder.strOf(new byte[]{}, 17) + TrackGate.shouldTrack() + XorDecoder.strOf(new byte[]{}, 255) + TrackGate.isSyncAllowed() + StringDecoder.strOf(new byte[]{}, 118) + TrackGate.isPaused());
            return;
        }

        int msgType = message.what;
        if (msgType == MSG_CHECK) {
            this.retryWithBackoff();
            return;
        }

        boolean uploaded = UploadManager.getInstance().flushRecords(msgType);
        Logger.log(XorDecoder.strOf(new byte[]{}, 135), XorDecoder.strOf(new byte[]{}, 146) + uploaded + StringDecoder.strOf(new byte[]{}, 38) + msgType);
        if (!uploaded) {
            Logger.log(XorDecoder.strOf(new byte[]{}, 109), StringDecoder.strOf(new byte[]{}, 227));
            // The check is queued only if none is pending, using the current retryDelay as it
            // stands, so after a reset the first check waits 10 s.
            if (!this.hasMessages(MSG_CHECK)) {
                this.sendEmptyMessageDelayed(MSG_CHECK, this.retryDelay);
                Logger.log(XorDecoder.strOf(new byte[]{}, 176), StringDecoder.strOf(new byte[]{}, 70) + this.retryDelay);
            }
        }

    }

    public void scheduleMessage(int msgType, boolean forceExecute) {
        // A pending check blocks every new request, forced ones included; they are only logged.
        if (this.hasMessages(MSG_CHECK)) {
            Logger.log(XorDecoder.strOf(new byte[]{}, 141), XorDecoder.strOf(new byte[]{}, 43) + msgType);
        } else {
            if (forceExecute) {
                // Forcing discards a pending message of the same type so that it is resent with
                // zero delay.
                this.removeMessages(msgType);
            }

            // Without forcing, a message of this type that is already pending keeps its original
            // time instead of being pushed back.
            if (!this.hasMessages(msgType)) {
                long intervalMs = forceExecute ? 0L : TrackGate.getUploadInterval(msgType);
                Logger.log(XorDecoder.strOf(new byte[]{}, 194), XorDecoder.strOf(new byte[]{}, 74) + msgType + StringDecoder.strOf(new byte[]{}, 160) + intervalMs);
                this.sendDelayedMessage(msgType, intervalMs);
            }
        }

    }

    private void sendDelayedMessage(int msgType, long delayMs) {
        this.removeMessages(msgType);
        Logger.log(StringDecoder.strOf(new byte[]{}, 148), StringDecoder.strOf(new byte[]{}, 201) + msgType + StringDecoder.strOf(new byte[]{}, 162) + delayMs);
        this.sendEmptyMessageDelayed(msgType, delayMs);
    }

    private void registerReceiver(Context context) {
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(XorDecoder.strOf(new byte[]{}, 121));
                // Passing this handler as the scheduler delivers the receiver's broadcasts on this
                // handler's thread; a registration failure is only logged.
                context.registerReceiver(this.connectivityReceiver, filter, (String)null, this);
            } catch (Exception e) {
                Logger.log(XorDecoder.strOf(new byte[]{}, 110), StringDecoder.strOf(new byte[]{}, 224) + e);
            }

        }
    }

    /**
     * The StartupTask runs through AsyncExecutor rather than as a message on this handler's
     * looper.
     */
    public void startAsync() {
        Runnable startupTask = new StartupTask(this);
        AsyncExecutor.execute(startupTask);
    }
}
