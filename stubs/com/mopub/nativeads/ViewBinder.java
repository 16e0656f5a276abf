// Stand-in for MoPub's ViewBinder (MoPub SDK, not shipped with the project): the layout of a
// native ad and the id of its title view, the parts the stand-in ad fills; the other ids are taken
// and not used.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int titleId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
