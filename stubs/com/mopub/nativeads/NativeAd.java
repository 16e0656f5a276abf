// Stand-in for MoPub's loaded native ad (MoPub SDK, not shipped with the project): its title is
// the ad unit it was loaded for.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    final String title;
    MoPubNativeEventListener eventListener;

    NativeAd(String title) {
        this.title = title;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }
}
