/*
 * Bridges an AppLovin interstitial into Google's mediation custom-event interface.
 * requestInterstitialAd loads an AppLovin ad and reports the outcome to the Google listener.
 * showInterstitial displays the stored ad in a dialog and forwards its displayed and hidden
 * events, and destroy clears the shared state. The activity, listener and ad fields are shared
 * between these calls, so showInterstitial acts only after a successful load and before destroy.
 * Every SDK call goes through a static wrapper gated on its own key: com.applovin for AppLovin
 * calls, and com.google.ads for listener calls.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdMobMediationInterEvent implements CustomEventInterstitial {

	/**
	 * Serves both as the Context for the AppLovin SDK and as the host of the dialog.
	 */
	private Activity activity;
	/**
	 * Must be non-null for showInterstitial to do anything.
	 */
	private com.google.ads.mediation.customevent.c listener;

	/**
	 * Holds the most recent ad from adReceived. Showing does not clear it, so a second
	 * showInterstitial call shows the same ad again.
	 */
	private AppLovinAd ad;


	@Override
	public void requestInterstitialAd(com.google.ads.mediation.customevent.c adListener, Activity activity, String arg2,
			String arg3, com.google.ads.mediation.a_2 arg4, Object arg5) {
		this.activity=activity;
		this.listener=adListener;
		// Each step of this chain is a wrapper. With AppLovin disabled, getSdkInstance,
		// getAdService and getInterstitialSize each return null, and loadNextAd returns without
		// calling the service. Then neither callback fires, and the Google listener gets no
		// answer. arg2 through arg5 are ignored.
		loadNextAd(getAdService(getSdkInstance(activity)), getInterstitialSize(),
				new AppLovinAdLoadListener() {

					@Override
					public void adReceived(AppLovinAd ad) {
						// Qualified with the outer class because the parameter ad shadows the
						// field. A later load overwrites an earlier ad.
						AdMobMediationInterEvent.this.ad=ad;
						// Here listener is the field, read when the callback fires, not the
						// argument adListener from the request; after destroy it is null and the answer
						// is dropped.
						if (listener != null) notifyAdReceived(listener);
					}

					@Override
					public void failedToReceiveAd(int errorCode) {
						// errorCode is not passed on; only notifyAdFailed, which calls a() on the
						// listener, is invoked.
						if (listener != null) notifyAdFailed(listener);
					}
				});
	}

	@Override
	public void showInterstitial() {
		// If any of the three is null, for example before adReceived or after destroy, the call
		// returns silently without notifying the listener.
		if(ad!=null && activity!=null && listener!=null){
			// This is null with AppLovin disabled, but setAdDisplayListener and showAndRender
			// check the same flag and return before using it.
			AppLovinInterstitialAdDialog interstitialAd = createInterstitialDialog(getSdkInstance(activity), activity);
			// Attached before showAndRender, so the dialog already has it when the ad is shown.
			setAdDisplayListener(interstitialAd, new AppLovinAdDisplayListener() {
				
				@Override
				public void adHidden(AppLovinAd ad) {
					// notifyAdHidden calls c() on the listener field as it stands when the ad is
					// hidden.
					notifyAdHidden(listener);
				}
				
				@Override
				public void adDisplayed(AppLovinAd ad) {
					// notifyAdDisplayed calls b() on the listener.
					notifyAdDisplayed(listener);
				}

			});
			showAndRender(interstitialAd, ad);
		}
	}

	@Override
	public void destroy() {
		// After these three assignments, showInterstitial does nothing until a new request and
		// load fill the fields again.
		ad=null;
		activity=null;
		listener=null;
	}

	// The wrappers below forward a call only while its SDK is enabled, measuring its time.

	public static void notifyAdFailed(com.google.ads.mediation.customevent.c listener) {
		// The call is logged before the enabled check, so it is logged even when skipped.
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/mediation/customevent/c;->a()V");
		// Listener calls use the com.google.ads key, so they can be skipped while AppLovin calls
		// still run, and the other way round.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.ads", "Lcom/google/ads/mediation/customevent/c;->a()V");
		listener.a();
		stats.stopMeasure("Lcom/google/ads/mediation/customevent/c;->a()V");
	}

	/**
	 * Called from adReceived; it calls d() on the listener.
	 */
	public static void notifyAdReceived(com.google.ads.mediation.customevent.c listener) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/mediation/customevent/c;->d()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.ads", "Lcom/google/ads/mediation/customevent/c;->d()V");
		listener.d();
		stats.stopMeasure("Lcom/google/ads/mediation/customevent/c;->d()V");
	}

	/**
	 * Called from the dialog's adDisplayed callback.
	 */
	public static void notifyAdDisplayed(com.google.ads.mediation.customevent.c listener) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/mediation/customevent/c;->b()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.ads", "Lcom/google/ads/mediation/customevent/c;->b()V");
		listener.b();
		stats.stopMeasure("Lcom/google/ads/mediation/customevent/c;->b()V");
	}

	/**
	 * Called from the dialog's adHidden callback.
	 */
	public static void notifyAdHidden(com.google.ads.mediation.customevent.c listener) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/ads/mediation/customevent/c;->c()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.ads", "Lcom/google/ads/mediation/customevent/c;->c()V");
		listener.c();
		stats.stopMeasure("Lcom/google/ads/mediation/customevent/c;->c()V");
	}

	/**
	 * Starts the load; the result arrives later through the given AppLovinAdLoadListener, not as a
	 * return value.
	 */
	public static void loadNextAd(AppLovinAdService appLovinAdService, AppLovinAdSize appLovinAdSize, AppLovinAdLoadListener appLovinAdLoadListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			// Returns without touching the listener, so the caller never receives a callback.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
		appLovinAdService.loadNextAd(appLovinAdSize, appLovinAdLoadListener);
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
	}

	/**
	 * Gated on the same com.applovin key as createInterstitialDialog, so with AppLovin disabled
	 * both skip together.
	 */
	public static void setAdDisplayListener(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAdDisplayListener appLovinAdDisplayListener) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
		appLovinInterstitialAdDialog.setAdDisplayListener(appLovinAdDisplayListener);
		stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
	}

	public static void showAndRender(AppLovinInterstitialAdDialog appLovinInterstitialAdDialog, AppLovinAd appLovinAd) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
		appLovinInterstitialAdDialog.showAndRender(appLovinAd);
		stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
	}

	/**
	 * This wrapper and the ones after it return null instead of calling through when AppLovin is
	 * disabled.
	 */
	public static AppLovinInterstitialAdDialog createInterstitialDialog(AppLovinSdk appLovinSdk, Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
		AppLovinInterstitialAdDialog create = AppLovinInterstitialAd.create(appLovinSdk, context);
		stats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
		return create;
	}

	/**
	 * Receives the result of getSdkInstance. Under the same flag, the null from that method's
	 * disabled path is not dereferenced here.
	 */
	public static AppLovinAdService getAdService(AppLovinSdk appLovinSdk) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
		AppLovinAdService adService = appLovinSdk.getAdService();
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
		return adService;
	}

	/**
	 * Receives the stored activity, both when loading and when building the dialog.
	 */
	public static AppLovinSdk getSdkInstance(Context context) {
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getInstance(Landroid/content/Context;)Lcom/applovin/sdk/AppLovinSdk;");
		return appLovinSdk;
	}

	/**
	 * Reads a static field rather than calling a method, but is logged, gated and timed the same
	 * way.
	 */
	public static AppLovinAdSize getInterstitialSize() {
		Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
		if (!DexBridge.isSDKEnabled("com.applovin")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
		AppLovinAdSize appLovinAdSize = AppLovinAdSize.INTERSTITIAL;
		stats.stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
		return appLovinAdSize;
	}
}
