// Stand-in for AppLovin's ad display listener (ad SDK, not shipped with the project).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
