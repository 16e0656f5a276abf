// Stand-in for Audience Network's internal settings (ad SDK, not shipped with the project):
// test mode follows the app's debuggable flag; this stand-in is no debug build of the SDK.
package com.facebook.ads.internal.settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AdInternalSettings {
    public static boolean isTestMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugBuild() {
        return false;
    }
}
