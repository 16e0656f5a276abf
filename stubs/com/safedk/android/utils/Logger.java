// Stand-in for SafeDK's Logger (SafeDK instrumentation, not shipped with the project): logs to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
