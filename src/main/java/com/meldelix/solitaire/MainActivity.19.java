package com.meldelix.solitaire;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tune.Tune;
import com.tune.TuneDeeplinkListener;
import java.util.EnumSet;
import java.util.Map;

/**
 * Implements the listener interfaces for Play Games connection results, card animation and touch,
 * and native ad network results, so this activity can be handed in wherever one of those listeners
 * is needed.
 */
public class MainActivity
	extends BaseActivity
	implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener
{
	// SafeDK wrappers: each logs the call, skips it when the SDK is disabled and measures the time it takes.

	public static HitBuilders.HitBuilder setCampaignParamsFromUrl(HitBuilders.ScreenViewBuilder builderObj, String encodedParams) {
		// The part after "|" is the exact JVM signature of the wrapped call, and the prefix before
		// it tags the log line with its SDK group. This line is logged even when the SDK is
		// disabled and the call is then skipped.
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/HitBuilders$ScreenViewBuilder;->setCampaignParamsFromUrl(Ljava/lang/String;)Lcom/google/android/gms/analytics/HitBuilders$HitBuilder;");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled this returns null instead of a builder, so a caller that
			// chains further builder calls on the result must check for null first.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		// stopMeasure is given only the signature, so it must stay the same string that is passed
		// to startMeasure here.
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/HitBuilders$ScreenViewBuilder;->setCampaignParamsFromUrl(Ljava/lang/String;)Lcom/google/android/gms/analytics/HitBuilders$HitBuilder;");
		// Only the SDK call sits between start and stop. If it throws, stopMeasure is never
		// reached and the exception goes to the caller.
		HitBuilders.HitBuilder result = builderObj.setCampaignParamsFromUrl(encodedParams);
		stats.stopMeasure("Lcom/google/android/gms/analytics/HitBuilders$ScreenViewBuilder;->setCampaignParamsFromUrl(Ljava/lang/String;)Lcom/google/android/gms/analytics/HitBuilders$HitBuilder;");
		return result;
	}
	
	public static Uri getIntentData(Intent intentObj) {
		// The "SafeDK-Special" wrappers for Intent and activity calls have no SDK check and no
		// timing. They only guard against a null Intent.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getData()Landroid/net/Uri;");
		if (intentObj == null) {
			// A null Intent yields the generateEmptyObject result for Uri instead of throwing
			// NullPointerException.
			return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
		}
		return intentObj.getData();
	}
	
	public static String getIntentStringExtra(Intent intentObj, String name) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
		if (intentObj == null) {
			// This guard covers only a null Intent. With a real Intent, a missing extra still
			// gives whatever getStringExtra returns for it.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		return intentObj.getStringExtra(name);
	}
	
	public static boolean hasIntentExtra(Intent intentObj, String name) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->hasExtra(Ljava/lang/String;)Z");
		if (intentObj == null) {
			// A null Intent reads as "extra absent", so callers cannot tell it apart from an
			// Intent without the extra.
			return false;
		}
		return intentObj.hasExtra(name);
	}
	
	public static Intent setIntentData(Intent intentObj, Uri data) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
		if (intentObj == null) {
			// The data is attached to nothing here. The caller gets the generateEmptyObject result
			// in place of its own Intent.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intentObj.setData(data);
	}
	
	public static Intent getLeaderboardIntent(Leaderboards leaderboardsObj, GoogleApiClient googleApiClient, String leaderboardId) {
		Logger.d("PlayGamesServices|SafeDK: Call> Lcom/google/android/gms/games/leaderboard/Leaderboards;->getLeaderboardIntent(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;)Landroid/content/Intent;");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
			// With Play Games disabled this returns the generateEmptyObject result, not null,
			// unlike the MoPub and Tune factories below.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.games",
			"Lcom/google/android/gms/games/leaderboard/Leaderboards;->getLeaderboardIntent(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;)Landroid/content/Intent;");
		Intent leaderboardIntent = leaderboardsObj.getLeaderboardIntent(googleApiClient, leaderboardId);
		stats.stopMeasure("Lcom/google/android/gms/games/leaderboard/Leaderboards;->getLeaderboardIntent(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;)Landroid/content/Intent;");
		return leaderboardIntent;
	}

	public static void 	submitScore(Leaderboards leaderboardsObj, GoogleApiClient googleApiClient, String leaderboardId, long score) {
		Logger.d("PlayGamesServices|SafeDK: Call> Lcom/google/android/gms/games/leaderboard/Leaderboards;->submitScore(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;J)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
			// With Play Games disabled the score is dropped without any signal to the caller.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.games",
			"Lcom/google/android/gms/games/leaderboard/Leaderboards;->submitScore(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;J)V");
		leaderboardsObj.submitScore(googleApiClient, leaderboardId, score);
		stats.stopMeasure("Lcom/google/android/gms/games/leaderboard/Leaderboards;->submitScore(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;J)V");
	}

	public static void startActivityForResult(MainActivity activityObj, Intent intentObj, int requestParameterInt){
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldelix/solitaire/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		// A null Intent launches nothing, so no activity result will arrive for
		// requestParameterInt.
		if (intentObj == null) {
			return;
		}
		activityObj.startActivityForResult(intentObj, requestParameterInt);
	}

	public static void startActivity(MainActivity activityObj, Intent intentObj){
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldelix/solitaire/MainActivity;->startActivity(Landroid/content/Intent;)V");
		// A null Intent is ignored and no activity is started.
		if (intentObj == null) {
			return;
		}
		activityObj.startActivity(intentObj);
	}
	
	public static void destroy(MoPubNative moPubNativeObj){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;->destroy()V");
		// With MoPub disabled the native ad object is left undestroyed by this call.
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/MoPubNative;->destroy()V");
		moPubNativeObj.destroy();
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;->destroy()V");
	}
	
	public static MoPubNative createMoPubNative(final Context context, final String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/mopub/nativeads/MoPubNative$MoPubNativeNetworkListener;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// Returns null when MoPub is disabled. The other MoPub wrappers dereference their
			// object only after the same check passes, so handing this null on does not throw in
			// them while the SDK stays disabled.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubNative;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/mopub/nativeads/MoPubNative$MoPubNativeNetworkListener;)V");
		MoPubNative moPubNative = new MoPubNative(context, adUnitId, listener);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/mopub/nativeads/MoPubNative$MoPubNativeNetworkListener;)V");
		return moPubNative;
	}
	
	public static void makeRequest(MoPubNative moPubNativeObj, RequestParameters requestParameters){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;->makeRequest(Lcom/mopub/nativeads/RequestParameters;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubNative;->makeRequest(Lcom/mopub/nativeads/RequestParameters;)V");
		moPubNativeObj.makeRequest(requestParameters);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;->makeRequest(Lcom/mopub/nativeads/RequestParameters;)V");
	}
	
	public static void registerAdRenderer(MoPubNative moPubNativeObj, MoPubAdRenderer moPubAdRendererInstance){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;->registerAdRenderer(Lcom/mopub/nativeads/MoPubAdRenderer;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubNative;->registerAdRenderer(Lcom/mopub/nativeads/MoPubAdRenderer;)V");
		moPubNativeObj.registerAdRenderer(moPubAdRendererInstance);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;->registerAdRenderer(Lcom/mopub/nativeads/MoPubAdRenderer;)V");
	}
	
	public static MoPubStaticNativeAdRenderer createStaticNativeAdRenderer(ViewBinder viewBinderInstance) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubStaticNativeAdRenderer;-><init>(Lcom/mopub/nativeads/ViewBinder;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// A null renderer from here reaches registerAdRenderer only while MoPub is disabled,
			// and that wrapper returns before using it.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubStaticNativeAdRenderer;-><init>(Lcom/mopub/nativeads/ViewBinder;)V");
		MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(viewBinderInstance);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubStaticNativeAdRenderer;-><init>(Lcom/mopub/nativeads/ViewBinder;)V");
		return renderer;
	}
	
	public static void setMoPubNativeEventListener(NativeAd nativeAdObj, NativeAd.MoPubNativeEventListener moPubNativeEventListener) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeAd;->setMoPubNativeEventListener(Lcom/mopub/nativeads/NativeAd$MoPubNativeEventListener;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/NativeAd;->setMoPubNativeEventListener(Lcom/mopub/nativeads/NativeAd$MoPubNativeEventListener;)V");
		nativeAdObj.setMoPubNativeEventListener(moPubNativeEventListener);
		stats.stopMeasure("Lcom/mopub/nativeads/NativeAd;->setMoPubNativeEventListener(Lcom/mopub/nativeads/NativeAd$MoPubNativeEventListener;)V");
	}
	
	public static String errorCodeToString(NativeErrorCode nativeErrorCode){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeErrorCode;->toString()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// Unlike the MoPub builders, this returns the generateEmptyObject string rather than
			// null when the SDK is disabled.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/NativeErrorCode;->toString()Ljava/lang/String;");
		String text = nativeErrorCode.toString();
		stats.stopMeasure("Lcom/mopub/nativeads/NativeErrorCode;->toString()Ljava/lang/String;");
		return text;
	}
	
	public static RequestParameters buildRequestParameters(RequestParameters.Builder builderObj){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;->build()Lcom/mopub/nativeads/RequestParameters;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// A disabled SDK gives null parameters, and makeRequest returns early under the same
			// check before using them.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/RequestParameters$Builder;->build()Lcom/mopub/nativeads/RequestParameters;");
		RequestParameters parameters = builderObj.build();
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;->build()Lcom/mopub/nativeads/RequestParameters;");
		return parameters;
	}
	
	public static RequestParameters.Builder 	setDesiredAssets(RequestParameters.Builder builderObj, EnumSet desiredAssets) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;->desiredAssets(Ljava/util/EnumSet;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// Returns null rather than the builder when MoPub is disabled, so chained builder
			// calls on the result must check for null first.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/RequestParameters$Builder;->desiredAssets(Ljava/util/EnumSet;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		RequestParameters.Builder builder = builderObj.desiredAssets(desiredAssets);
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;->desiredAssets(Ljava/util/EnumSet;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		return builder;
	}
	
	public static RequestParameters.Builder createRequestParametersBuilder() {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// The builder chain (setKeywords, setDesiredAssets, buildRequestParameters) checks the
			// same flag at every step, so a null from here is never dereferenced while MoPub stays
			// disabled.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/RequestParameters$Builder;-><init>()V");
		RequestParameters.Builder builder = new RequestParameters.Builder();
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;-><init>()V");
		return builder;
	}
	
	public static RequestParameters.Builder setKeywords(RequestParameters.Builder builderObj, String keywords) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;->keywords(Ljava/lang/String;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/RequestParameters$Builder;->keywords(Ljava/lang/String;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		RequestParameters.Builder builder = builderObj.keywords(keywords);
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;->keywords(Ljava/lang/String;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		return builder;
	}
	
	public static void enableAdvertisingIdCollection(Tracker trackerObj, boolean enabled){
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/Tracker;->enableAdvertisingIdCollection(Z)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled, the advertising ID setting on the tracker is left
			// unchanged.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/Tracker;->enableAdvertisingIdCollection(Z)V");
		trackerObj.enableAdvertisingIdCollection(enabled);
		stats.stopMeasure("Lcom/google/android/gms/analytics/Tracker;->enableAdvertisingIdCollection(Z)V");
	}
	
	public static void send(Tracker trackerObj, Map params){
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/Tracker;->send(Ljava/util/Map;)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled the hit in params is dropped and not queued.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/Tracker;->send(Ljava/util/Map;)V");
		trackerObj.send(params);
		stats.stopMeasure("Lcom/google/android/gms/analytics/Tracker;->send(Ljava/util/Map;)V");
	}
	
	public static void	setScreenName(Tracker trackerObj, String name) {
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/Tracker;->setScreenName(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled the screen name is not set, so later hits go out without it
			// only if the SDK is later enabled.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/Tracker;->setScreenName(Ljava/lang/String;)V");
		trackerObj.setScreenName(name);
		stats.stopMeasure("Lcom/google/android/gms/analytics/Tracker;->setScreenName(Ljava/lang/String;)V");
	}
	
	public static void	checkForDeferredDeeplink(Tune tuneObj, TuneDeeplinkListener listener) {
		Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->checkForDeferredDeeplink(Lcom/tune/TuneDeeplinkListener;)V");
		if (!DexBridge.isSDKEnabled("com.tune")) {
			// With Tune disabled the listener is never registered, so none of its callbacks will
			// fire.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tune", "Lcom/tune/Tune;->checkForDeferredDeeplink(Lcom/tune/TuneDeeplinkListener;)V");
		tuneObj.checkForDeferredDeeplink(listener);
		stats.stopMeasure("Lcom/tune/Tune;->checkForDeferredDeeplink(Lcom/tune/TuneDeeplinkListener;)V");
	}
	
	public static Tune getTuneInstance() {
		Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->getInstance()Lcom/tune/Tune;");
		if (!DexBridge.isSDKEnabled("com.tune")) {
			// Returns null when Tune is disabled. getMatId and checkForDeferredDeeplink
			// dereference the instance only after the same check passes.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tune", "Lcom/tune/Tune;->getInstance()Lcom/tune/Tune;");
		Tune tune = Tune.getInstance();
		stats.stopMeasure("Lcom/tune/Tune;->getInstance()Lcom/tune/Tune;");
		return tune;
	}
	
	public static String getMatId(Tune tuneObj){
		Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->getMatId()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.tune")) {
			// With Tune disabled this returns the generateEmptyObject string rather than null.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tune", "Lcom/tune/Tune;->getMatId()Ljava/lang/String;");
		String matId = tuneObj.getMatId();
		stats.stopMeasure("Lcom/tune/Tune;->getMatId()Ljava/lang/String;");
		return matId;
	}
}
