// Stand-in for the InMobi SDK's base of viewable-ad wrappers: the ad container they wrap, under both
// field names the files read (two SDK versions).
package com.inmobi.ads;

abstract class AdViewBase extends ViewableAd {
    final AdContainer container;
    final AdContainer adContainer;

    AdViewBase(AdContainer container) {
        this.container = container;
        this.adContainer = container;
    }
}
