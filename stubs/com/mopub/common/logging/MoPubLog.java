// Stand-in for MoPub's log (ad SDK, not shipped with the project): errors go to logcat.
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    public static void e(String message) {
        Log.e("MoPub", message);
    }
}
