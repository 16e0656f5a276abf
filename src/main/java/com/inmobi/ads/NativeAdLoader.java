/*
 * Loads native ads through a lazily created singleton that passes "native" to AdLoader. loadAd
 * forwards a request only when that ad type is enabled in the config, while preLoadAdUnit posts
 * work to the main thread that builds a preload fetcher from the request, attaches a LoadCallback
 * and starts it. Static setup, including replacing the lock, runs only when DexBridge reports
 * com.inmobi enabled.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader extends AdLoader {
	private static String className = null;

	/**
	 * Volatile so the unsynchronized first check in getInstance sees a fully constructed loader.
	 */
	private static volatile NativeAdLoader instance;
	private static Object lock = new Object();

	static {
		Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/aq;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.inmobi")) {
			StartTimeStats startTimeStats = StartTimeStats.getInstance();
			startTimeStats.startMeasure("com.inmobi", "Lcom/inmobi/ads/aq;-><clinit>()V");
			initStatics();
			startTimeStats.stopMeasure("Lcom/inmobi/ads/aq;-><clinit>()V");
		}
	}

	static void initStatics() {
		className = NativeAdLoader.class.getSimpleName();
		lock = new Object();
	}

	public static NativeAdLoader getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new NativeAdLoader();
				}
			}
		}

		return instance;
	}

	private NativeAdLoader() {
		super("native");
	}

	@Override
	final void loadAd(AdRequest adRequest) {
		// For a disabled ad type the request is dropped here.
		if (adConfig.getAdTypeConfig(adType).enabled) {
			super.loadAd(adRequest);
	    }
	}

	@Override
	final void preLoadAdUnit(final AdRequest adRequest) {
		// Posting to the main looper means this method returns before any fetch setup runs.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			private AdUnit.AdUnitListener listener;

			public final void run() {
				try {
					Context context = com.inmobi.commons.app.SdkContext.getContext();
					if (null != context) {
						// Caller-supplied extras win, and tp becomes the only extra just when no
						// extras were given.
						if (adRequest.extras == null && adRequest.tp != null) {
							Map<String, String> reqParams = new HashMap<String, String>();
							reqParams.put("tp", adRequest.tp);
							adRequest.extras = reqParams;
						}
						this.listener = new LoadCallback(adRequest);
						AdFetcher fetcher = AdFetcher.Factory.create(context, adRequest, null, 1);
						if (fetcher != null) {
							fetcher.requestOptions = adRequest.requestOptions;
							fetcher.extras = adRequest.extras;
							fetcher.isPreload = true;
							fetcher.listener = this.listener;
							fetcher.load(true);
						}
					}
				} catch (Exception exception) {
					// Failures are reported rather than rethrown on the main thread.
					com.inmobi.commons.core.errors.ErrorReporter.getInstance().report(
							new com.inmobi.commons.core.errors.ErrorEvent(exception));
				}
			}
		});
	}

	@Override
	final AdUnit createAdUnit(AdRequest adUnitRequest) {
		return null;
	}
}
