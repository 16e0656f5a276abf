/*
 * Fans a single install-referrer broadcast out to three attribution SDKs: Tune, Adjust and Google
 * Analytics, in that order. For each SDK a create wrapper builds its receiver and an onReceive
 * wrapper forwards the same context and intent to it. Every wrapper records the call through
 * SafeDK's Logger, skips the work when DexBridge reports that SDK disabled, and times the real
 * call with StartTimeStats. A create wrapper returns null for a disabled SDK, and the matching
 * onReceive wrapper checks the same flag before it uses the receiver.
 */
package com.meldelix.solitaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tune.TuneTracker;

public class PelrorexInstallReceiver extends BroadcastReceiver {

	/**
	 * A new receiver for each SDK is created for every broadcast and dropped afterwards; none is
	 * kept between broadcasts.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {		
		// Tune
		tuneTrackerOnReceive(createTuneTracker(), context, intent);
		// Adjust
		adjustReferrerReceiverOnReceive(createAdjustReferrerReceiver(), context, intent);
		// Google Analytics
		campaignTrackingReceiverOnReceive(createCampaignTrackingReceiver(), context, intent);
	}

	// SafeDK wrappers: each call runs only if its SDK is enabled and is timed
	public static AdjustReferrerReceiver createAdjustReferrerReceiver() {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
        // Returns null when Adjust is disabled; adjustReferrerReceiverOnReceive repeats the same
        // check, so the null is not used while the flag stays the same.
        if (!DexBridge.isSDKEnabled("com.adjust"))
            return null;
        // The start and stop calls are matched by this signature string, so the two strings must
        // stay identical.
        StartTimeStats.getInstance().startMeasure("com.adjust", "Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
        AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
        StartTimeStats.getInstance().stopMeasure("Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
        return adjustReferrerReceiver;
    }

    public static void adjustReferrerReceiverOnReceive(AdjustReferrerReceiver adjustReferrerReceiver, Context context, Intent intent) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustReferrerReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // This check must match the one in createAdjustReferrerReceiver, since the receiver passed
        // in is null when Adjust was disabled at creation.
        if (!DexBridge.isSDKEnabled("com.adjust"))
            return;
        StartTimeStats.getInstance().startMeasure("com.adjust", "Lcom/adjust/sdk/AdjustReferrerReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        adjustReferrerReceiver.onReceive(context, intent);
        StartTimeStats.getInstance().stopMeasure("Lcom/adjust/sdk/AdjustReferrerReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

	public static CampaignTrackingReceiver createCampaignTrackingReceiver() {
        Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/CampaignTrackingReceiver;-><init>()V");
        // Returns null when Google Analytics is disabled, mirroring the check in
        // campaignTrackingReceiverOnReceive.
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics"))
            return null;
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/analytics/CampaignTrackingReceiver;-><init>()V");
        CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/analytics/CampaignTrackingReceiver;-><init>()V");
        return campaignTrackingReceiver;
    }

    public static void campaignTrackingReceiverOnReceive(CampaignTrackingReceiver campaignTrackingReceiver, Context context, Intent intent) {
        Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/CampaignTrackingReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // Same flag as in createCampaignTrackingReceiver, so a null receiver is skipped here.
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics"))
            return;
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/analytics/CampaignTrackingReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        campaignTrackingReceiver.onReceive(context, intent);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/analytics/CampaignTrackingReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

	public static TuneTracker createTuneTracker() {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/TuneTracker;-><init>()V");
        // Returns null when Tune is disabled; tuneTrackerOnReceive checks the same flag before
        // using the tracker.
        if (!DexBridge.isSDKEnabled("com.tune"))
            return null;
        StartTimeStats.getInstance().startMeasure("com.tune", "Lcom/tune/TuneTracker;-><init>()V");
        TuneTracker tuneTracker = new TuneTracker();
        StartTimeStats.getInstance().stopMeasure("Lcom/tune/TuneTracker;-><init>()V");
        return tuneTracker;
    }

    public static void tuneTrackerOnReceive(TuneTracker tuneTracker, Context context, Intent intent) {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/TuneTracker;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.tune"))
            return;
        StartTimeStats.getInstance().startMeasure("com.tune", "Lcom/tune/TuneTracker;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // Tune receives the broadcast first, before Adjust and Google Analytics are built.
        tuneTracker.onReceive(context, intent);
        StartTimeStats.getInstance().stopMeasure("Lcom/tune/TuneTracker;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
