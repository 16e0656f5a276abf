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

    /** The field's value; "&tid" is the tracking id. */
    public String get(String key) {
        return "&tid".equals(key) ? trackingId : null;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", trackingId + " " + hit);
    }
}
