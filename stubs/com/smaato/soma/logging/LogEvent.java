// Stand-in for the Smaato SOMA SDK's logging.LogEvent (ad SDK, not shipped with the project): one
// log entry.
package com.smaato.soma.logging;

public class LogEvent {
    final String tag;
    final String message;
    final int priority;

    public LogEvent(String tag, String message, int debugLevel, LogLevel level) {
        this(tag, message, level.priority);
    }

    protected LogEvent(String tag, String message, int priority) {
        this.tag = tag;
        this.message = message;
        this.priority = priority;
    }
}
