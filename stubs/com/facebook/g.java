// Stand-in for the Facebook SDK's static facade, under the obfuscated name the project's files use
// (the Facebook SDK is not shipped): initialisation with the application context, the init
// callback, and the application id.
package com.facebook;

import android.content.Context;

public final class g {
    /** The callback run once the SDK is initialised. */
    public interface a_2 {
        void a();
    }

    private static Context applicationContext;
    private static String applicationId;

    /** Initialises the SDK with the application's context. */
    public static void a(Context context) {
        a(context, null);
    }

    /** Initialises the SDK, then runs the callback. */
    public static synchronized void a(Context context, a_2 callback) {
        if (applicationContext == null) {
            // The Facebook SDK reads the application id from the manifest here; this stub leaves
            // it null until set.
            applicationContext = context.getApplicationContext();
        }
        if (callback != null) {
            callback.a();
        }
    }

    /** @return Whether the SDK is initialised. */
    public static synchronized boolean a() {
        return applicationContext != null;
    }

    public static Context f() {
        return applicationContext;
    }

    public static String j() {
        return applicationId;
    }

    public static void a(String id) {
        applicationId = id;
    }
}
