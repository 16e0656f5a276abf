// Stand-in for the Smaato SOMA SDK's resource table (ad SDK, not shipped with the project): points
// at the placeholder drawables in src/main/res.
package com.smaato.soma;

import com.pelrorex.spiderSolitaireGooglePlay.R;

public final class Resources2 {
    public static final class Drawables {
        public static final int ic_browser_close_40dp = R.drawable.ic_browser_close_40dp;
        public static final int skip_ad = R.drawable.skip_ad;
    }
}
