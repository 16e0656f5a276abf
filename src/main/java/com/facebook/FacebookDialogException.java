/*
 * Exception that carries an error code and URL from a dialog failure, with construction and
 * accessors wrapped in logging and timing. The public constructor chains through two private
 * constructors so that logging and starting the measurement happen before the superclass
 * constructor runs. The measurement is stopped once those constructors return. Whether the
 * com.facebook SDK is enabled at construction decides if the message and fields are kept.
 * getErrorCode and getUrl recheck the flag on each call, while toString measures unconditionally
 * and builds its text through describe.
 */
package com.facebook;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class FacebookDialogException extends FacebookException {
    static final long serialVersionUID = 1;
    private int errorCode;
    private String url;

    public FacebookDialogException(String message, int errorCode, String url) {
        this(message, errorCode, url, logConstructionAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
    }

    /**
     * The StartTimeStats argument only selects this overload, and its value is not read; the
     * boolean from logAndStartMeasure picks the final constructor's behaviour.
     */
    private FacebookDialogException(String message, int errorCode, String url, StartTimeStats stats) {
        this(message, errorCode, url, logAndStartMeasure());
    }

    // When the SDK is disabled only a fixed message is kept and the fields stay unset
    private FacebookDialogException(String message, int errorCode, String url, boolean sdkEnabled) {
        super(sdkEnabled ? message : "SafeDK: SDK com.facebook has been disabled");
        if (sdkEnabled) {
            this.errorCode = errorCode;
            this.url = url;
        }
    }

    // Logs the construction before the delegating constructor runs
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean logAndStartMeasure() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.facebook|Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
    }

    /**
     * Returns the raw field with no flag check or timing; getErrorCode is the measured wrapper
     * that calls it.
     */
    public int readErrorCode() {
        return this.errorCode;
    }

    public String readUrl() {
        return this.url;
    }

    /**
     * Goes through the checked getters, so with errorCode -2, message "x" and url "u" it yields
     * {FacebookDialogException: errorCode: -2, message: x, url: u}.
     */
    public String describe() {
        return "{FacebookDialogException: errorCode: " + getErrorCode() + ", message: " + getMessage() + ", url: " + getUrl() + "}";
    }

    public int getErrorCode() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;->a()I");
        // When the SDK is disabled this returns 0 without timing, the same value the unset field
        // would hold.
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/FacebookDialogException;->a()I");
        int errorCode = readErrorCode();
        instance.stopMeasure("Lcom/facebook/FacebookDialogException;->a()I");
        return errorCode;
    }

    public String getUrl() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;->b()Ljava/lang/String;");
        // When the SDK is disabled the URL comes from DexBridge's empty String object rather than
        // the field.
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/FacebookDialogException;->b()Ljava/lang/String;");
        String url = readUrl();
        instance.stopMeasure("Lcom/facebook/FacebookDialogException;->b()Ljava/lang/String;");
        return url;
    }

    @Override
    public final String toString() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;->toString()Ljava/lang/String;");
        // Unlike the getters, the measurement here starts without checking whether the SDK is
        // enabled.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/FacebookDialogException;->toString()Ljava/lang/String;");
        String description = describe();
        instance.stopMeasure("Lcom/facebook/FacebookDialogException;->toString()Ljava/lang/String;");
        return description;
    }
}
