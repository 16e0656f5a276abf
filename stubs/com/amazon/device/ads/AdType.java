// Stand-in for Amazon DTB's AdType (ad SDK, not shipped with the project).
package com.amazon.device.ads;

public enum AdType {
    DISPLAY, INTERSTITIAL, VIDEO
}
