// Stand-in for the InMobi SDK's scrollable native container: a frame of a given scroll type that
// binds its pages from a view model and data set.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

abstract class NativeScrollableContainer extends FrameLayout {
    final int type;

    NativeScrollableContainer(Context context, int type) {
        super(context);
        this.type = type;
    }

    public abstract void bindPages(NativeViewModel model, NativeCarouselData dataSet, int initialPosition,
                                   int firstPageGravity, PageGravityProvider pageGravityProvider);

    interface PageGravityProvider {
        int getPageGravity(int position);
    }
}
