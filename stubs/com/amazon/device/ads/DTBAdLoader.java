// Stand-in for Amazon DTB's DTBAdLoader (ad SDK, not shipped with the project).
package com.amazon.device.ads;

public interface DTBAdLoader {
    void setSizes(DTBAdSize... sizes);

    void loadAd(DTBAdCallback callback);
}
