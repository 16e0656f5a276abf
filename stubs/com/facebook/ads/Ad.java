// Stand-in for Facebook Audience Network's Ad interface (ad SDK, not shipped with the project).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
