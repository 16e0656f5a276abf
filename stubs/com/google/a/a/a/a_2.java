// Stand-in for the obfuscated Google sign-in helper, under the name the project's files use (Google
// Play games sample utilities, not shipped): resolves a failed connection or shows its error.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class a_2 {
    public static void a(Activity activity, int requestCode, int resultCode, int errorMessageRes) {
        new AlertDialog.Builder(activity).setMessage(errorMessageRes)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    /**
     * Starts the failure's resolution (its result comes back with requestCode) and returns true;
     * with no resolution to offer it shows the error and returns false.
     */
    public static boolean a(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode,
            String errorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not start: the error is shown instead.
            }
        }
        // When resolution cannot start, this stub shows the error, where the games sample
        // utilities reconnect the client instead and prefer Play services' own error dialog.
        new AlertDialog.Builder(activity).setMessage(errorMessage)
                .setNeutralButton(android.R.string.ok, null).show();
        return false;
    }
}
