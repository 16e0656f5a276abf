// Stand-in for MoPub's AdViewController (ad SDK, not shipped with the project): holds the last ad
// response; no server sets a refresh time.
package com.mopub.mobileads;

import com.mopub.network.AdResponse;

public class AdViewController {
    private final AdResponse adResponse;

    AdViewController(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    /** Null: no ad server sent a refresh time. */
    public Integer getRefreshTimeMillis() {
        return null;
    }
}
