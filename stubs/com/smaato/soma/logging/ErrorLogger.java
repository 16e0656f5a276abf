// Stand-in for the Smaato SOMA SDK's logging.ErrorLogger (ad SDK, not shipped with the project):
// writes each event to logcat at its level.
package com.smaato.soma.logging;

import android.util.Log;

public class ErrorLogger {
    public static void log(LogEvent event) {
        Log.println(event.priority, event.tag, event.message);
    }
}
