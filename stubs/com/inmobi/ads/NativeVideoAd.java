// Stand-in for the InMobi SDK's native video ad: a container whose viewability session may be kept
// past the end of tracking.
package com.inmobi.ads;

interface NativeVideoAd extends AdContainer {
    boolean isSessionRetained();
}
