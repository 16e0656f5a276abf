// Stand-in for Tune's static facade (attribution service, not shipped with the project): init logs
// the advertiser it starts for.
package com.tune;

import android.content.Context;
import android.util.Log;

public class Tune {
    private Tune() {
    }

    public static Tune init(Context context, String advertiserId, String conversionKey) {
        Log.i("Tune", "started " + context.getPackageName() + " for advertiser " + advertiserId);
        return new Tune();
    }
}
