// Stand-in for the Smaato SOMA SDK's DensityUtil (ad SDK, not shipped with the project): converts
// dp to pixels with the screen's density.
package com.smaato.soma.internal.util;

import android.content.res.Resources;

public class DensityUtil {
    private static final DensityUtil instance = new DensityUtil();

    public static DensityUtil getInstance() {
        return instance;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
