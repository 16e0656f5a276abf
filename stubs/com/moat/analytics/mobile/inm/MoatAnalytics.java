// Stand-in for Moat's analytics singleton (Moat ships only inside the ad SDK): keeps the options it
// was started with, how often it was started, and the partner code prepared for native display.
package com.moat.analytics.mobile.inm;

import android.app.Application;

public class MoatAnalytics {
    private static final MoatAnalytics instance = new MoatAnalytics();
    public MoatOptions options;
    public Application application;
    public int starts;
    public String nativeDisplayPartnerCode;

    public static MoatAnalytics getInstance() {
        return instance;
    }

    /**
     * Nothing is measured here, unlike Moat's start, which begins viewability measurement.
     */
    public void start(MoatOptions options, Application application) {
        this.options = options;
        this.application = application;
        starts++;
    }

    public void prepareNativeDisplayTracking(String partnerCode) {
        nativeDisplayPartnerCode = partnerCode;
    }
}
