// Stand-in for Audience Network's error reporter (ad SDK, not shipped): writes the error to the log.
package com.facebook.ads.internal.j;

import android.util.Log;

public class b {
    public static void a(a_2 error) {
        Log.e("FBAudienceNetwork", error.message, error.cause);
    }
}
