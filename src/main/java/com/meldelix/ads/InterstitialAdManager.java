/*
 * Loads and shows one full-screen interstitial at a time, trying a Facebook placement first when
 * one is configured and not in cooldown, and otherwise a MoPub ad, optionally preceded by Amazon
 * bid requests whose keywords are handed to MoPub. A load() call leads to the provider callbacks
 * below, which report each step to the InterstitialEventListener, reset or grow the retry backoff,
 * and fall back from Facebook to MoPub. The Handler holds the delayed retries and the Amazon
 * timeout, so cancelPendingCallbacks() or destroy() is what stops them.
 */
package com.meldelix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.amazon.device.ads.AdType;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.meldelix.eos.EosManager;
import com.meldelix.solitaire.AnalyticsEvents.AdProvider;
import com.meldelix.solitaire.AppHelper;
import com.meldelix.solitaire.EventParamsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InterstitialAdManager implements InterstitialAdListener, MoPubInterstitial.InterstitialAdListener{

	public static final String TAG = InterstitialAdManager.class.getSimpleName();
	private boolean amazonEnabled;
	private Identifiable keywordSource;
	private InterstitialEventListener eventListener;
	private Context context;
	private DTBAdSize interstitialSize;
    private DTBAdSize videoSize;
    private DTBAdSize[] dtbSizes;
    /** Facebook interstitial object reference*/
    private InterstitialAd facebookAd;
	/** Mopub interstitial object reference */
	private MoPubInterstitial mopubAd;
	/**
	 * Set at each load() and read by both load-success callbacks, so a MoPub load reached through
	 * a Facebook error reports time counted from the original request.
	 */
	private long requestStartTime;
	/**
	 * Shared by both providers, so click and dismiss durations are measured from the most recent
	 * show of either one.
	 */
	private long shownTime;
	/**
	 * Consecutive MoPub load failures, used as the exponent of the retry delay and reset to zero
	 * by a load success from either provider.
	 */
	private int failureCount = 0;
	/**
	 * Static, so a Facebook cooldown set by one manager also makes every other instance in the
	 * process skip Facebook until this epoch-millisecond time passes.
	 */
	private static long retryBlockedUntil = 0;
	private Handler handler;
	/**
	 * One Runnable is reused for every MoPub retry so the Handler can drop them all; it restarts
	 * from load(), which may pick Facebook again once its cooldown has ended.
	 */
	private Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public static InterstitialAdManager create(Activity activity, boolean amazonEnabled,
			EventParamsProvider eventParamsProvider, Identifiable keywordSource,
			InterstitialEventListener adEventListener) {

		
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		boolean isUs = Locale.getDefault().equals(Locale.US);

		int mopubAdId;
		int facebookAdId;
		// A device with no phone radio is treated as a tablet, and width greater than height
		// selects the landscape MoPub unit, so 1280x800 gives tablet landscape while a square or
		// taller screen gives portrait. The Facebook unit differs only by whether the default
		// locale is exactly en_US.
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			mopubAdId = (screenWidth > screenHeight)? R.string.interstitial_tablet_landscape : R.string.interstitial_tablet_portrait;
			facebookAdId = isUs ? R.string.fb_768x1024_us: R.string.fb_768x1024_row;
		} else {
			mopubAdId = (screenWidth > screenHeight)? R.string.interstitial_phone_landscape : R.string.interstitial_phone_portrait;
			facebookAdId = isUs ? R.string.fb_320x480_us : R.string.fb_320x480_row;
		}

		String mopubAdUnit = activity.getString(mopubAdId);

		// Stays null unless the experiment variant is "variant1" in any letter case, which leaves
		// the constructor without a Facebook ad.
		String facebookAdUnit = null;
		String facebookVariant = EosManager.getInstance().getVariant(EosManager.Experiment.FacebookInterstitial);
		if ("variant1".equalsIgnoreCase(facebookVariant)) {
			facebookAdUnit = activity.getString(facebookAdId);
		}

		return new InterstitialAdManager(activity, screenWidth, screenHeight, mopubAdUnit, facebookAdUnit,
				amazonEnabled, eventParamsProvider.getEventParams(), keywordSource, adEventListener);

	}

	public InterstitialAdManager(Activity activity, int screenWidth, int screenHeight, String mopubAdSlotId, String facebookId,
			boolean amazonEnabled, Map<String, Object> localExtras, Identifiable keywordSource,
			InterstitialEventListener eventListener) {

		this.amazonEnabled = amazonEnabled;
		this.keywordSource = keywordSource;
		this.eventListener = eventListener;
		this.handler = new Handler();
		this.context = activity;
		this.mopubAd = new MoPubInterstitial(activity, mopubAdSlotId);
		mopubAd.setLocalExtras(localExtras);
		mopubAd.setInterstitialAdListener(this);

		// With no Facebook ad, isReady, load and show only ever use MoPub.
		if (facebookId != null && !facebookId.isEmpty()) {
			facebookAd = new InterstitialAd(activity, facebookId);
			facebookAd.setAdListener(this);
		}

		// When Amazon is off dtbSizes stays null; loadMopub checks the same flag before iterating
		// it. The two sizes are why DtbLoadCallback waits for two responses.
		if (amazonEnabled) {
			interstitialSize = new DTBAdSize.DTBInterstitialAdSize(context.getString(R.string.amazon_dtb_interstitial_slot_id));
			videoSize = new DTBAdSize.DTBVideo(screenWidth, screenHeight, context.getString(R.string.amazon_dtb_video_slot_id));
			dtbSizes = new DTBAdSize[] { interstitialSize, videoSize };
		}
	}

	public boolean isReady() {
		return mopubAd.isReady() || (facebookAd != null && facebookAd.isAdLoaded());
	}

	public void load() {

		requestStartTime = System.currentTimeMillis();

		// During a Facebook cooldown the request goes straight to MoPub instead.
		boolean facebookInCooldown = System.currentTimeMillis() < retryBlockedUntil;

		if (facebookAd != null && !facebookInCooldown) {
			loadFacebook();
		} else {
			loadMopub();
		}
	}

	private void loadFacebook() {
		facebookAd.loadAd();
		eventListener.onAdRequested(AdProvider.FACEBOOK);
		Log.d(TAG, "Facebook ad requested");
	}

	/**
	 * Without Amazon, MoPub loads at once with only the identifier as keywords; with Amazon, each
	 * size gets its own request sharing one callback, and MoPub loads only after that callback
	 * submits.
	 */
	private void loadMopub() {
		if (!amazonEnabled) {
			mopubAd.setKeywords(keywordSource.getIdentifier());
			mopubAd.load();
		} else {
            // A new callback per call, so response counting and the submitted flag start fresh for
            // each request.
            final DtbLoadCallback callback = new DtbLoadCallback();
			for (DTBAdSize dtbSize : dtbSizes) {
                DTBAdRequest adRequest = new DTBAdRequest(context);
                adRequest.setSizes(dtbSize);
                adRequest.loadAd(callback);
			}
            // We start loading the MoPub ad after 15s even if Amazon did not return any DTB Ads
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onReady();
                }
            }, 15000);
		}
		// Reported when the chain starts, before any Amazon bid has returned.
		eventListener.onAdRequested(AdProvider.MOPUB);
		Log.d(TAG, "MoPub ad requested");
	}

	/**
	 * Facebook is preferred; if its show() returns false it is reported as not shown and MoPub is
	 * tried in the same call. With neither ready, nothing happens and nothing is reported.
	 */
	public void show() {
		if (facebookAd != null && facebookAd.isAdLoaded()) {
			if (facebookAd.show()) {
				return;
			} else {
				eventListener.onAdNotShown(AdProvider.FACEBOOK, facebookAd.getPlacementId());
			}
		}

		if (mopubAd.isReady()) {
			if (!mopubAd.show()) {
				eventListener.onAdNotShown(AdProvider.MOPUB, getAdKey(mopubAd));
			}
		}
	}

	/**
	 * Drops queued MoPub retries and the Amazon timeout; Amazon requests already sent can still
	 * answer and trigger a load.
	 */
	public void cancelPendingCallbacks() {
		handler.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		mopubAd.destroy();
		if (facebookAd != null) {
			facebookAd.destroy();
		}
	}

	private String getAdKey(MoPubInterstitial ad) {
		return AppHelper.getAdGroupId(ad.getAdViewController());
	}

	// MoPub callbacks

	@Override
	public void onInterstitialLoaded(MoPubInterstitial ad)
	{
		failureCount = 0;
		long timeElapsed = System.currentTimeMillis() - requestStartTime;
		Log.d(TAG, "MoPub ad loaded " + getAdKey(ad) + " in " + timeElapsed + " ms");
		eventListener.onAdLoaded(timeElapsed, AdProvider.MOPUB, getAdKey(ad));
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode error)
	{
		Log.d(TAG, "MoPub ad loaded failed with error: " + error.toString());
		// The post-increment reads the exponent before growing it: the first failure waits 15000
		// ms, the second 30000 ms, the third 60000 ms.
		long nextLoadDelay = (long)(15000.0 * Math.pow(2, failureCount++));
		handler.postDelayed(loadTask, nextLoadDelay);
		Log.d(TAG, "Retrying load in " + nextLoadDelay + " ms");
		eventListener.onAdFailed(AdProvider.MOPUB, getAdKey(ad), error.toString());
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial ad)
	{
		shownTime = System.currentTimeMillis();
		Log.d(TAG, "MoPub ad shown");
		eventListener.onAdShown(AdProvider.MOPUB, getAdKey(ad));
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial ad)
	{
		// Measured from the last show of either provider.
		long viewedTime = System.currentTimeMillis() - shownTime;
		Log.d(TAG, "MoPub ad clicked after " + viewedTime + " ms");
		eventListener.onAdClicked(viewedTime, AdProvider.MOPUB, getAdKey(ad));
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial ad)
	{
		long viewedTime = System.currentTimeMillis() - shownTime;
		Log.d(TAG, "MoPub ad viewed for " + viewedTime + " ms");
		eventListener.onAdDismissed(viewedTime, AdProvider.MOPUB, getAdKey(ad));
	}

	// Facebook callbacks

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		shownTime = System.currentTimeMillis();
		Log.d(TAG, "Facebook ad shown");
		eventListener.onAdShown(AdProvider.FACEBOOK, ad.getPlacementId());
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		long viewedTime = System.currentTimeMillis() - shownTime;
		Log.d(TAG, "Facebook ad viewed for " + viewedTime + " ms");
		eventListener.onAdDismissed(viewedTime, AdProvider.FACEBOOK, ad.getPlacementId());
	}

	@Override
	public void onError(Ad ad, AdError error) {
		Log.d(TAG, "Facebook ad loaded failed with error: " + error.getErrorMessage());
		// Only the listed codes set a cooldown: 1001, 2000 and 2001 give 30 seconds, 1002 gives 30
		// minutes, and any other code leaves retryBlockedUntil unchanged.
		long retryDelay = 0;
		switch (error.getErrorCode()) {
			case 1001:
			case 2000:
			case 2001:
				retryDelay = DateUtils.MINUTE_IN_MILLIS / 2; // 30s
				break;
			case 1002:
				retryDelay = DateUtils.MINUTE_IN_MILLIS * 30; // 30m
				break;
		}

		if (retryDelay > 0) {
			retryBlockedUntil = System.currentTimeMillis() + retryDelay;
		}

		eventListener.onAdFailed(AdProvider.FACEBOOK, ad.getPlacementId(), error.getErrorMessage());

		// Every Facebook error falls back to MoPub immediately; Facebook is tried again only by a
		// later load(), such as a MoPub retry.
		loadMopub();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Also clears the MoPub backoff, since any successful load ends the failure streak.
		failureCount = 0;
		long timeElapsed = System.currentTimeMillis() - requestStartTime;
		Log.d(TAG, "Facebook ad loaded in " + timeElapsed + " ms");
		eventListener.onAdLoaded(timeElapsed, AdProvider.FACEBOOK, ad.getPlacementId());
	}

	@Override
	public void onAdClicked(Ad ad) {
		long viewedTime = System.currentTimeMillis() - shownTime;
		Log.d(TAG, "Facebook ad clicked after " + viewedTime + " ms");
		eventListener.onAdClicked(viewedTime, AdProvider.FACEBOOK, ad.getPlacementId());
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		Log.d(TAG, "Facebook ad impression: " + ad.getPlacementId());
	}

	/**
	 * Collects Amazon bid results for one loadMopub call and starts the MoPub load once, after two
	 * results (successes or failures) or when the 15-second timeout calls onReady.
	 */
	private class DtbLoadCallback implements AdReadyCallback {
        private boolean timedOut = false;
        private boolean submitted = false;
        private int responseCount = 0;
        private List<DTBAdResponse> responses = new ArrayList<DTBAdResponse>();

		@Override
		public void onFailure(com.amazon.device.ads.AdError adError) {
			Log.e("Interstitials", "DTB interstitial ad load has failed: " + adError.getMessage());
            // Failures count toward the two expected responses, so one failed bid doesn't force
            // waiting for the timeout.
            responseCount++;
            maybeSubmit();
		}

		@Override
		public void onSuccess(DTBAdResponse dtbAdResonse) {
			Log.d("Interstitials", "DTB interstitial ad load succeeded");
            responseCount++;
            responses.add(dtbAdResonse);
            maybeSubmit();
		}

        @Override
        public void onReady() {
            timedOut = true;
            maybeSubmit();
        }

        private void maybeSubmit() {
            // The amazon responses might be send back at different times so we need to wait for both
            if (!submitted && (responseCount >= 2 || timedOut)) {
                Map<String, String> keywords = new HashMap<String, String>();
                for (DTBAdResponse response : responses) {
                    Map<String, String> responseOutput = AppHelper.decodeMap(response.getMoPubKeywords());
                    // A response holding amzn_b whose ads include a VIDEO type has that value
                    // moved to amzn_vid; otherwise two responses both carrying amzn_b would have
                    // the later putAll replace the earlier value.
                    if (responseOutput.containsKey("amzn_b")) {
                        for (DTBAdSize adSize : response.getDTBAds()) {
                            if (adSize.getDTBAdType() == AdType.VIDEO) {
                                responseOutput.put("amzn_vid", responseOutput.remove("amzn_b"));
                                break;
                            }
                        }
                    }
                    keywords.putAll(responseOutput);
                }
                // With no successful bids the map is empty and is still encoded and passed on.
                loadWithKeywords(AppHelper.encodeMap(keywords));
                submitted = true;
            }
        }

        private void loadWithKeywords(String keywords) {
            String identifier = keywordSource.getIdentifier();
            // Amazon keywords come first, joined by a comma to the identifier; a null encoding
            // leaves only the identifier, as in the non-Amazon path.
            String combined = keywords != null ? keywords + "," + identifier : identifier;
            mopubAd.setKeywords(combined);
            mopubAd.load();
        }
	}

	/**
	 * Receives every request, load, failure, show, click and dismiss for both providers; adUnit is
	 * the Facebook placement id or the MoPub key from getAdKey, and the long values are
	 * milliseconds.
	 */
	public interface InterstitialEventListener {

		public abstract void onAdRequested(AdProvider adProvider);

		public abstract void onAdLoaded(long loadTime, AdProvider adProvider, String adUnit);

		public abstract void onAdFailed(AdProvider adProvider, String adUnit, String errorMessage);

		public abstract void onAdNotShown(AdProvider adProvider, String adUnit);

		public abstract void onAdShown(AdProvider adProvider, String adUnit);

		public abstract void onAdClicked(long viewedTime, AdProvider adProvider, String adUnit);

		public abstract void onAdDismissed(long viewedTime, AdProvider adProvider, String adUnit);
	}

}
