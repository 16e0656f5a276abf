// Stand-in for the InMobi SDK's native view factory: dp to pixels, and the layout params that place
// an asset in its parent (size and, in a container layout, position from the asset's style).
package com.inmobi.ads;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class NativeViewFactory {
    static float toPixels(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    static ViewGroup.LayoutParams createLayoutParams(NativeAsset asset, ViewGroup parent) {
        NativeAsset.AssetStyle style = asset.getStyle();
        int width = (int) toPixels(style.sizeFrom.x);
        int height = (int) toPixels(style.sizeFrom.y);
        if (parent instanceof NativeContainerLayout) {
            NativeContainerLayout.ContainerLayoutParams params = new NativeContainerLayout.ContainerLayoutParams(width, height);
            params.leftMargin = (int) toPixels(style.positionFrom.x);
            params.topMargin = (int) toPixels(style.positionFrom.y);
            return params;
        }
        return new FrameLayout.LayoutParams(width, height);
    }
}
