// Stand-in for the InMobi SDK's error reporter (the other version's package): reports go to the log.
package com.inmobi.commons.core.reporting;

public class ErrorReporter extends com.inmobi.commons.core.errors.ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }
}
