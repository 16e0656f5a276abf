// Stand-in for the InMobi SDK's ad container: what hosts a shown ad, and its video view if any.
package com.inmobi.ads;

import android.view.View;

public interface AdContainer {
    View getVideoContainerView();
}
