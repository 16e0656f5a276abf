package com.meldelix.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.solitaire.AnalyticsEvents;
import com.meldelix.solitaire.AppHelper;
import com.meldelix.solitaire.EventParamsProvider;

import java.util.Map;

public class BannerAdView extends FrameLayout implements com.mopub.mobileads.MoPubView.BannerAdListener
{
	public static final String TAG = BannerAdView.class.getSimpleName(); 

	/**
	 * NONE holds only until the first ad is shown.
	 */
	protected enum ViewStatus { NONE, VIEWING, COMPLETED };
	/**
	 * PENDING covers the wait between showing an ad and starting the next load.
	 */
	protected enum LoadStatus { NONE, PENDING, LOADING, SUCCEEDED, FAILED };
    
    /**
     * -1 means no override.
     */
    private long refreshOverride = -1;
    // The refresh for the next ad will be retrieved from MoPub
    private long defaultRefreshMillis = 30000;
         
    /**
     * -1 until the first ad is shown, then 0 or 1.
     */
    private int visibleIndex = -1;

    private MoPubView[] adViews;
    private BannerEventListener listener;
    private Identifiable keywordProvider; 	/** Keyword provider Identifiable */
    
    private int failureCount = 0;
    
    private DTBAdSize adSize; 	  /** Amazon's ad size object */

    private LoadStatus loadStatus = LoadStatus.NONE;
    private ViewStatus viewStatus = ViewStatus.NONE;
    
    private long loadStartTime;
    /**
     * Newest first at index 0. Only the first loadSampleCount entries count.
     */
    private long loadTimes[];
    private int loadSampleCount = 0;
    
    
    /**
     * @param context Activity for ads to appear on
     * @param mopubAdUnit MoPub Ad Unit ID string
     * @param amazonAdSize DTBAdSize object for Amazon's ad size
     * @param mopubExtras The MoPub extras HashMap
     * @param keywordProvider Keyword provider Identifiable
     * @param listener BannerEventListener interface
     */
    public BannerAdView(final Context context, final String mopubAdUnit, DTBAdSize amazonAdSize,
    		Map<String, Object> mopubExtras, final Identifiable keywordProvider, BannerEventListener listener)
    {
        super(context);
        
        // Assigned before loadAd runs at the end of the constructor, which reads keywordProvider
        // and adSize and calls listener. The handler field, though declared further down, is
        // initialized right after super(), before this body. Handler() binds to the constructing
        // thread's Looper, and every runnable posted here runs on that thread.
        this.keywordProvider = keywordProvider;
        this.listener = listener;
        this.adSize = amazonAdSize;
        
        this.loadStatus = LoadStatus.NONE;
        this.viewStatus = ViewStatus.NONE;
        
	    this.setHorizontalScrollBarEnabled(false);
	    this.setVerticalScrollBarEnabled(false);
        
        Log.d(TAG, "Creating banner ads");
        // One view is shown while the other loads the next ad out of sight, so the old ad stays up
        // until the new one has loaded.
        this.adViews = new MoPubView[2];             
        for (int i = 0; i < this.adViews.length; ++i) {
        	this.adViews[i] = new MoPubView(context);
         	safedk_MoPubView_setLocalExtras_f7305c6e3fcf529c61e6f3dfe5fc6fed(this.adViews[i], mopubExtras);
        	// The index tag is only read for log lines.
        	safedk_MoPubView_setTag_e2f1607cb0819cfc7efa40249424e312(this.adViews[i], i);
        	safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(this.adViews[i], mopubAdUnit);
        	// Nothing shows until the first load succeeds.
        	safedk_MoPubView_setVisibility_574f64a1ce078b20467704a522e0ef08(this.adViews[i], View.GONE);
        	// Auto-refresh is off on both views. This class decides when each refreshes, through
        	// forceRefresh.
        	safedk_MoPubView_setAutorefreshEnabled_9ad42e46908bfce22890973b36d7008c(this.adViews[i], false);
        	
        	// Both views are stacked in this FrameLayout; visibility alone decides which one
        	// shows.
        	if (adViews[i] != null) addView(adViews[i]);
        	safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(this.adViews[i], this);
        }

        // Clear load time statistics
        resetLoadTimes();
        
        // Begin loading the first ad
        loadAd();
    }

    /**
     * Cancel all pending load and view callbacks
     */
    public void cancelPending()
    {
    	// A null token removes every runnable on this handler: the next load, the viewed timer and
    	// any DTB timeout. Statuses are left as they are.
    	handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Stop the MoPub ads and detach them from the container
     */
    public void destroyAds()
    {
    	// Callbacks are removed before the views are destroyed, so no queued load or swap runs
    	// against them.
    	handler.removeCallbacksAndMessages(null);
    	removeAllViews();
        for (MoPubView v: this.adViews) {
        	safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(v);
        }
    }

    /**
     * @return The currently visible MoPubView
     */    
    private MoPubView getVisibleAdView()
    {
        // Valid only once showNextAd has set visibleIndex to 0 or 1.
        return this.adViews[this.visibleIndex];
    }
    
    /**
     * @return The MoPubView currently being loaded
     */
    private MoPubView getLoadingAdView()
    {
        // The loading slot is always the one not shown. Before the first show visibleIndex is -1,
        // so (-1 + 1) % 2 = 0 loads into view 0. After showNextAd sets it to 0, loads go to view
        // 1, then back to 0.
        int loadingIndex = (this.visibleIndex + 1) % 2;
        return this.adViews[loadingIndex];
    }
    
    /**
     * Reset load time statistics
     */
    private void resetLoadTimes()
    {
    	loadTimes = new long[5];
    	loadSampleCount = 0;
    }
    
    /**
     * Add a data point for statistics
     */
    private void recordLoadTime(long loadTime)
    {
    	// Shifts the window one slot toward the end, dropping the entry at index 4.
    	// System.arraycopy handles the overlapping ranges as if through a temporary copy.
    	System.arraycopy(loadTimes, 0, loadTimes, 1, loadTimes.length - 1);
    	loadTimes[0] = loadTime;
    	// Capped at 5, so only the five newest loads weigh in.
    	if (loadSampleCount < loadTimes.length) loadSampleCount += 1;
    }
    
    /**
     * Compute a simple weighted average of the load times, newest weighted most
     * @return The weighted load time
     */
    private long computeWeightedLoadTime() {
    	// Weights run from loadSampleCount for the newest sample down to 1 for the oldest. E.g.
    	// newest-first 1000, 2000, 3000: (3*1000 + 2*2000 + 1*3000) / 6 = 1666, truncated by
    	// integer division.
    	long sum = 0;
    	int weightSum = 0;
    	for (int i = 0; i < loadSampleCount; ++i) {
    		int w = loadSampleCount - i;
    		sum += w * loadTimes[i];
    		weightSum += w;
    	}
    	// Before the first sample weightSum is 0, and the weighted time is 0.
    	return weightSum == 0 ? 0 : (sum / weightSum);
    }

    /**
     * Load the next MoPub banner ad, retrieving the keywords from the Amazon DTB library
     * if available.
     */
    private void loadAd()
    {
    	loadStatus = LoadStatus.LOADING;
    	// Taken before the DTB request, so recorded load times include the DTB wait of up to 7500
    	// ms, and the early start in showNextAd covers it.
    	loadStartTime = System.currentTimeMillis();
		final String identifier = keywordProvider.getIdentifier();
		// With no Amazon size (Amazon disabled in create, or the size wrapper returned null) the
		// MoPub refresh starts at once, with only the identifier as keywords.
		if (adSize == null) {
    		refreshLoadingAd(identifier);
    	} else {
			final long requestStart = System.currentTimeMillis();
			// If the Amazon SDK is disabled this is null. The setSizes and loadAd wrappers then
			// return before using it, so only the timeout starts the refresh.
			DTBAdRequest adLoader = safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a();
			safedk_DTBAdLoader_setSizes_627cb7443558d553b1d4cb358a97fc46(adLoader, new DTBAdSize[]{adSize});
			
			/** Create AdReadyCallback to refresh MoPub view */
	        final AdReadyCallback adReadyCallback = new AdReadyCallback() {
	        		// Whichever of DTB success, DTB failure or the 7500 ms timeout posted after
	        		// loadAd arrives first starts the MoPub refresh. The loaded flag turns the
	        		// later ones into no-ops, so each loadAd call issues one forceRefresh. The
	        		// timeout is not removed on success; when it fires it just finds loaded set.
	        		private boolean loaded = false;

			        @Override
			        public void onReady() {
			        	finishLoad(null);
			        }

			        @Override
			        public void onFailure(AdError adError) {
			        	Log.e(TAG, "DTB banner ad load has failed: "
			        			+ safedk_AdError_getMessage_b2187618ceebc8e0ff89a7fa25736de4(adError));
			        	finishLoad(null);
			        }
			        
			        @Override
			        public void onSuccess(DTBAdResponse response) {
			        	Log.d(TAG, "DTB banner ad load succeeded");
			        	finishLoad(safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(response));
			        }
			        
					private void finishLoad(String dtbKeywords) {
						
						if (!loaded) {
							long delta = System.currentTimeMillis() - requestStart;
				        	Log.d(TAG, "DTB call time: " + delta + " ms");
				            String finalKeywords = identifier;
				            if (dtbKeywords != null) {
				            	// DTB keywords go in front of the identifier, comma-joined:
				            	// "k1,k2" and "id" give "k1,k2,id". A null from the response
				            	// leaves just the identifier.
				            	finalKeywords = dtbKeywords + "," + finalKeywords;
				            }
		            		refreshLoadingAd(finalKeywords);
		            		this.loaded = true;
						}
	            	}						
	        };

			/** Fetch MoPub/Amazon keywords */
			safedk_DTBAdLoader_loadAd_59677ef74371938d033778cc76ab459c(adLoader, adReadyCallback);
			
			/** Schedule the DTB loader to time out */
	    	handler.postDelayed(new Runnable() { public void run() { adReadyCallback.onReady(); } }, 7500);
    	}
    }

	// Handler and Runnable for ad loading
	private Handler handler = new Handler();
	
	/**
	 * Ad loading Runnable posted to the handler to load the next ad
	 */
    private final Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "Banner Ad Load Runnable");
			loadAd();
		}
    };
    
    /**
     * Posted to the handler when a banner ad has been displayed long enough
     */
    private final Runnable viewedRunnable = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "Banner Ad Viewed Runnable");
			viewStatus = ViewStatus.COMPLETED;
			checkAdStatus();
		}
    };

    /**
     * Check if the next ad should be displayed
     */
    private void checkAdStatus() {
		// Called both when a load succeeds and when the viewing period ends, so whichever happens
		// later performs the swap. NONE lets the very first loaded ad show at once. PENDING,
		// LOADING or FAILED keep the current ad up.
		Log.d(TAG, "Checking banner ad status");
		
		Log.d(TAG, "Banner ad loading status: " + loadStatus.toString());
		Log.d(TAG, "Banner ad viewing status: " + viewStatus.toString());
		
		// Show the loaded ad if views are complete
		if ((loadStatus == LoadStatus.SUCCEEDED) && 
			((viewStatus == ViewStatus.COMPLETED) || (viewStatus == ViewStatus.NONE))) {			
			Log.d(TAG, "Banner ad status check passed; showing next banner ad");
			showNextAd();
		} else {
			Log.d(TAG, "Banner ad status check failed");
		}
    }
    
    /**
     * Sets keywords on the hidden view and forces a load. The result arrives in onBannerLoaded or
     * onBannerFailed.
     */
    private void refreshLoadingAd(String keywords)
    {
    	MoPubView adView = getLoadingAdView();
        Log.d(TAG, "Forcing refresh for banner ad view: "
        		+ safedk_MoPubView_getTag_099202f09cbadb98824073dcca847f71(adView));
        safedk_MoPubView_setKeywords_5c4ca3189d32efe9ec14f42d83f8ee54(adView, keywords);
        safedk_MoPubView_forceRefresh_c361986ee91e2b468c506057efbeac99(adView);
        
        // Notify the listener of the refresh request
        listener.onRefreshRequested();
    }
    
    /**
     * Show the loaded ad and hide the other one
     */
    private void showNextAd()
    {
    	// Toggle to next view
    	visibleIndex = (visibleIndex + 1) % 2;
    	
        // Show the newly visible ad
        safedk_MoPubView_setVisibility_574f64a1ce078b20467704a522e0ef08(getVisibleAdView(), View.VISIBLE);
        
        // Hide the other ad
        safedk_MoPubView_setVisibility_574f64a1ce078b20467704a522e0ef08(getLoadingAdView(), View.GONE);
        
        // Notify the listener that the ad has been made visible
        Log.d(TAG, "Showing banner ad view: "
        		+ safedk_MoPubView_getTag_099202f09cbadb98824073dcca847f71(getVisibleAdView()));
        listener.onAdShown(getAdKeywords(getVisibleAdView()));
        
        // Compute a delay time for the next ad, based on historical load difficulty
        long weightedLoadTime = computeWeightedLoadTime();
        Log.d(TAG, "Weighted historical load time: " + weightedLoadTime);
        
        // Get the refresh time from MoPub, if available
        AdViewController adViewController =
        		safedk_MoPubView_getAdViewController_aad320b17f8e392b552195ae8e4ffe36(getVisibleAdView());
        if (adViewController != null) {
        	Integer refreshTimeMillis =
        			safedk_AdViewController_getRefreshTimeMillis_d691c5864b299c992e5392102b206516(adViewController);
        	// A null value keeps the last known refresh time, which starts at 30000 ms.
        	if (refreshTimeMillis != null) this.defaultRefreshMillis = refreshTimeMillis;
        }
        // Apply the override, which also drops the minimum delay
        long refreshDuration = this.defaultRefreshMillis;
        // The next load starts early by the expected load time plus 1000 ms, but not before 15000
        // ms unless an override is set. E.g. refresh 30000 with weighted 2000 gives 27000;
        // weighted 20000 gives 9000, raised to 15000; override 5000 with weighted 2000 gives 2000.
        long minDelay = 15000;
        // Any negative override means none. Zero and up replaces the refresh time.
        if (refreshOverride > -1) {
        	minDelay = 0;
        	refreshDuration = refreshOverride;
        }
        Log.d(TAG, "Refresh time: " + refreshDuration);
        // Subtract the expected load time and a further 1000 ms, keeping at least the minimum delay
        long delay = Math.max(minDelay, refreshDuration - weightedLoadTime - 1000);
        Log.d(TAG, "Delay until next load: " + delay);
        
        // Post a load runnable, and set the status accordingly
        loadStatus = LoadStatus.PENDING;
        handler.postDelayed(loadRunnable, delay);
        
        // Set the view status and post the viewed runnable
        viewStatus = ViewStatus.VIEWING;
        // The swap waits for this runnable, so an ad stays up for at least refreshDuration. With a
        // 10000 ms MoPub refresh and no override, the next load only starts at 15000 ms, and the
        // new ad replaces the old one as soon as it loads.
        handler.postDelayed(viewedRunnable, refreshDuration);
    }
    
    private String getAdKeywords(MoPubView adView)
    {
    	return AppHelper.getAdGroupId(safedk_MoPubView_getAdViewController_aad320b17f8e392b552195ae8e4ffe36(adView));
    }    
    
	/* (non-Javadoc)
	 * @see com.mopub.mobileads.MoPubView.BannerAdListener#onBannerLoaded(com.mopub.mobileads.MoPubView)
	 */
	@Override
	public void onBannerLoaded(MoPubView banner)
	{
	    Log.d(TAG, "onBannerLoaded callback for ad: "
	    		+ safedk_MoPubView_getTag_099202f09cbadb98824073dcca847f71(banner));
		
	    Log.d(TAG, "Auto-refresh enabled: "
	    		+ safedk_MoPubView_getAutorefreshEnabled_5e8f9140734c842c371bf5d1dc830f2a(banner));
	    
        // Update the loading status and reset the failure counter
        this.loadStatus = LoadStatus.SUCCEEDED;
        // A success restarts the retry backoff at 15000 ms.
        this.failureCount = 0;
        
        // Trigger the next banner event
		final long delta = System.currentTimeMillis() - loadStartTime;
		Log.d(TAG, "Banner ad " + safedk_MoPubView_getTag_099202f09cbadb98824073dcca847f71(banner)
				+ " loaded in " + delta);
		// Recorded before checkAdStatus, since showNextAd reads the weighted average and needs at
		// least this sample.
		recordLoadTime(delta);
		// When the swap happens here, listeners get onAdShown before onAdLoaded.
		checkAdStatus();
        
		// Notify any listeners
        listener.onAdLoaded(delta, getAdKeywords(banner));
	}

	/* (non-Javadoc)
	 * @see com.mopub.mobileads.MoPubView.BannerAdListener#onBannerFailed(com.mopub.mobileads.MoPubView, com.mopub.mobileads.MoPubErrorCode)
	 */
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
	{
        Log.d(TAG, "onBannerFailed callback for ad view: "
        		+ safedk_MoPubView_getTag_099202f09cbadb98824073dcca847f71(banner));
        Log.d(TAG, "MoPub error code: " + safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(errorCode));
        
        // Track the banner ad fail
        AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.AD_TRACKING,
        		AnalyticsEvents.Placement.BANNER, AnalyticsEvents.AdProvider.TOP_BANNER, null, null,
        		AnalyticsEvents.Action.FAIL, 1);

        // Schedule a retry, posting the handler message with increasing delay
        final long retryDelay = (long)(15 * 1000 * Math.pow(2, failureCount++));
        
        // The nth consecutive failure, counting from 0, waits 15000 * 2^n ms: 15000, 30000, 60000,
        // 120000. The double-to-long cast saturates at Long.MAX_VALUE instead of wrapping.
        Log.d(TAG, "Retrying in " + retryDelay);
        // FAILED keeps checkAdStatus from swapping. The retry reloads the same hidden view because
        // visibleIndex is unchanged. Failed loads add no load-time sample.
        loadStatus = LoadStatus.FAILED;
        handler.postDelayed(loadRunnable, retryDelay);
        
        // Notify listeners
        listener.onAdFailed(getAdKeywords(banner));
	}

	/* (non-Javadoc)
	 * @see com.mopub.mobileads.MoPubView.BannerAdListener#onBannerExpanded(com.mopub.mobileads.MoPubView)
	 */
	@Override
	public void onBannerExpanded(MoPubView banner){}

	/* (non-Javadoc)
	 * @see com.mopub.mobileads.MoPubView.BannerAdListener#onBannerCollapsed(com.mopub.mobileads.MoPubView)
	 */
	@Override
	public void onBannerCollapsed(MoPubView banner){}

	/* (non-Javadoc)
	 * @see com.mopub.mobileads.MoPubView.BannerAdListener#onBannerClicked(com.mopub.mobileads.MoPubView)
	 */
	@Override
	public void onBannerClicked(MoPubView banner)
	{
		listener.onAdClicked(getAdKeywords(banner));
	}	
	    
	
    /**
     * Return the MoPub ad load default refresh duration, as last pulled from the view controller 
     * if it has been loaded.  If there's an override setting, it will be returned
     * @return The refresh duration to use for banner ads
     */
    public long getAdRefreshDuration() {
    	// The same choice showNextAd makes, but defaultRefreshMillis only updates when an ad is
    	// shown.
    	if (refreshOverride > -1) return refreshOverride;
    	return defaultRefreshMillis;
    }
    
    /**
     * Takes effect at the next showNextAd. Runnables already posted keep their delays.
     */
    public void setAdRefreshDurationOverride(long v) {
    	this.refreshOverride = v;
    }
    
    public long getWeightedAdLoadTime() {
    	return computeWeightedLoadTime();
    }

	/**
	 * onRefreshRequested fires once per forceRefresh issued, retries included.
	 */
	public static interface BannerEventListener
    {
        public void onRefreshRequested();
        public void onAdLoaded(long delta, String keywords);
        public void onAdFailed(String keywords);
        public void onAdShown(String keywords);
        public void onAdClicked(String keywords);
    }

    /**
     * Create a BannerAdView.  This function contains all of the logic for inspecting the 
     * device form factor to determine the correct ad size.
     * @param context the Activity
     * @param amazonEnabled Boolean flag for enabling Amazon HB
     * @param eventParamsProvider Provider of the MoPub extras
     * @param keywordProvider Keyword provider Identifiable
     * @param listener Banner event listener
     * @return The fully initialized BannerAdView object
     */
    public static BannerAdView create(Context context, boolean amazonEnabled, 
    		EventParamsProvider eventParamsProvider, 
    		Identifiable keywordProvider, BannerEventListener listener) 
    {
    	Log.d(TAG, "Creating banner ad");
    	// Create mobile ad based on form factor
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Screen width divided by xdpi / 160, using the physical horizontal dpi: 1600 px at xdpi
        // 320 gives 800, enough for the leaderboard.
        int dpi = Math.round(width / (metrics.xdpi / 160.0f));    
        int adWidth = 320, adHeight = 50;
        
    	// Mobile banner ad unit (standard 320x50 to start)
    	String mopubAdUnit = context.getString(R.string.banner_320x50);
    	
    	// Amazon DTB slot (standard banner to start)
    	String amazonSlotId = context.getString(R.string.amazon_dtb_banner_slot_id);
        TelephonyManager telephonyManager = 
                ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        // No phone radio: the 728x90 leaderboard once the value reaches 728, 600x90 on mid-sized
        // Amazon devices, otherwise the 320x50 default.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        	if (dpi >= 728) {
        		// Set the ad unit to the 728 x 90 leaderboard
            	mopubAdUnit = context.getString(R.string.banner_728x90);
            	amazonSlotId = context.getString(R.string.amazon_dtb_leaderboard_slot_id);
            	adWidth = 728;
            	adHeight = 90;
        	}
        	// 600x90 banner for mid-sized Amazon devices
        	if ((dpi < 728) && (dpi > 533)) {
        		// Amazon devices report "Amazon"; the match ignores case.
        		// Only the size changes here; the MoPub unit and Amazon slot stay the 320x50 ones.
        		if (Build.MANUFACTURER.equalsIgnoreCase("amazon")) {
        			adWidth = 600;
        			adHeight = 90;
        		}
        	}
        }
        
        // Convert the banner size from dp to pixels
        int adWidthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, metrics);
        // applyDimension scales by metrics.density, not the xdpi used above: 320x50 dp at density
        // 2.0 is 640x100 px.
        int adHeightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight, metrics);

        // Amazon ad size for header bidding, if enabled
        DTBAdSize amazonAdSize = null;
    	// A null size makes loadAd skip the Amazon request.
    	if (amazonEnabled) amazonAdSize = safedk_DTBAdSize_init_7410915a1464eaa656a6cb8dc05f9ce5(adWidth, adHeight, amazonSlotId);
    	
    	// The constructor already starts the first load.
    	BannerAdView bannerView = new BannerAdView(context, mopubAdUnit, 
                amazonAdSize, eventParamsProvider.getUserParams(), keywordProvider, listener);
    	
        // These params only take effect once the view is added to a RelativeLayout.
        RelativeLayout.LayoutParams rllp = 
                new RelativeLayout.LayoutParams(adWidthPixels, adHeightPixels);

        // Centers horizontally: a 1080 px screen with a 640 px banner gives 220. A banner wider
        // than the screen gives a negative margin.
        rllp.leftMargin = (width - adWidthPixels) / 2;
        rllp.topMargin = 0;
    	
        bannerView.setLayoutParams(rllp);   
        
    	return bannerView;
    }
    
    

	/**
	 * Each wrapper below logs the call. If the named SDK package is disabled, it returns a
	 * placeholder (null, false, an empty object, or nothing) without using its argument; otherwise
	 * it times the real call.
	 */
	public static String safedk_AdError_getMessage_b2187618ceebc8e0ff89a7fa25736de4(AdError adError) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdError;->getMessage()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        StartTimeStats.getInstance().startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdError;->getMessage()Ljava/lang/String;");
        String message = adError.getMessage();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/AdError;->getMessage()Ljava/lang/String;");
        return message;
    }

	public static Integer safedk_AdViewController_getRefreshTimeMillis_d691c5864b299c992e5392102b206516(AdViewController adViewController) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/AdViewController;->getRefreshTimeMillis()Ljava/lang/Integer;");
        if (!DexBridge.isSDKEnabled("com.mopub")) return (Integer) DexBridge.generateEmptyObject("Ljava/lang/Integer;");
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/AdViewController;->getRefreshTimeMillis()Ljava/lang/Integer;");
        Integer refreshTimeMillis = adViewController.getRefreshTimeMillis();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/AdViewController;->getRefreshTimeMillis()Ljava/lang/Integer;");
        return refreshTimeMillis;
    }

	public static void safedk_DTBAdLoader_loadAd_59677ef74371938d033778cc76ab459c(DTBAdLoader dTBAdLoader, DTBAdCallback dTBAdCallback) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdLoader;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) return;
        StartTimeStats.getInstance().startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdLoader;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        dTBAdLoader.loadAd(dTBAdCallback);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/DTBAdLoader;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
    }

	public static void safedk_DTBAdLoader_setSizes_627cb7443558d553b1d4cb358a97fc46(DTBAdLoader dTBAdLoader, DTBAdSize[] dTBAdSizeArr) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdLoader;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) return;
        StartTimeStats.getInstance().startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdLoader;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
        dTBAdLoader.setSizes(dTBAdSizeArr);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/DTBAdLoader;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
    }

	public static String safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(DTBAdResponse dTBAdResponse) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        StartTimeStats.getInstance().startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
        String moPubKeywords = dTBAdResponse.getMoPubKeywords();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
        return moPubKeywords;
    }

	public static DTBAdRequest safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a() {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) return null;
        StartTimeStats.getInstance().startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        DTBAdRequest dTBAdRequest = new DTBAdRequest();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        return dTBAdRequest;
    }

	public static DTBAdSize safedk_DTBAdSize_init_7410915a1464eaa656a6cb8dc05f9ce5(int i, int i2, String str) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) return null;
        StartTimeStats.getInstance().startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        DTBAdSize dTBAdSize = new DTBAdSize(i, i2, str);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        return dTBAdSize;
    }

	public static String safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(MoPubErrorCode moPubErrorCode) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        String errorCodeText = moPubErrorCode.toString();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        return errorCodeText;
    }

	public static void safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->destroy()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->destroy()V");
        moPubView.destroy();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->destroy()V");
    }

	public static void safedk_MoPubView_forceRefresh_c361986ee91e2b468c506057efbeac99(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->forceRefresh()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->forceRefresh()V");
        moPubView.forceRefresh();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->forceRefresh()V");
    }

	public static AdViewController safedk_MoPubView_getAdViewController_aad320b17f8e392b552195ae8e4ffe36(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->getAdViewController()Lcom/mopub/mobileads/AdViewController;");
        // A null controller leaves the refresh time unchanged in showNextAd and is passed as-is to
        // getAdKeywords.
        if (!DexBridge.isSDKEnabled("com.mopub")) return null;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->getAdViewController()Lcom/mopub/mobileads/AdViewController;");
        AdViewController adViewController = moPubView.getAdViewController();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->getAdViewController()Lcom/mopub/mobileads/AdViewController;");
        return adViewController;
    }

	public static boolean safedk_MoPubView_getAutorefreshEnabled_5e8f9140734c842c371bf5d1dc830f2a(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->getAutorefreshEnabled()Z");
        if (!DexBridge.isSDKEnabled("com.mopub")) return false;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->getAutorefreshEnabled()Z");
        boolean autorefreshEnabled = moPubView.getAutorefreshEnabled();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->getAutorefreshEnabled()Z");
        return autorefreshEnabled;
    }

	public static Object safedk_MoPubView_getTag_099202f09cbadb98824073dcca847f71(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->getTag()Ljava/lang/Object;");
        if (!DexBridge.isSDKEnabled("com.mopub")) return DexBridge.generateEmptyObject("Ljava/lang/Object;");
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->getTag()Ljava/lang/Object;");
        Object tag = moPubView.getTag();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->getTag()Ljava/lang/Object;");
        return tag;
    }

	public static void safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(MoPubView moPubView, String str) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
        moPubView.setAdUnitId(str);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
    }

	public static void safedk_MoPubView_setAutorefreshEnabled_9ad42e46908bfce22890973b36d7008c(MoPubView moPubView, boolean z) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
        moPubView.setAutorefreshEnabled(z);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
    }

	public static void safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(MoPubView moPubView, MoPubView.BannerAdListener bannerAdListener) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
        // When the MoPub SDK is disabled, the listener is not registered on that view.
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
        moPubView.setBannerAdListener(bannerAdListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
    }

	public static void safedk_MoPubView_setKeywords_5c4ca3189d32efe9ec14f42d83f8ee54(MoPubView moPubView, String str) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setKeywords(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setKeywords(Ljava/lang/String;)V");
        moPubView.setKeywords(str);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setKeywords(Ljava/lang/String;)V");
    }

	public static void safedk_MoPubView_setLocalExtras_f7305c6e3fcf529c61e6f3dfe5fc6fed(MoPubView moPubView, Map map) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setLocalExtras(Ljava/util/Map;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setLocalExtras(Ljava/util/Map;)V");
        moPubView.setLocalExtras(map);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setLocalExtras(Ljava/util/Map;)V");
    }

	public static void safedk_MoPubView_setTag_e2f1607cb0819cfc7efa40249424e312(MoPubView moPubView, Object obj) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setTag(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setTag(Ljava/lang/Object;)V");
        moPubView.setTag(obj);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setTag(Ljava/lang/Object;)V");
    }

	public static void safedk_MoPubView_setVisibility_574f64a1ce078b20467704a522e0ef08(MoPubView moPubView, int i) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) return;
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
        moPubView.setVisibility(i);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
    }
}
