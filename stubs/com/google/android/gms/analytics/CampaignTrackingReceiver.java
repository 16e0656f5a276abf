// Stand-in for Google Analytics' CampaignTrackingReceiver (analytics service, not shipped with the
// project): logs the install campaign (the referrer extra).
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This only logs the referrer, while the real receiver passes the install campaign to
        // Google Analytics.
        Log.i("GoogleAnalytics", "campaign " + intent.getStringExtra("referrer"));
    }
}
