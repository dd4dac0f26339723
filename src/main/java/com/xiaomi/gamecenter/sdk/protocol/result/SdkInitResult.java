package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** The server's answer to the client's init: a code (200 when accepted) and any crash notice in force. */
public class SdkInitResult {
    private final int code;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        code = json.optInt("code", -1);
        JSONObject notice = json.optJSONObject("crashNotice");
        crashNotice = notice == null ? null : new CrashNotice(notice);
    }

    public int getCode() {
        return code;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /** A notice that the game is out of service: status 1 while it holds, its title and text. */
    public static class CrashNotice implements java.io.Serializable {
        private final int status;
        private final String title;
        private final String content;

        public CrashNotice(JSONObject json) {
            status = json.optInt("status", 0);
            title = json.optString("title", "");
            content = json.optString("content", "");
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
