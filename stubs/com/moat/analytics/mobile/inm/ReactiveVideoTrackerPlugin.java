// Stand-in for Moat's reactive video plugin (Moat ships only inside the ad SDK).
package com.moat.analytics.mobile.inm;

public class ReactiveVideoTrackerPlugin implements MoatPlugin<ReactiveVideoTracker> {
    private final String partnerCode;

    public ReactiveVideoTrackerPlugin(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    @Override
    public ReactiveVideoTracker create() {
        return new ReactiveVideoTracker(partnerCode);
    }
}
