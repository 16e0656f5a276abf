// Stand-in for Tune's install referrer receiver (attribution service, not shipped with the
// project): logs the referrer extra.
package com.tune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TuneTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Tune", "referrer " + intent.getStringExtra("referrer"));
    }
}
