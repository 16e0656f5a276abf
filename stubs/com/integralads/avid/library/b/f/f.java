// Stand-in for the IAS AVID video ad session (obfuscated name as spelled).
package com.integralads.avid.library.b.f;

import android.webkit.WebView;

public class f extends a_2<WebView> {
    f(g context) {
        super(context);
    }
}
