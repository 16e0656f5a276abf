// Stand-in for the Facebook marketing SDK's component, under the obfuscated name the project's
// files use (the SDK is not shipped): starting it logs the application and app id it serves.
package com.facebook.marketing.internal;

import android.app.Application;
import android.util.Log;

public final class a_2 {
    private final Application application;
    private final String applicationId;

    public a_2(Application application, String applicationId) {
        this.application = application;
        this.applicationId = applicationId;
    }

    public void a() {
        Log.d("FacebookMarketing", "started for " + application.getPackageName() + ", app id " + applicationId);
    }
}
