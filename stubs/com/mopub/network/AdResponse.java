// Stand-in for MoPub's AdResponse (ad SDK, not shipped with the project): the answer to one ad
// request, naming the ad unit that served it.
package com.mopub.network;

public class AdResponse {
    private final String adGroupId;

    public AdResponse(String adGroupId) {
        this.adGroupId = adGroupId;
    }

    public String getAdGroupId() {
        return adGroupId;
    }
}
