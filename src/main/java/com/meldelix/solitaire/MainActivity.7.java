package com.meldelix.solitaire;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import java.util.EnumSet;
import java.util.Locale;

public class MainActivity extends BaseGameActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, CardAnimationListener,
		CardTouchListener, MoPubNative.MoPubNativeNetworkListener {
	private RequestParameters adRequestParams;
	private ViewBinder viewBinder;

	private MoPubNative moPubNative;
	public boolean adDisabled;
	public boolean adAvailable;

	public boolean isMusicOn;

	private boolean isRatingShown;
	public RelativeLayout adContainer;

	// Builds the targeting keywords sent with native ad requests.
	@Override
	public String getIdentifier() {

		Boolean isLarge = false;
		Boolean isMedium = false;
		Boolean isPhone = false;

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int screenwidth = displaymetrics.widthPixels;
		int screenheight = displaymetrics.heightPixels;
		float density = getResources().getDisplayMetrics().density;
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Both dp sizes divide by xdpi/160, not by density; e.g. xdpi 320 turns 720x1280 px into
		// 360x640 dp.
		float dpWidth = screenwidth / (metrics.xdpi / 160f);
		int dpHeight = Math.round(screenheight / (metrics.xdpi / 160f));

		dpWidth = Math.round(dpWidth);

		int pWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 135, getResources()
						.getDisplayMetrics());
		int pLargeAddWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 320, getResources()
						.getDisplayMetrics());
		int pMediumAddWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 132, getResources()
						.getDisplayMetrics());

		// Ceiling is the height in dp minus a tenth (integer division), converted back to px,
		// minus the banner; e.g. 640 dp at density 2.0 gives 576 dp, 1152 px, less bannerHeight.
		int pHeight = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight
						- dpHeight / 10, getResources().getDisplayMetrics())
				- (int) bannerHeight;

		// Both branches apply the same size thresholds; only isPhone differs, and it is true when
		// the device reports no telephony radio.
		if ((((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE))
				.getPhoneType()) == TelephonyManager.PHONE_TYPE_NONE) {
			isPhone = true;
			// Large needs 135+320 dp of px below the ceiling and also sets medium; medium alone
			// needs 135+132 dp. If neither fits, both flags stay false.
			if (pWidth + pLargeAddWidth < pHeight) {
				isLarge = true;
				isMedium = true;
			} else if (pWidth + pMediumAddWidth < pHeight) {
				isLarge = false;
				isMedium = true;
			}
		} else {
			isPhone = false;
			if (pWidth + pLargeAddWidth < pHeight) {
				isLarge = true;
				isMedium = true;
			} else if (pWidth + pMediumAddWidth < pHeight) {
				isLarge = false;
				isMedium = true;
			}
		}

		Log.d("KeyWords Celing: ", "Ceiling: " + pHeight);
		Log.d("KeyWords: ", "IsLarege: " + isLarge + "..iaMedium: " + isMedium);

		// Keywords are comma-separated key:value pairs, built from preference counters read at
		// call time.
		String keywords = "";

		boolean rate = prefs.getBoolean("rateShown", false);
		boolean rateWidget = prefs.getBoolean("didRateWidgetShow", false);
		boolean rateApp = prefs.getBoolean("didRateApp", false);
		int active = prefs.getInt("applicationDidBecomeActiveCount", 0);
		int onload = prefs.getInt("ViewDidLoadCount", 0);
		int win = prefs.getInt("gameWonCount", 0);
		int game = prefs.getInt("gameCount", 0);
		int pol = prefs.getInt("onRateCount", 0);

		if (pol > 999) {
		}

		keywords += "appVerions:" + "3.2.1.0" + ",";
		keywords += "appVersion:" + "3.2.1.0" + ",";
		keywords += "appVersionCode:" + "41" + ",";
		if (rate || rateWidget) {
			// Any parse failure is swallowed, and the rateShownLatestVersion key is then left out.
			try {
				int ratedVersion = Integer.parseInt(prefs.getString(
						"verionRated", "0"));
				int currentVersion = Integer.parseInt("3.2.1.0");
				if (currentVersion > ratedVersion) {
					keywords += "rateShownLatestVersion:NO,";
				} else
					keywords += "rateShownLatestVersion:YES,";
			} catch (Exception ex) {

			}
		}

		keywords += "viewDidLoadCount:" + String.valueOf(onload) + ",";
		keywords += "applicationDidBecomeActiveCount:" + String.valueOf(active)
				+ ",";

		if (onload > 1) {
			keywords += "viewDidLoadGreaterThan1:YES,";
		} else {
			keywords += "viewDidLoadGreaterThan1:NO,";
		}
		if (onload > 3) {
			keywords += "viewDidLoadGreaterThan3:YES,";
		} else {
			keywords += "viewDidLoadGreaterThan3:NO,";
		}
		if (onload > 10) {
			keywords += "viewDidLoadGreaterThan10:YES,";
		} else {
			keywords += "viewDidLoadGreaterThan10:NO,";
		}

		keywords += "LanguageWithCountry:"
				+ java.util.Locale.getDefault().getDisplayName() + ",";
		keywords += "Language:" + java.util.Locale.getDefault().getLanguage()
				+ ",";

		if (win > 0) {
			keywords += "gamesWonGreaterThan0:YES,";
		} else {
			keywords += "gamesWonGreaterThan0:NO,";
		}

		if (win >= 5) {
			keywords += "gamesWonGreaterThan5:YES,";
		} else {
			keywords += "gamesWonGreaterThan5:NO,";
		}

		if (win >= 10) {
			keywords += "gamesWonGreaterThan10:YES,";
		} else {
			keywords += "gamesWonGreaterThan10:NO,";
		}

		if (win >= 100) {
			keywords += "gamesWonGreaterThan100:YES,";
		} else {
			keywords += "gamesWonGreaterThan100:NO,";
		}

		if (game >= 2) {
			keywords += "gamesPlayedGreaterThan2:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan2:NO,";
		}

		if (game > 5) {
			keywords += "gamesPlayedGreaterThan5:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan5:NO,";
		}

		if (game > 10) {
			keywords += "gamesPlayedGreaterThan10:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan10:NO,";
		}

		if (game > 25) {
			keywords += "gamesPlayedGreaterThan25:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan25:NO,";
		}

		if (game > 100) {
			keywords += "gamesPlayedGreaterThan100:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan100:NO,";

		}

		Boolean rateBadReview = prefs.getBoolean("rateBadReview", false);
		Boolean rateReviewConfirm = prefs.getBoolean("rateReviewConfirm", false);
		Boolean rateWithNoReivew = prefs.getBoolean("rateWithNoReivew", false);
		Boolean rateDialogShown = prefs.getBoolean("rateDialogShown", false);
		int rateGiven = prefs.getInt("rateGiven", 0);
		String rateAppVersion = prefs.getString("rateAppVersion", null);

		if (rateBadReview) {
			keywords += "flagBadReview:YES,";
		} else {
			keywords += "flagBadReview:NO,";
		}

		if (rateReviewConfirm) {
			keywords += "flagGoodReviewConfirm:YES,";
		} else {
			keywords += "flagGoodReviewConfirm:NO,";
		}

		if (rateWithNoReivew) {
			keywords += "flagGoodReviewDismiss:YES,";
		} else {
			keywords += "flagGoodReviewDismiss:NO,";
		}

		if (rateDialogShown) {
			keywords += "flagRateShown:YES,";
		} else {
			keywords += "flagRateShown:NO,";
		}

		// Zero or negative counts are both sent as 0.
		if (rateGiven > 0) {
			keywords += "flagRateGiven:" + String.valueOf(rateGiven) + ",";
		} else {
			keywords += "flagRateGiven:" + 0 + ",";
		}

		// The rated version key is only added once a version has been stored.
		if (rateAppVersion != null) {
			keywords += "flagRatedVersion:" + rateAppVersion + ",";
		}

		if (prefs.getBoolean("isDeveloperEnabled", false)) {
			keywords += "isDeveloper:YES,";
		} else {
			keywords += "isDeveloper:NO,";
		}

		keywords += "endofKeywords:YES";

		keywords += adConfig.getKeywords() + ",";

		Log.d("Keywords::: ", keywords);
		return keywords;

	}

	/**
	 * Discards the previous ad container and builds a fresh one, rebuilds both panels, and
	 * requests a native ad only when fitsAdSize(66) passes.
	 */
	public void loadNativeAd() {
		
		
		Log.d("Native Ads", "Create");
		isRatingShown = false;
		if (adContainer != null)
			adContainer.removeAllViews();
		adContainer = new RelativeLayout(this);
		buildMenuPanel();
		buildSidePanel();
		// When the ad does not fit, no request is made, the new container stays empty and the ad,
		// music and rating flags keep their earlier values.
		if (!fitsAdSize(66)) {
			Log.d("Native", "SMALL NATIVE DOES NOT FIT");
		} else {

			// Reset before every request so earlier results do not carry over.
			adAvailable = false;
			adDisabled = false;
			isMusicOn = false;
	
			EnumSet<RequestParameters.NativeAdAsset> desiredAssets = enumSetOf(getTitleAsset(),
					getIconImageAsset(),
					getTextAsset(),
					getMainImageAsset(),
					getCallToActionTextAsset());
			// Keywords are computed once per load, so counters changed later are only sent with
			// the next request.
			adRequestParams = buildRequestParameters(setDesiredAssets(
					setKeywords(newRequestParametersBuilder(), getIdentifier()),
					desiredAssets));

			// This activity is passed as the network listener, so load results come back to its
			// MoPubNativeNetworkListener methods.
			this.moPubNative = newMoPubNative(this, "YOUR_MOPUB_AD_UNIT_ID", this);


			// Every view id bound here must exist in native_ad_layout_large for the renderer to
			// fill it.
			this.viewBinder =  buildViewBinder(
					setPrivacyInformationIconImageId(
	                    setMainImageId(
	                        setCallToActionId(
	                            setTextId(
	                                setIconImageId(
	                                    setTitleId(
	                                        newViewBinderBuilder(com.pelrorex.spiderSolitaireGooglePlay.R.layout.native_ad_layout_large), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_text), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_main_image), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image));

			MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = newStaticNativeAdRenderer(this.viewBinder);
			// The renderer is registered before the request is made, so a response always has a
			// renderer to use.
			registerNativeAdRenderer(this.moPubNative, moPubStaticNativeAdRenderer);


			// Make the request
			makeNativeRequest(this.moPubNative, this.adRequestParams);
		}
	}

}
