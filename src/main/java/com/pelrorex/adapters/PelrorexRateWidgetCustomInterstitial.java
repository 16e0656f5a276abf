/*
 * Acts as a MoPub custom interstitial that loads no ad. Instead it hands rate-dialog settings to
 * the hosting MainActivity, and later asks that activity to show its rate dialog. loadInterstitial
 * must run first, since it stores the context and listener that showInterstitial reuses. Both
 * listener notifications go through static wrappers that skip the call when the MoPub SDK is
 * disabled.
 */
package com.pelrorex.adapters;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.solitaire.MainActivity;

import java.util.Map;

public class PelrorexRateWidgetCustomInterstitial extends CustomEventInterstitial {

	/**
	 * Set by loadInterstitial, and cast to MainActivity in both load and show, so it must be that
	 * activity.
	 */
	private Context context;
	CustomEventInterstitialListener listener;

	@Override
	protected void loadInterstitial(
			Context context,
			CustomEventInterstitialListener listener, Map<String, Object> arg2,
			Map<String, String> info) {
		this.context=context;
		this.listener=listener;
		// Each of the nine values is looked up by key in the server map, and a missing key gives
		// null. A ClassCastException for a non-MainActivity context, or a null info map, is only
		// printed here.
		try {
			((MainActivity)this.context).setPlayerDetails(info.get("rateTitle"), info.get("strGoodReviewMessage"), info.get("strGoodReviewDismiss"), info.get("strGoodReviewConfirm"), info.get("strBadReviewDismiss"), info.get("strBadReviewMessage"), info.get("strRateStyle"), info.get("destURL"), info.get("redirect5"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached whether or not the setup above threw, so the listener hears of a load either
		// way.
		notifyInterstitialLoaded(listener);
	}

	@Override
	protected void showInterstitial() {
		((MainActivity)context).showRateDialog();
		// Dismissal is reported right after showRateDialog returns, without waiting for any dialog
		// callback. This cast has no catch, so a context of another type throws here.
		notifyInterstitialDismissed(this.listener);
	}

	/**
	 * Nothing is released, so context and listener stay referenced after invalidation.
	 */
	@Override
	protected void onInvalidate() {
	}

	// Forwards the call only while the MoPub SDK is enabled, measuring its time.
	public static void notifyInterstitialDismissed(CustomEventInterstitialListener listener) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialDismissed()V");
		// With MoPub disabled, the listener is never told of the dismissal.
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialDismissed()V");
		listener.onInterstitialDismissed();
		stats.stopMeasure("Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialDismissed()V");
	}

	// Forwards the call only while the MoPub SDK is enabled, measuring its time.
	public static void notifyInterstitialLoaded(CustomEventInterstitialListener listener) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialLoaded()V");
		// With MoPub disabled, the listener is never told the interstitial loaded.
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialLoaded()V");
		listener.onInterstitialLoaded();
		stats.stopMeasure("Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialLoaded()V");
	}

}
