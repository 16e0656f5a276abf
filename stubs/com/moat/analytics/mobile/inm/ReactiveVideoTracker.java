// Stand-in for Moat's reactive video tracker (Moat ships only inside the ad SDK).
package com.moat.analytics.mobile.inm;

public class ReactiveVideoTracker {
    public final String partnerCode;

    ReactiveVideoTracker(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
