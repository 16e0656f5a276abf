// Stand-in for the Smaato SOMA SDK's debug.LogEvent (ad SDK, not shipped with the project): the
// logging package's entry, at a debug-package level.
package com.smaato.soma.debug;

public class LogEvent extends com.smaato.soma.logging.LogEvent {
    public LogEvent(String tag, String message, int debugLevel, LogLevel2 level) {
        super(tag, message, level.priority);
    }
}
