/*
 * Mutable holder for one tracked record with plain getters and setters. isValid is its only logic
 * and requires name, value and label to be non-empty.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.StringDecoder;

public class EventRecord {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    private static final String TAG = null;
    /**
     * category, label and value start as empty strings while name starts as null, and the numeric
     * fields start at 0.
     */
    private String category = "";
    private int flags = 0;
    private String label = "";
    private String name;
    private long time;
    private int type;
    private String value = "";
    private int id;
    private int retryCount;

    public String getCategory() {
        return this.category;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public long getTime() {
        return this.time;
    }

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * category is not checked, so a record with an empty category still counts as valid, while an
     * unset value or label fails because of its empty default. In records built by EventBatch,
     * value is the event name and label is the app id.
     */
    public boolean isValid() {
        try {
            return (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.value) || TextUtils.isEmpty(this.label)) ? false : true;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 97) + e.getMessage());
        }
        return false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * No range check is made, so values outside TYPE_FIRST to TYPE_THIRD are stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
