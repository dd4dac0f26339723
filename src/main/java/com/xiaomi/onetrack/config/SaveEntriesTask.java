/*
 * Background job posted by PolicyStore.saveEntriesAsync. On the worker thread it logs the list
 * when debug logging is on, then passes it to PolicyStore.writeEntries, which upserts the records
 * in one transaction.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import app.codec.text.impl.table.bytes.StringDecoder;

public class SaveEntriesTask implements Runnable {

    public final PolicyStore store;
    public final ArrayList list;

    public SaveEntriesTask(PolicyStore store, ArrayList list) {
        this.store = store;
        this.list = list;
    }

    @Override
    public void run() {
        if (Logger.debugEnabled) {
            Logger.info(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 198) + this.list);
        }
        PolicyStore.writeEntries(this.store, this.list);
    }
}
