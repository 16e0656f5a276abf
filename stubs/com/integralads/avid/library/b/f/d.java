// Stand-in for the IAS AVID display ad session (obfuscated name as spelled).
package com.integralads.avid.library.b.f;

import android.webkit.WebView;

public class d extends a_2<WebView> {
    d(g context) {
        super(context);
    }
}
