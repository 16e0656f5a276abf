// Stand-in for Google Analytics' Tracker (analytics service, not shipped with the project): hits are
// logged under the tracker's id.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i("GoogleAnalytics", trackingId + " advertising id collection " + enabled);
    }

    public void setScreenName(String screenName) {
        Log.i("GoogleAnalytics", trackingId + " screen " + screenName);
    }

    public void send(Map<String, String> hit) {
        // Hits are only logged here, never sent to Google Analytics as the real tracker sends
        // them.
        Log.i("GoogleAnalytics", trackingId + " " + hit);
    }
}
