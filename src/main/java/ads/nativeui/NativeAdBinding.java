/*
 * Describes a native ad layout. A Builder gathers the root view and the resource IDs of the ad's
 * parts: title, description, icon, media, subtitle, advertiser and call to action. build then
 * hands the builder to the binding's constructor, which reads each value through the Builder's
 * static getters. The binding keeps the view, which getView returns.
 */
package ads.nativeui;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeAdBinding {

    /**
     * Public and not final, so callers can read or replace it directly after construction.
     */
    public View view;

    public NativeAdBinding(@NonNull Builder builder) {
        Builder.getFlags(builder);
        Builder.getTitleId(builder);
        Builder.getDescriptionId(builder);
        Builder.getIconId(builder);
        Builder.getMediaId(builder);
        Builder.getSubtitleId(builder);
        Builder.getAdvertiserId(builder);
        Builder.getCallToActionId(builder);
        view = Builder.getView(builder);
    }

    public View getView() {
        return view;
    }

    /**
     * Each setter stores one ID and returns this same builder, so calls chain, as in new
     * Builder(root).setTitleId(t).setIconId(i).build(). An ID that is never set stays at the int
     * default, 0.
     */
    public static final class Builder {

        /**
         * Final and set to 0 by the only constructor, so getFlags always returns 0.
         */
        public final int flags;
        public int descriptionId;
        public int callToActionId;
        public int mediaId;
        public int advertiserId;
        public int iconId;
        public int iconImageId;
        public int subtitleId;
        public int titleId;
        public View view;

        public Builder(View view) {
            Collections.emptyMap();
            this.flags = 0;
            this.view = view;
        }

        /**
         * These static getters read the fields of the builder they are given; the binding's
         * constructor calls them on the builder passed to it.
         */
        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getSubtitleId(Builder builder) {
            return builder.subtitleId;
        }

        public static int getAdvertiserId(Builder builder) {
            return builder.advertiserId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getDescriptionId(Builder builder) {
            return builder.descriptionId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        /**
         * Calling a setter twice keeps the last ID it was given.
         */
        @NonNull
        public final Builder setTitleId(int titleId) {

            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setAdvertiserId(int advertiserId) {

            this.advertiserId = advertiserId;
            return this;
        }

        @NonNull
        public final Builder setSubtitleId(int subtitleId) {

            this.subtitleId = subtitleId;
            return this;
        }

        /**
         * Each call makes a new NativeAdBinding from the builder's current values, so the builder
         * can be changed and built again.
         */
        @NonNull
        public final NativeAdBinding build() {

            return new NativeAdBinding(this);
        }

        @NonNull
        public final Builder setDescriptionId(int descriptionId) {

            this.descriptionId = descriptionId;
            return this;
        }

        @NonNull
        public final Builder setIconId(int iconId) {

            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setIconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        @NonNull
        public final Builder setMediaId(int mediaId) {

            this.mediaId = mediaId;
            return this;
        }
    }
}
