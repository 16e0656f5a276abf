// Stand-in for the Facebook marketing SDK's initialiser, under the obfuscated name the project's
// files use (the SDK is not shipped): keeps the application it was started with.
package com.facebook.marketing;

import android.app.Application;

public final class a_2 {
    private static Application application;

    public static synchronized void a(Application app, String appId) {
        application = app;
    }

    public static synchronized Application application() {
        return application;
    }
}
