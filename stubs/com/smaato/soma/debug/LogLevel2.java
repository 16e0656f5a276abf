// Stand-in for the Smaato SOMA SDK's debug.LogLevel2 (ad SDK, not shipped with the project).
package com.smaato.soma.debug;

import android.util.Log;

public enum LogLevel2 {
    DEBUG(Log.DEBUG), ERROR(Log.ERROR);

    final int priority;

    LogLevel2(int priority) {
        this.priority = priority;
    }
}
