// Stand-in for Amazon DTB's DTBAdResponse (ad SDK, not shipped with the project): the bid for the
// requested sizes, as MoPub keywords naming the slot and size.
package com.amazon.device.ads;

import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }

    public List<DTBAdSize> getDTBAds() {
        return sizes;
    }

    public String getMoPubKeywords() {
        DTBAdSize size = sizes.get(0);
        return "amzn_b:" + size.getSlotUUID() + ",amzn_h:" + size;
    }
}
