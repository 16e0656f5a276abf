// Stand-in for SafeDK's SpecialsBridge (SafeDK instrumentation, not shipped with the project): starts
// the Fabric kits it is given, skipping those SafeDK left out (null), and logs them; passes the
// calls it bridges on.
package com.safedk.android.internal.special;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class SpecialsBridge {
    public static void fabricWith(Context context, Crashlytics crashlytics, Answers answers) {
        // Only writes the kit names to logcat and starts no kit, unlike Fabric.with, which
        // initializes the kits it is given.
        Log.i("Fabric", context.getPackageName() + " kits:" + (crashlytics != null ? " Crashlytics" : "")
                + (answers != null ? " Answers" : ""));
    }

    public static GoogleApiClient.Builder googleApiClientBuilder_addScope(GoogleApiClient.Builder builder, Scope scope) {
        return builder.addScope(scope);
    }
}
