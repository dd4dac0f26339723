/*
 * Background task that stores one event, queues it for upload and asks the upload manager to
 * schedule work keyed by the event's status.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.bytes.StringDecoder;

public class EventUploadTask implements Runnable {
    public final EventDatabase store;
    public final Event event;

    public EventUploadTask(EventDatabase store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Any exception in these steps is logged and swallowed, so a failed insert skips both the
        // enqueue and the scheduling for this event.
        try {
            EventDatabase.insertRecordFor(this.store, this.event);
            EventStore.getInstance().enqueue(this.event);
            Logger.info(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 159) + this.event.getSessionId() + StringDecoder.decode(new byte[]{}, 155) + this.event.getExtra().toString());
            int status = this.event.getStatus();
            UploadManager.getInstance().scheduleMessage(status, false);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 39), e);
        }
    }
}
