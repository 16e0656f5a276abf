package com.meldelix.solitaire;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tune.Tune;

/**
 * The activity takes Play Games connection callbacks, card animation and touch events, and native
 * ad network results. The static wrappers below take the object to act on as a parameter, so they
 * hold no state of their own.
 */
public class MainActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, CardAnimationListener,
        CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

    // SDK calls below only run when SafeDK has the SDK enabled, and are timed by StartTimeStats.

    public static void tuneMeasureSession(Tune tune) {
        // The call is logged before the enabled check, so it shows up in the log even when it is
        // then skipped.
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->measureSession()V");
        if (!DexBridge.isSDKEnabled("com.tune")) {
            // When Tune is disabled the call is a no-op and the caller is not told that it was
            // skipped.
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // The descriptor passed to startMeasure must be the exact string later passed to
        // stopMeasure, because that string is the only argument the two calls share. The first
        // argument is the same package key checked by isSDKEnabled.
        instance.startMeasure("com.tune", "Lcom/tune/Tune;->measureSession()V");
        // If this call throws, the exception propagates and stopMeasure is not reached.
        tune.measureSession();
        instance.stopMeasure("Lcom/tune/Tune;->measureSession()V");
    }

    public static void tuneSetExistingUser(Tune tune, boolean existingUser) {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->setExistingUser(Z)V");
        if (!DexBridge.isSDKEnabled("com.tune")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tune", "Lcom/tune/Tune;->setExistingUser(Z)V");
        tune.setExistingUser(existingUser);
        instance.stopMeasure("Lcom/tune/Tune;->setExistingUser(Z)V");
    }

    public static void tuneSetReferralSources(Tune tune, Activity activity) {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->setReferralSources(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.tune")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tune", "Lcom/tune/Tune;->setReferralSources(Landroid/app/Activity;)V");
        tune.setReferralSources(activity);
        instance.stopMeasure("Lcom/tune/Tune;->setReferralSources(Landroid/app/Activity;)V");
    }

    public static ViewBinder viewBinderBuild(ViewBinder.Builder builder) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->build()Lcom/mopub/nativeads/ViewBinder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            // When MoPub is disabled, every builder wrapper returns null instead of a builder.
            // Each wrapper checks the gate before touching its builder argument, so a null passed
            // down a chain is not dereferenced while MoPub stays disabled. The final ViewBinder is
            // then null, and callers must check for that.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->build()Lcom/mopub/nativeads/ViewBinder;");
        ViewBinder binder = builder.build();
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->build()Lcom/mopub/nativeads/ViewBinder;");
        return binder;
    }

    public static ViewBinder.Builder viewBinderCallToActionId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->callToActionId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->callToActionId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.callToActionId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->callToActionId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderIconImageId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->iconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->iconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.iconImageId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->iconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder newViewBinderBuilder(int layoutId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;-><init>(I)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/ViewBinder$Builder;-><init>(I)V");
        // The constructor is gated too, so a builder is only created when MoPub is enabled.
        ViewBinder.Builder builder = new ViewBinder.Builder(layoutId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;-><init>(I)V");
        return builder;
    }

    public static ViewBinder.Builder viewBinderMainImageId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->mainImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->mainImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.mainImageId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->mainImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderPrivacyInformationIconImageId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->privacyInformationIconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->privacyInformationIconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.privacyInformationIconImageId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->privacyInformationIconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderTextId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->textId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->textId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.textId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->textId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderTitleId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->titleId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->titleId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.titleId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->titleId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static void fetchDeferredAppLinkData(Context context, AppLinkData.CompletionHandler handler) {
        // The logged and measured descriptor does not spell out
        // AppLinkData.fetchDeferredAppLinkData. What pairs the two measure calls is only that
        // startMeasure and stopMeasure receive the same string.
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/applinks/a;->a(Landroid/content/Context;Lcom/facebook/applinks/a$a;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook",
                "Lcom/facebook/applinks/a;->a(Landroid/content/Context;Lcom/facebook/applinks/a$a;)V");
        // The handler is passed straight through. When Facebook is disabled it is never invoked,
        // so code waiting on it gets no callback.
        AppLinkData.fetchDeferredAppLinkData(context, handler);
        instance.stopMeasure("Lcom/facebook/applinks/a;->a(Landroid/content/Context;Lcom/facebook/applinks/a$a;)V");
    }

    public static void logAppEvent(AppEventsLogger logger, String eventName, Bundle parameters) {
        // As above, the descriptor here does not name logEvent. It must still match between
        // startMeasure and stopMeasure.
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/appevents/g;->a(Ljava/lang/String;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/appevents/g;->a(Ljava/lang/String;Landroid/os/Bundle;)V");
        // The event name and parameters are passed through unchanged. A disabled Facebook SDK
        // drops the event silently.
        logger.logEvent(eventName, parameters);
        instance.stopMeasure("Lcom/facebook/appevents/g;->a(Ljava/lang/String;Landroid/os/Bundle;)V");
    }

    public static Achievements getGamesAchievements() {
        Logger.d("PlayGamesServices|SafeDK: SField> Lcom/google/android/gms/games/Games;->Achievements:Lcom/google/android/gms/games/achievement/Achievements;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
            // Unlike the Scope getter, this getter returns null when Play Games is disabled, and
            // so does the Leaderboards getter. Callers must handle null before using either.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.games",
                "Lcom/google/android/gms/games/Games;->Achievements:Lcom/google/android/gms/games/achievement/Achievements;");
        // Reading a static field is gated and timed the same way as a method call.
        Achievements achievements = Games.Achievements;
        instance.stopMeasure("Lcom/google/android/gms/games/Games;->Achievements:Lcom/google/android/gms/games/achievement/Achievements;");
        return achievements;
    }

    public static Leaderboards getGamesLeaderboards() {
        Logger.d("PlayGamesServices|SafeDK: SField> Lcom/google/android/gms/games/Games;->Leaderboards:Lcom/google/android/gms/games/leaderboard/Leaderboards;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.games",
                "Lcom/google/android/gms/games/Games;->Leaderboards:Lcom/google/android/gms/games/leaderboard/Leaderboards;");
        Leaderboards leaderboards = Games.Leaderboards;
        instance.stopMeasure("Lcom/google/android/gms/games/Games;->Leaderboards:Lcom/google/android/gms/games/leaderboard/Leaderboards;");
        return leaderboards;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetCallToActionText() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->CALL_TO_ACTION_TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            // Unlike the builder wrappers, the asset getters do not return null when MoPub is
            // disabled. They return the object made by DexBridge.generateEmptyObject for the
            // NativeAdAsset type.
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->CALL_TO_ACTION_TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->CALL_TO_ACTION_TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetIconImage() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->ICON_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->ICON_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.ICON_IMAGE;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->ICON_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetMainImage() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->MAIN_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->MAIN_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.MAIN_IMAGE;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->MAIN_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetText() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.TEXT;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetTitle() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TITLE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TITLE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.TITLE;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TITLE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static Scope getGamesScope() {
        Logger.d("PlayGamesServices|SafeDK: SField> Lcom/google/android/gms/games/Games;->SCOPE_GAMES:Lcom/google/android/gms/common/api/Scope;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
            // When Play Games is disabled, the result is the object from
            // DexBridge.generateEmptyObject for the Scope type, not null.
            return (Scope) DexBridge.generateEmptyObject("Lcom/google/android/gms/common/api/Scope;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.games",
                "Lcom/google/android/gms/games/Games;->SCOPE_GAMES:Lcom/google/android/gms/common/api/Scope;");
        Scope scope = Games.SCOPE_GAMES;
        instance.stopMeasure("Lcom/google/android/gms/games/Games;->SCOPE_GAMES:Lcom/google/android/gms/common/api/Scope;");
        return scope;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/meldelix/solitaire/MainActivity;->onCreate(Landroid/os/Bundle;)V");
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
        // Launching is set to true before originalOnCreate runs, so StartTimeStats counts all work
        // done during creation as part of the launch.
        originalOnCreate(this, bundle);
    }

    @Override
    public void onDestroy() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/meldelix/solitaire/MainActivity;->onDestroy()V");
        originalOnDestroy(this);
        // Clearing the flag here as well covers an activity destroyed before it ever starts, which
        // would otherwise leave launching set to true.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    @Override
    protected void onStart() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/meldelix/solitaire/MainActivity;->onStart()V");
        originalOnStart(this);
        // Launching is cleared only after originalOnStart returns, so the measured launch runs
        // from creation through the first start.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    private void superOnCreate(Bundle bundle) {
        // A super call can only be written inside this class's own instance methods. These private
        // helpers let the code behind originalOnCreate, originalOnStart and originalOnDestroy run
        // BaseGameActivity's version of each lifecycle method.
        super.onCreate(bundle);
    }

    private void superOnStart() {
        super.onStart();
    }

    private void superOnDestroy() {
        super.onDestroy();
    }
}
