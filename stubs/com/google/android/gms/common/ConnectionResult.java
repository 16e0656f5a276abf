// Stand-in for Google Play services' ConnectionResult (play-services-base, not served): why a
// connection failed, and the screen (a PendingIntent) that can resolve it, if any.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the resolution screen; its result comes back to the activity's onActivityResult. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // With no resolution this throws a NullPointerException here, while Play services' method
        // returns without starting anything.
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
