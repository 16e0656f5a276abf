// Stand-in for the InMobi SDK's error reporter: reports go to the log (no telemetry server here).
package com.inmobi.commons.core.errors;

import android.util.Log;

public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(ErrorEvent event) {
        Log.e("InMobi", "reported error", event.exception);
    }
}
