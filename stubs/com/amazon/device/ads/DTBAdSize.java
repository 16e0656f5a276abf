// Stand-in for Amazon DTB's DTBAdSize (ad SDK, not shipped with the project): a slot and its size.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;
    private final AdType adType;

    public DTBAdSize(int width, int height, String slotUUID) {
        this(width, height, slotUUID, AdType.DISPLAY);
    }

    DTBAdSize(int width, int height, String slotUUID, AdType adType) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
        this.adType = adType;
    }

    public AdType getDTBAdType() {
        return adType;
    }

    /**
     * Package-private here, while the SDK offers public getters for the slot and size.
     */
    String getSlotUUID() {
        return slotUUID;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID, AdType.INTERSTITIAL);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int playerWidth, int playerHeight, String slotUUID) {
            super(playerWidth, playerHeight, slotUUID, AdType.VIDEO);
        }
    }
}
