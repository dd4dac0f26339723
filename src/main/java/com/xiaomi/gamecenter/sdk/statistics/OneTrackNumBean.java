/*
 * Holds one immutable numbered event, built with the nested Builder. The setters chain, and build
 * copies the values into public final fields, which DataCollectFactory.trackNum puts into the num
 * event's properties. If num is never set it stays 0, and the strings stay null.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A numbered event of the client: its number, and the step, type and stack that go with it. */
public class OneTrackNumBean {
    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    private OneTrackNumBean(Builder builder) {
        num = builder.num;
        step = builder.step;
        eventType = builder.eventType;
        exStack = builder.exStack;
    }

    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
