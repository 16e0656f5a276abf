// Stand-in for the InMobi SDK's context holder: the application context the SDK was started with.
package com.inmobi.commons.app;

import android.content.Context;

public class SdkContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SdkContext.context = context == null ? null : context.getApplicationContext();
    }
}
