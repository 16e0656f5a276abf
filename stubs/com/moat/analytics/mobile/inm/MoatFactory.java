// Stand-in for Moat's tracker factory (Moat ships only inside the ad SDK): builds trackers for the
// views it is given.
package com.moat.analytics.mobile.inm;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

public class MoatFactory {
    public static MoatFactory create() {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker(webView);
    }

    public NativeDisplayTracker createNativeDisplayTracker(View view, Map<String, String> adIds) {
        return new NativeDisplayTracker(MoatAnalytics.getInstance().nativeDisplayPartnerCode, view, adIds);
    }

    public <T> T createCustomTracker(MoatPlugin<T> plugin) {
        return plugin.create();
    }
}
