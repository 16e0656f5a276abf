// Stand-in for AppLovin's ad sizes (ad SDK, not shipped with the project).
package com.applovin.sdk;

public class AppLovinAdSize {
    /**
     * Only the interstitial size exists here.
     */
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTER");

    private final String label;

    private AppLovinAdSize(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
