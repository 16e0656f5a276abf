// Stand-in for Moat's start options (Moat ships only inside the ad SDK).
package com.moat.analytics.mobile.inm;

public class MoatOptions {
    public boolean disableAdIdCollection;
    public boolean disableLocationServices;
    public boolean loggingEnabled;
}
