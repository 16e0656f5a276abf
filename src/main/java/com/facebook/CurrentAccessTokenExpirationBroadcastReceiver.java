/*
 * Receives a broadcast and, when its action is the current-access-token-changed action, calls
 * b.a().d(), with the work wrapped in logging and timing. Construction and onReceive both log
 * first. onReceive then checks the com.facebook enabled flag and returns before any measuring when
 * it is off. Otherwise it times handleReceive between startMeasure and stopMeasure on the shared
 * StartTimeStats instance.
 */
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class CurrentAccessTokenExpirationBroadcastReceiver extends BroadcastReceiver {

    private CurrentAccessTokenExpirationBroadcastReceiver(StartTimeStats stats) {
        super();
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;-><init>()V");
        // The receiver is built the same way whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.facebook|Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;-><init>()V");
    }

    /**
     * Construction runs in this order: logConstructionAndGetStats logs, the private constructor
     * logs again and starts a measurement if the SDK is enabled, and only after it returns is the
     * measurement stopped here.
     */
    public CurrentAccessTokenExpirationBroadcastReceiver() {
        this(logConstructionAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;-><init>()V");
    }

    // Logs the construction before the delegating constructor runs
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;-><init>()V");
        return StartTimeStats.getInstance();
    }

    public void handleReceive(Context context, Intent intent) {
        // The constant sits on the left of equals, so a null action, or a null coming back from
        // getIntentAction, yields false rather than an exception.
        if ("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED".equals(getIntentAction(intent))) {
            b.a().d();
        }
    }

    public static String getIntentAction(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        // A null intent returns whatever DexBridge supplies for an empty String instead of being
        // dereferenced.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Facebook|SafeDK: Execution> Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        instance.stopMeasure("Lcom/facebook/CurrentAccessTokenExpirationBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
