// Stand-in for the Smaato SOMA SDK's debug.LogLevel (ad SDK, not shipped with the project): the
// level of entries that name none.
package com.smaato.soma.debug;

public final class LogLevel {
    public static LogLevel2 defaultLevel = LogLevel2.DEBUG;
}
