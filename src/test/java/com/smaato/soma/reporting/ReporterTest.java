/*
 * Sends every report type through the Reporter singleton. It checks that only frequent requests
 * and auto clicks are logged, each once, as warnings under the Reporter tag, in enum order.
 */
package com.smaato.soma.reporting;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @Test
    public void warnsOfFrequentRequestsAndAutoClicksOnly() {
        for (ReportType type : ReportType.values()) {
            Reporter.getInstance().report(type);
        }
        List<String> warnings = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Reporter")) {
            assertEquals(Log.WARN, item.type);
            warnings.add(item.msg);
        }
        assertEquals(List.of("Uber Frequent Request Detected", "Auto Click Detected"), warnings);
    }
}
