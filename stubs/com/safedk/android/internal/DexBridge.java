// Stand-in for SafeDK's DexBridge (SafeDK instrumentation, not shipped with the project).
// Every SDK counts as enabled; the empty objects are those the disabled paths hand back.
package com.safedk.android.internal;

import android.app.Application;
import android.content.ContentProvider;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;

public class DexBridge {
    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    /** Takes "sdk|descriptor" and starts timing the call. */
    public static boolean startMeasureIfSDKEnabled(String sdkAndDescriptor) {
        int bar = sdkAndDescriptor.indexOf('|');
        String sdk = sdkAndDescriptor.substring(0, Math.max(bar, 0));
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndDescriptor.substring(bar + 1));
        return true;
    }

    public static Object generateEmptyObject(String typeDescriptor) {
        switch (typeDescriptor) {
            case "Ljava/lang/String;": return "";
            case "Ljava/lang/Integer;": return 0;
            case "Ljava/lang/Object;": return new Object();
            default: return null;
        }
    }

    public static void appClassOnCreateBefore(Application application) {
        SafeDK.getInstance().setApplicationContext(application);
    }

    public static void providerOnCreateBefore(ContentProvider provider) {
        if (provider.getContext() != null) {
            SafeDK.getInstance().setApplicationContext(provider.getContext().getApplicationContext());
        }
    }
}
