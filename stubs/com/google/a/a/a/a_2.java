// Stand-in for the obfuscated Google sign-in helper, under the name the project's files use (Google
// Play games sample utilities, not shipped): shows the error for a failed sign-in activity result.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;

public class a_2 {
    public static void a(Activity activity, int requestCode, int resultCode, int errorMessageRes) {
        new AlertDialog.Builder(activity).setMessage(errorMessageRes)
                .setNeutralButton(android.R.string.ok, null).show();
    }
}
