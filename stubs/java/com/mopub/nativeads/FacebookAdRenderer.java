// Plain stand-in for the MoPub SDK (not served here): only the members this app calls.
package com.mopub.nativeads;

/** Renders like the static renderer; its binder names the same views under Audience Network's names. */
public class FacebookAdRenderer extends MoPubStaticNativeAdRenderer {

    public FacebookAdRenderer(FacebookViewBinder binder) {
        super(binder.viewBinder);
    }

    public static class FacebookViewBinder {
        private final ViewBinder viewBinder;

        private FacebookViewBinder(ViewBinder viewBinder) {
            this.viewBinder = viewBinder;
        }

        public static class Builder {
            private final ViewBinder.Builder builder;

            public Builder(int layoutId) {
                builder = new ViewBinder.Builder(layoutId);
            }

            public Builder titleId(int id) {
                builder.titleId(id);
                return this;
            }

            public Builder textId(int id) {
                builder.textId(id);
                return this;
            }

            /**
             * The media view lands in the static main image slot, whereas the SDK's renderer uses
             * Audience Network's own media view.
             */
            public Builder mediaViewId(int id) {
                builder.mainImageId(id);
                return this;
            }

            public Builder adIconViewId(int id) {
                builder.iconImageId(id);
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                builder.privacyInformationIconImageId(id);
                return this;
            }

            public Builder advertiserNameId(int id) {
                builder.sponsoredTextId(id);
                return this;
            }

            public Builder callToActionId(int id) {
                builder.callToActionId(id);
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(builder.build());
            }
        }
    }
}
