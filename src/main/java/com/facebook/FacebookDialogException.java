package com.facebook;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class FacebookDialogException extends FacebookException {
    static final long serialVersionUID = 1;
    private int errorCode;
    private String url;

    public FacebookDialogException(String str, int i, String str2) {
        this(str, i, str2, logConstructionAndGetStats());
        // Runs after the whole constructor chain, so the measured time includes the super call and
        // field setup.
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
    }

    private FacebookDialogException(String str, int i, String str2, StartTimeStats stats) {
        // Chain order: log, then start measuring. The returned enabled flag decides what the next
        // constructor keeps.
        this(str, i, str2, logAndStartMeasure());
    }

    // When the SDK is disabled only a fixed message is kept and the fields stay unset
    private FacebookDialogException(String str, int i, String str2, boolean sdkEnabled) {
        super(sdkEnabled ? str : "SafeDK: SDK com.facebook has been disabled");
        if (sdkEnabled) {
            this.errorCode = i;
            this.url = str2;
        }
    }

    // Logs the construction before the delegating constructor runs
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * The result becomes the sdkEnabled argument, so the SDK state is read once, at construction.
     */
    private static boolean logAndStartMeasure() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.facebook|Lcom/facebook/FacebookDialogException;-><init>(Ljava/lang/String;ILjava/lang/String;)V");
    }

    /**
     * Raw field read with no logging or SDK check; getErrorCode wraps it.
     */
    public int readErrorCode() {
        return this.errorCode;
    }

    public String readUrl() {
        return this.url;
    }

    /**
     * Uses the checked getters. For example, code 5 and url "u" give "{FacebookDialogException:
     * errorCode: 5, message: <msg>, url: u}".
     */
    public String describe() {
        return "{FacebookDialogException: errorCode: " + getErrorCode() + ", message: " + getMessage() + ", url: " + getUrl() + "}";
    }

    public int getErrorCode() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;->a()I");
        // The SDK state is checked again on every call, so a stored code still reads as 0 once the
        // SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/FacebookDialogException;->a()I");
        int i = readErrorCode();
        instance.stopMeasure("Lcom/facebook/FacebookDialogException;->a()I");
        return i;
    }

    public String getUrl() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;->b()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/FacebookDialogException;->b()Ljava/lang/String;");
        String str = readUrl();
        instance.stopMeasure("Lcom/facebook/FacebookDialogException;->b()Ljava/lang/String;");
        return str;
    }

    @Override
    public final String toString() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/FacebookDialogException;->toString()Ljava/lang/String;");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/FacebookDialogException;->toString()Ljava/lang/String;");
        String str = describe();
        instance.stopMeasure("Lcom/facebook/FacebookDialogException;->toString()Ljava/lang/String;");
        return str;
    }
}
