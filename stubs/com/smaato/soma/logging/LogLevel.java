// Stand-in for the Smaato SOMA SDK's logging.LogLevel (ad SDK, not shipped with the project).
package com.smaato.soma.logging;

import android.util.Log;

public enum LogLevel {
    WARNING(Log.WARN);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
