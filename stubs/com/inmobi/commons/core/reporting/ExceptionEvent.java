// Stand-in for the InMobi SDK's exception event (the other version's package): an error event.
package com.inmobi.commons.core.reporting;

import com.inmobi.commons.core.errors.ErrorEvent;

public class ExceptionEvent extends ErrorEvent {
    public ExceptionEvent(Exception exception) {
        super(exception);
    }
}
