// Stand-in for the InMobi SDK's ad unit: the listener that hears a fetch, and the creative types.
package com.inmobi.ads;

public class AdUnit {
    interface AdUnitListener {
        void onAdFetched(AdFetcher fetcher);
    }

    public enum AdCreativeType { AD_CREATIVE_TYPE_DISPLAY, AD_CREATIVE_TYPE_VIDEO }
}
