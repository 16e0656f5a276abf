// Stand-in for an AppLovin ad (ad SDK, not shipped with the project): names its size.
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdSize size;

    AppLovinAd(AppLovinAdSize size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "AppLovinAd " + size;
    }
}
