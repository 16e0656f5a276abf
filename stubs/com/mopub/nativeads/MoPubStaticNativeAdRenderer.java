// Stand-in for MoPub's static native ad renderer (MoPub SDK, not shipped with the project): it
// holds the ViewBinder its ads are drawn with.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
