// Stand-in for the InMobi SDK's native asset: its style, i.e. position and size (each from and to, in
// dp) and animation.
package com.inmobi.ads;

import android.graphics.Point;

class NativeAsset {
    private final AssetStyle style;

    NativeAsset(AssetStyle style) {
        this.style = style;
    }

    AssetStyle getStyle() {
        return style;
    }

    static final class AssetStyle {
        final Point positionFrom;
        final Point positionTo;
        final Point sizeFrom;
        final Point sizeTo;
        private final AnimationSpec animation;

        AssetStyle(Point positionFrom, Point positionTo, Point sizeFrom, Point sizeTo, AnimationSpec animation) {
            this.positionFrom = positionFrom;
            this.positionTo = positionTo;
            this.sizeFrom = sizeFrom;
            this.sizeTo = sizeTo;
            this.animation = animation;
        }

        AnimationSpec getAnimation() {
            return animation;
        }
    }
}
