// Stand-in for the obfuscated Google sign-in helper, under the name the project's files use (Google
// Play games sample utilities, not shipped): shows the error for a failed sign-in activity result.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class a_2 {
    public static void a(Activity activity, int requestCode, int resultCode, int errorMessageRes) {
        new AlertDialog.Builder(activity).setMessage(errorMessageRes)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    /** Resolves a failed connection; with no resolution to offer it shows the error and returns false. */
    public static boolean a(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode,
            String errorMessage) {
        new AlertDialog.Builder(activity).setMessage(errorMessage)
                .setNeutralButton(android.R.string.ok, null).show();
        return false;
    }
}
