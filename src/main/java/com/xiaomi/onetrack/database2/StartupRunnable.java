/*
 * Starts the receiver's handler and then, only when the network is connected, queues a delayed
 * flush for record types 0, 1 and 2 on that same handler.
 */
package com.xiaomi.onetrack.database2;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import com.xiaomi.onetrack.config.TrackGate;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.Logger;

public class StartupRunnable implements Runnable {
    public final ConnectivityReceiver receiver;

    public StartupRunnable(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // This call comes before the network check, so it happens even when no network is
        // connected.
        this.receiver.retryHandler.startAsync();

        try {
            boolean networkConnected = NetUtils.isNetworkConnected();
            Logger.log(XorDecoder.strOf(new byte[]{111, 57, 79, 47, 48, 76, 72, 86, 103, 101, 105, 70, 52, 74, 73, 61, 10}, 246), StringDecoder.strOf(new byte[]{}, 64) + networkConnected);
            if (networkConnected) {
                int[] types = new int[]{0, 1, 2};
                int count = types.length;
                int index = 0;

                while(index < count) {
                    int type = types[index];
                    int interval = TrackGate.getUploadInterval(type);
                    // A type with a message already pending keeps its time, so repeated runs do
                    // not push uploads back; a new message waits that type's upload interval from
                    // TrackGate.
                    if(!receiver.retryHandler.hasMessages(type)) {
                        receiver.retryHandler.sendEmptyMessageDelayed(type, interval);
                    }
                    ++index;
                }
            }
        } catch (Exception e) {
            // An exception from the network check or the scheduling loop is logged and swallowed,
            // so types after the failing one may stay unscheduled.
            Logger.log(StringDecoder.strOf(new byte[]{}, 134), XorDecoder.strOf(new byte[]{}, 28) + e);
        }

    }
}
