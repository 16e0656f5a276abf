// Stand-in for Amazon DTB's DTBAdCallback (ad SDK, not shipped with the project).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
