// Stand-in for the legacy AdMob SDK's custom event interstitial (ad SDK, not shipped with the
// project): what AdMob calls on a plug-in it created by class name.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.a_2;

public interface CustomEventInterstitial {
    void requestInterstitialAd(c listener, Activity activity, String label, String serverParameter,
            a_2 request, Object extra);

    void showInterstitial();

    void destroy();
}
