// Stand-in for the InMobi SDK's ad fetcher. No ad server is reached: load() hands its listener this
// fetcher, which carries the request, extras and options it was given, as the fetched ad.
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public class AdFetcher {
    final AdRequest adRequest;
    Object requestOptions;
    Map<String, String> extras;
    boolean isPreload;
    AdUnit.AdUnitListener listener;

    private AdFetcher(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** The flag picks the SDK's fetch path; with no server both paths answer the same way here. */
    void load(boolean preferCache) {
        listener.onAdFetched(this);
    }

    static final class Factory {
        /** No fetcher without a context; the ad unit and request type pick nothing here. */
        static AdFetcher create(Context context, AdRequest adRequest, AdUnit adUnit, int requestType) {
            return context == null ? null : new AdFetcher(adRequest);
        }
    }
}
