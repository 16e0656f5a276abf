/*
 * Singleton that turns a ReportType into a warning log entry through ErrorLogger and does the
 * logging inside a BackgroundTask. Only FREQUENT_REQUEST and AUTO_CLICK produce an entry. Every
 * other type, including the ones ViewabilityChecker sends, falls to the default branch and logs
 * nothing. The static block sets the log tag only when the com.smaato SDK is enabled; otherwise it
 * stays null.
 */
package com.smaato.soma.reporting;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.BackgroundTask;
import com.smaato.soma.logging.ErrorLogger;
import com.smaato.soma.logging.LogEvent;
import com.smaato.soma.logging.LogLevel;

/**
 * Responsible to raise a Log entry with the specified LogLevel specified ie, 2
 */
public class Reporter {

    private static Reporter instance;
    private static String logTag;

    static {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/d/c;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.smaato")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.smaato", "Lcom/smaato/soma/d/c;-><clinit>()V");
            initStaticFields();
            startTimeStats.stopMeasure("Lcom/smaato/soma/d/c;-><clinit>()V");
        }
    }

    static void initStaticFields() {
        logTag = "Reporter";
    }

    private Reporter() {
    }

    /**
     * Singleton method
     *
     * @return Reporter instance.
     */
    public static Reporter getInstance() {
        // Created lazily on first use; every later call returns the same object.
        if (instance == null) {
            instance = new Reporter();
        }
        return instance;
    }

    /**
     * Logs the details.
     *
     * @param type the type of the report to explicitly distinguish the report.
     */
    public void report(final ReportType type) {
        new BackgroundTask<Void>() {
            @Override
            public Void process() {
                // A null type would throw NullPointerException at this switch.
                switch (type) {

                    case FREQUENT_REQUEST:
                        ErrorLogger.log(new LogEvent(logTag, "Uber Frequent Request Detected", 2,
                                LogLevel.WARNING));
                        break;
                    case AUTO_CLICK:
                        ErrorLogger.log(new LogEvent(logTag, "Auto Click Detected", 2,
                                LogLevel.WARNING));
                        break;
                    default:
                        break;
                }
                return null;
            }
        }.execute();
    }

}
