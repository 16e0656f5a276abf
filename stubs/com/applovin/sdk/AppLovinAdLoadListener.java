// Stand-in for AppLovin's ad load listener (ad SDK, not shipped with the project).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
