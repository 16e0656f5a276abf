// Stand-in for Audience Network's player capability check, under the obfuscated name the project's
// files use (ad SDK, not shipped): the ExoPlayer view is used from API 16 on, as ExoPlayer needs.
package com.facebook.ads.internal.l;

import android.content.Context;
import android.os.Build;

public class a_2 {
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT >= 16;
    }
}
