package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import org.json.JSONObject;

/** A message of the game centre for the player: its text, a marquee line if any, and whether the ball marks it. */
public class MiMsgEntity {
    private final String text;
    private final String marqueeMsg;
    private final boolean mifloatPoint;

    public MiMsgEntity(JSONObject json) {
        text = json.optString("text", "");
        marqueeMsg = json.has("marquee") ? json.optString("marquee") : null;
        mifloatPoint = json.optBoolean("point", false);
    }

    public String getText() {
        return text;
    }

    public String getMarqueeMsg() {
        return marqueeMsg;
    }

    public boolean isMifloatPoint() {
        return mifloatPoint;
    }

    @Override
    public String toString() {
        return "MiMsgEntity{text=" + text + ", point=" + mifloatPoint + "}";
    }
}
