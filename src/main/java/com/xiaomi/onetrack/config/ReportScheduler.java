/*
 * Walks an array of entries in the payload and, for each key whose threshold exceeds the count in
 * PolicyStore, asks PolicyFetcher whether a fetch is allowed and whether one is already pending.
 * Qualifying keys get a what=0 message carrying the key, posted to PolicyFetcher's handler after a
 * random delay, and are then flagged in PolicyFetcher's shared cache so later runs skip them.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * 检查各事件的上报阈值，满足条件时延迟发送拉取消息
 */
public final class ReportScheduler implements Runnable {

    public final JSONObject payload;

    public ReportScheduler(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger.info(XorDecoder.decodeXor(new byte[]{}, 12), XorDecoder.decodeXor(new byte[]{}, 155));
        
        JSONArray arr = payload.optJSONArray(StringDecoder.decode(new byte[]{}, 133));
        // A payload without the array schedules nothing.
        if (arr == null) return;
        
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);
            // Null entries give an empty key and are skipped.
            String key = item == null ? "" : item.optString(StringDecoder.decode(new byte[]{}, 64));
            Logger.info(XorDecoder.decodeXor(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 9) + key);
            if (TextUtils.isEmpty(key)) continue;

            int thr = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[]{}, 141));
            int cur = PolicyStore.getInstance().getIntValue(key);
            
            // For example, threshold 5 with count 3 qualifies, while threshold 3 with count 3 does
            // not.
            boolean needUpload = thr > 0 && thr > cur;// 阈值为正且高于当前计数时才需要上报
            boolean canFetch = PolicyFetcher.shouldFetch(key);
            boolean locked = PolicyFetcher.getCache().containsKey(key) && (Boolean) PolicyFetcher.getCache().get(key);// 已安排过拉取
            
            Logger.info(XorDecoder.decodeXor(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 20) + cur + StringDecoder.decode(new byte[]{}, 74) + thr
                + XorDecoder.decodeXor(new byte[]{}, 10) + canFetch + XorDecoder.decodeXor(new byte[]{}, 233) + locked);

            if (!needUpload || !canFetch || locked) continue;

            Message m = Message.obtain();
            m.what = 0;
            m.obj = key;
            // Math.random() is below 1, so the delay tops out just under 1,800,000 ms.
            long delay = (long)(Math.random() * (30*60*1000)); // 0~30分钟随机
            Logger.info(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 58) + delay + StringDecoder.decode(new byte[]{}, 102));
            PolicyFetcher.getHandler().sendMessageDelayed(m, delay);
            // The flag is set after posting, so this key is not scheduled again until its cache
            // entry is removed or set to false.
            PolicyFetcher.getCache().put(key, true); // 标记已经拉过
        }
    }


}
