// Stand-in for the InMobi SDK's error event: the exception being reported.
package com.inmobi.commons.core.errors;

public class ErrorEvent {
    public final Exception exception;

    public ErrorEvent(Exception exception) {
        this.exception = exception;
    }
}
