// Stand-in for Adjust's install referrer receiver (attribution service, not shipped with the
// project): logs the referrer extra.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs, where the SDK forwards the referrer for attribution.
        Log.i("Adjust", "referrer " + intent.getStringExtra("referrer"));
    }
}
