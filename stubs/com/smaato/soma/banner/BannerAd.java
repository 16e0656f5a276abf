// Stand-in for the Smaato SOMA SDK's BannerAd (ad SDK, not shipped with the project): marks an
// AdView as a banner.
package com.smaato.soma.banner;

public interface BannerAd {
}
