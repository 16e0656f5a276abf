// Stand-in for the InMobi SDK's web view ad container: a container that shows its ad in a web view.
package com.inmobi.ads;

import android.webkit.WebView;

interface WebViewAdContainer extends AdContainer {
    WebView getWebView();
}
