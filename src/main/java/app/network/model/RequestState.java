/*
 * Captures a request's retry count, URL, cancelled flag, tag and token, built through the nested
 * Builder's chained calls and build(). The constructor copies each builder field through the
 * builder's static getters. After that, changing or reusing the builder does not touch states
 * already built. On the built object, only tag and token can still be changed through setters.
 */
package app.network.model;

import app.codec.text.string.decoder.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class RequestState {
    public String token;
    /**
     * The constructor always overwrites these initializers; an unset builder field yields the
     * builder's own defaults of -1 and false.
     */
    public int  retryCount=-1;
    public String url;
    public boolean cancelled = false;
    public String tag;

    /**
     * Copies values rather than keeping the builder. For example, new
     * Builder().retryCount(3).url("u").build() gives retryCount 3, url "u", cancelled false, and
     * null tag and token.
     */
    public RequestState(Builder builder) {
        this.retryCount = Builder.getRetryCount(builder);
        this.url = Builder.getUrl(builder);
        this.cancelled = Builder.isCancelled(builder);
        this.tag = Builder.getTag(builder);
        this.token = Builder.getToken(builder);
    }

    @Override
    public String toString() {
        // Prints retryCount, url, cancelled, tag and token in that order, each after a decoded
        // label fragment.
        return XorDecoder.decodeXor(new byte[]{}, 47) + retryCount + StringDecoder.decode(new byte[]{}, 157) + url + "'" + XorDecoder.decodeXor(new byte[]{}, 20) + cancelled + XorDecoder.decodeXor(new byte[]{}, 25) + tag + "'" + StringDecoder.decode(new byte[]{}, 76) + token + "'}";
    }

    public String getToken() {
        return token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Each chain method sets one field and returns this, so calls can be strung together before
     * build().
     */
    public static class Builder {

        public String url;
        public String tag;
        /**
         * token has no chain method, so it reaches the state only if this public field is assigned
         * before build(). Otherwise it stays null until setToken is called on the built object.
         */
        public String token;
        public int  retryCount=-1;
        public boolean cancelled = false;

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }


        public RequestState build() {
            return new RequestState(this);
        }

        public Builder cancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }

        /**
         * Static readers used by the RequestState constructor to pull each builder field.
         */
        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }
        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static boolean isCancelled(Builder builder) {
            return builder.cancelled;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }


    }


}
