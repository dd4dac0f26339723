/*
 * Holds one immutable page event, built with the nested Builder. Each setter stores one value and
 * returns the builder, so calls can be chained. build copies the four values into public final
 * fields, which DataCollectFactory.page reads into the properties of the click and view events. A
 * value that was never set stays null and is passed on as null.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page event of the client: the page's name and id, and the event's name and id. */
public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageId = builder.curpageId;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            curpageName = name;
            return this;
        }

        public Builder curpageId(String id) {
            curpageId = id;
            return this;
        }

        public Builder curpageEventName(String name) {
            curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            curpageEventId = id;
            return this;
        }

        /**
         * Each call makes a new bean, so one builder can produce several beans that differ only in
         * the values changed in between.
         */
        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
