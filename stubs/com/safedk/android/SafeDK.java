// Stand-in for SafeDK's SafeDK singleton (SafeDK instrumentation, not shipped with the project):
// holds the application context that DexBridge hands it.
package com.safedk.android;

import android.content.Context;

public class SafeDK {
    private static final SafeDK instance = new SafeDK();
    private Context applicationContext;

    public static SafeDK getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
