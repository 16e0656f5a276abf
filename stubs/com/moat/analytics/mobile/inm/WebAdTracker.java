// Stand-in for Moat's web ad tracker (Moat ships only inside the ad SDK).
package com.moat.analytics.mobile.inm;

import android.webkit.WebView;

public class WebAdTracker {
    public final WebView webView;

    WebAdTracker(WebView webView) {
        this.webView = webView;
    }
}
