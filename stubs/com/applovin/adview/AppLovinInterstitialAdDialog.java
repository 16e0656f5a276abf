// Stand-in for AppLovin's interstitial dialog (ad SDK, not shipped with the project): nothing is
// drawn; showing an ad reports it displayed, then hidden on the main thread.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppLovinAdDisplayListener listener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    public void showAndRender(final AppLovinAd ad) {
        // Without a display listener nothing happens, while the SDK shows the ad anyway.
        if (listener == null) {
            return;
        }
        listener.adDisplayed(ad);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adHidden(ad);
            }
        });
    }
}
