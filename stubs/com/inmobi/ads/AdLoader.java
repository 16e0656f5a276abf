// Stand-in for the InMobi SDK's ad loader base: one per ad type, with that type's config. loadAd
// fetches a request at once; each fetched ad is kept in loadedAds under its request.
package com.inmobi.ads;

import com.inmobi.commons.app.SdkContext;

import java.util.HashMap;
import java.util.Map;

public abstract class AdLoader {
    final String adType;
    final AdConfig adConfig = new AdConfig();
    final Map<AdRequest, AdFetcher> loadedAds = new HashMap<>();

    AdLoader(String adType) {
        this.adType = adType;
    }

    void loadAd(AdRequest adRequest) {
        AdFetcher fetcher = AdFetcher.Factory.create(SdkContext.getContext(), adRequest, createAdUnit(adRequest), 0);
        if (fetcher != null) {
            fetcher.requestOptions = adRequest.requestOptions;
            fetcher.extras = adRequest.extras;
            fetcher.listener = new LoadCallback(adRequest);
            fetcher.load(false);
        }
    }

    abstract void preLoadAdUnit(AdRequest adRequest);

    abstract AdUnit createAdUnit(AdRequest adRequest);

    /** Hears the fetch made for one request. */
    class LoadCallback implements AdUnit.AdUnitListener {
        private final AdRequest adRequest;

        LoadCallback(AdRequest adRequest) {
            this.adRequest = adRequest;
        }

        @Override
        public void onAdFetched(AdFetcher fetcher) {
            loadedAds.put(adRequest, fetcher);
        }
    }
}
