/*
 * Parses one notice from a JSONObject once, in the constructor, into final fields that the getters
 * only return. Missing keys fall back to an empty string, or to -1 for the type.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** One channel notice of the server: its id, kind (0 text, 1 picture, 2 page), title and content. */
public class NoticeConfig {
    private final String noticeId;
    private final int type;
    private final String title;
    private final String content;

    public NoticeConfig(JSONObject json) {
        noticeId = json.optString("noticeId", "");
        // -1 stands for a missing or non-numeric type, outside the three kinds listed in the class
        // comment.
        type = json.optInt("type", -1);
        title = json.optString("title", "");
        content = json.optString("content", "");
    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Only the id and the type are printed; the title and the content are left out.
        return "NoticeConfig{noticeId=" + noticeId + ", type=" + type + "}";
    }
}
