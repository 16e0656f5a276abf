// Stand-in for the Smaato SOMA SDK's ReportType (ad SDK, not shipped with the project).
package com.smaato.soma.reporting;

public enum ReportType {
    FREQUENT_REQUEST, AUTO_CLICK, NOT_VISIBLE, TOO_SMALL, OBSTRUCTED
}
