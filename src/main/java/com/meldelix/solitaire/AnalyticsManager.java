/*
 * Sets up the app's crash reporting and analytics SDKs (Crashlytics with Answers, Flurry, Tune,
 * Adjust) and creates the object kept in facebookLogger, all once, when the AnalyticsManager
 * singleton is first requested. The private constructor takes the application from
 * PelrorexApplication and runs each init step in a fixed order. Every SDK call goes through a
 * static wrapper that logs the call, skips it when SafeDK reports that SDK package disabled, and
 * otherwise times it with StartTimeStats. Wrappers that build objects return null or an empty
 * placeholder when skipped, and the later wrappers for the same package repeat the same check
 * before using those objects. Adjust setup also reads and writes StoredPrefs, so the legacy
 * default tracker decision is made only until a flag is saved.
 */
package com.meldelix.solitaire;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.appevents.g;
import com.flurry.android.FlurryAgent;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.tune.Tune;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;
import com.meldelix.auth.AuthSession;

public class AnalyticsManager {

    /**
     * Stays null until the first getInstance call, and creating it runs every SDK init step in the
     * constructor.
     */
    private static AnalyticsManager instance = null;

    /**
     * Never reassigned in the shown code, so it stays false: Adjust gets the "production"
     * environment, the WARN log level and the production legacy tracker, and Flurry is built with
     * logging off.
     */
    private boolean sandbox = false;

    /**
     * Holds the result of safeCreateFacebookLogger, which is null when the com.facebook SDK is
     * disabled; getFacebookLogger hands it out unchanged, so callers must handle null.
     */
    private g facebookLogger;

    /**
     * Creates the manager, and with it every SDK init, on the first call only; later calls return
     * the stored instance without touching any SDK.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }

        return instance;
    }

    /**
     * Init order is Crashlytics, Flurry, Tune, Adjust, then the Facebook object; each step uses
     * the application returned by PelrorexApplication.getInstance() as its context, so resources
     * and preferences come from the application.
     */
    private AnalyticsManager() {
        BaseSolitaireApplication baseSolitaireApplication = PelrorexApplication.getInstance();

        initCrashlytics(baseSolitaireApplication);
        initFlurry(baseSolitaireApplication);
        initTune(baseSolitaireApplication);

        initAdjust(baseSolitaireApplication);

        facebookLogger = safeCreateFacebookLogger(baseSolitaireApplication);
    }

    private void initCrashlytics(Context applicationContext) {
        // Passes the Crashlytics and Answers kits to SpecialsBridge.fabricWith; either kit is null
        // when com.crashlytics is disabled, because both factory wrappers return null in that
        // case.
        SpecialsBridge.fabricWith(applicationContext, safeNewCrashlytics(), safeNewAnswers());
    }

    private void initFlurry(Context applicationContext) {
        // Runs the chain new Builder, then withLogEnabled(sandbox), then build(context, key); when
        // com.flurry is disabled the first two wrappers return null and safeFlurryBuild returns
        // early on the same check, so the null builder is never dereferenced inside these
        // wrappers.
        safeFlurryBuild(safeFlurryWithLogEnabled(safeNewFlurryBuilder(), sandbox),
                applicationContext, applicationContext.getString(R.string.flurry_tracking_id));
    }

    private void initTune(Application application) {
        // The Tune object returned by init is not kept; after init, only the lifecycle callbacks
        // below are wired to the application.
        safeTuneInit(application, application.getString(R.string.tune_advertiser_id), application.getString(R.string.tune_conversion_key));
        TuneActivityLifecycleCallbacks callbacks = safeNewTuneLifecycleCallbacks();
        // safeNewTuneLifecycleCallbacks returns null when com.tune is disabled, so registration is
        // skipped instead of passing null to registerActivityLifecycleCallbacks.
        if (callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    private void initAdjust(Context applicationContext) {
        // The same flag picks three values together. With sandbox false this yields "production",
        // WARN and the adjust_legacy_tracker_production string; with true it would yield
        // "sandbox", VERBOSE and the sandbox tracker string.
        String environment = sandbox ? "sandbox" : "production";
        LogLevel logLevel = sandbox ? safeLogLevelVerbose() : safeLogLevelWarn();
        String legacyTracker = applicationContext.getString(sandbox ? R.string.adjust_legacy_tracker_sandbox
                : R.string.adjust_legacy_tracker_production);

        // config is null when com.adjust is disabled; each following Adjust wrapper checks the
        // same package first and returns before touching it, so no setter runs on null.
        AdjustConfig config = safeNewAdjustConfig(applicationContext, applicationContext.getString(R.string.adjust_app_token), environment);
        safeSetLogLevel(config, logLevel);
        safeSetOnEventTrackingSucceededListener(config, new AdjustTracker.EventTrackingListener(applicationContext));
        safeSetOnAttributionChangedListener(config, new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Only logs the tracker token at debug level; the attribution itself is not stored
                // or passed anywhere else.
                Log.d("Adjust", "User attributed to tracker: " + safeGetTrackerToken(attribution));
            }

            // Reads attribution.trackerToken behind the same enable check; when com.adjust is
            // disabled it returns DexBridge's empty String placeholder and leaves attribution
            // unread.
            private String safeGetTrackerToken(AdjustAttribution attribution) {
                Logger.d("Adjust|SafeDK: Field> Lcom/adjust/sdk/AdjustAttribution;->trackerToken:Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.adjust")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.adjust",
                        "Lcom/adjust/sdk/AdjustAttribution;->trackerToken:Ljava/lang/String;");
                String trackerToken = attribution.trackerToken;
                stats.stopMeasure("Lcom/adjust/sdk/AdjustAttribution;->trackerToken:Ljava/lang/String;");
                return trackerToken;
            }
        });

        // Runs only while the adjustAttributed flag is unsaved, and the flag is written true at
        // the end of the block whatever the inner checks decide. Example: gameCount 5, no flag and
        // a non-empty legacy tracker set the default tracker; a fresh install with gameCount 0
        // sets none yet still saves the flag, so later launches never revisit the choice.
        if (!isAdjustAttributed(applicationContext)) {
            // This if has no braces, so the putBoolean below belongs to the outer block, not to
            // this check.
            if (hasGameHistory(applicationContext))
                if (!legacyTracker.isEmpty()) {
                    // Applied before safeAdjustOnCreate, so the tracker is part of the config
                    // Adjust is started with.
                    safeSetDefaultTracker(config, legacyTracker);
                }

            StoredPrefs.putBoolean(applicationContext, "adjustAttributed", true);
        }

        // Every setter above targets config, so onCreate has to come after them; the ZID session
        // parameter is added only once Adjust has been started with that config.
        safeAdjustOnCreate(config);
        // Uses the key "ZID" with AuthSession's zid turned into text by String.valueOf.
        safeAddSessionCallbackParameter("ZID", String.valueOf(AuthSession.getInstance().getZid()));
    }

    private boolean isAdjustAttributed(Context context) {
        // Defaults to false, so a missing preference counts as not yet attributed and lets
        // initAdjust run its one-time block.
        return StoredPrefs.getBoolean(context, "adjustAttributed", false);
    }

    private boolean hasGameHistory(Context context) {
        // A missing or zero gameCount means no history; any positive count, such as 1, means the
        // player has finished at least one recorded game and qualifies for the legacy tracker.
        return StoredPrefs.getInt(context, "gameCount", 0) > 0;
    }

    public g getFacebookLogger() {
        return facebookLogger;
    }

    // SDK calls go through these wrappers so they are skipped while SafeDK has the SDK disabled.

    public static AdjustConfig safeNewAdjustConfig(Context context, String appToken, String environment) {
        // Every wrapper below follows one pattern: log the SDK signature, return early (null,
        // nothing, or an empty placeholder) when isSDKEnabled is false for its package, and
        // otherwise bracket the real call with startMeasure and stopMeasure keyed by the same
        // signature string.
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustConfig;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust",
                "Lcom/adjust/sdk/AdjustConfig;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        stats.stopMeasure("Lcom/adjust/sdk/AdjustConfig;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
        return config;
    }

    public static void safeSetDefaultTracker(AdjustConfig config, String tracker) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustConfig;->setDefaultTracker(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust", "Lcom/adjust/sdk/AdjustConfig;->setDefaultTracker(Ljava/lang/String;)V");
        // Reached only from initAdjust, when no flag was saved yet, game history exists and the
        // legacy tracker string is non-empty.
        config.setDefaultTracker(tracker);
        stats.stopMeasure("Lcom/adjust/sdk/AdjustConfig;->setDefaultTracker(Ljava/lang/String;)V");
    }

    public static void safeSetLogLevel(AdjustConfig config, LogLevel logLevel) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustConfig;->setLogLevel(Lcom/adjust/sdk/LogLevel;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust", "Lcom/adjust/sdk/AdjustConfig;->setLogLevel(Lcom/adjust/sdk/LogLevel;)V");
        config.setLogLevel(logLevel);
        stats.stopMeasure("Lcom/adjust/sdk/AdjustConfig;->setLogLevel(Lcom/adjust/sdk/LogLevel;)V");
    }

    public static void safeSetOnAttributionChangedListener(AdjustConfig config,
            OnAttributionChangedListener listener) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustConfig;->setOnAttributionChangedListener(Lcom/adjust/sdk/OnAttributionChangedListener;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust",
                "Lcom/adjust/sdk/AdjustConfig;->setOnAttributionChangedListener(Lcom/adjust/sdk/OnAttributionChangedListener;)V");
        config.setOnAttributionChangedListener(listener);
        stats.stopMeasure("Lcom/adjust/sdk/AdjustConfig;->setOnAttributionChangedListener(Lcom/adjust/sdk/OnAttributionChangedListener;)V");
    }

    public static void safeSetOnEventTrackingSucceededListener(AdjustConfig config,
            OnEventTrackingSucceededListener listener) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustConfig;->setOnEventTrackingSucceededListener(Lcom/adjust/sdk/OnEventTrackingSucceededListener;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust",
                "Lcom/adjust/sdk/AdjustConfig;->setOnEventTrackingSucceededListener(Lcom/adjust/sdk/OnEventTrackingSucceededListener;)V");
        config.setOnEventTrackingSucceededListener(listener);
        stats.stopMeasure("Lcom/adjust/sdk/AdjustConfig;->setOnEventTrackingSucceededListener(Lcom/adjust/sdk/OnEventTrackingSucceededListener;)V");
    }

    public static void safeAddSessionCallbackParameter(String key, String value) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/Adjust;->addSessionCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust",
                "Lcom/adjust/sdk/Adjust;->addSessionCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
        // Static on Adjust, so it needs no config argument and works independently of the config
        // built earlier.
        Adjust.addSessionCallbackParameter(key, value);
        stats.stopMeasure("Lcom/adjust/sdk/Adjust;->addSessionCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
    }

    public static void safeAdjustOnCreate(AdjustConfig config) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/Adjust;->onCreate(Lcom/adjust/sdk/AdjustConfig;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust", "Lcom/adjust/sdk/Adjust;->onCreate(Lcom/adjust/sdk/AdjustConfig;)V");
        Adjust.onCreate(config);
        stats.stopMeasure("Lcom/adjust/sdk/Adjust;->onCreate(Lcom/adjust/sdk/AdjustConfig;)V");
    }

    public static Answers safeNewAnswers() {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/answers/Answers;-><init>()V");
        // When disabled this null becomes the Answers argument to SpecialsBridge.fabricWith in
        // initCrashlytics.
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/answers/Answers;-><init>()V");
        Answers answers = new Answers();
        stats.stopMeasure("Lcom/crashlytics/android/answers/Answers;-><init>()V");
        return answers;
    }

    public static Crashlytics safeNewCrashlytics() {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;-><init>()V");
        Crashlytics crashlytics = new Crashlytics();
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;-><init>()V");
        return crashlytics;
    }

    public static void safeFlurryBuild(FlurryAgent.Builder builder, Context context, String apiKey) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/FlurryAgent$Builder;->build(Landroid/content/Context;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.flurry",
                "Lcom/flurry/android/FlurryAgent$Builder;->build(Landroid/content/Context;Ljava/lang/String;)V");
        builder.build(context, apiKey);
        stats.stopMeasure("Lcom/flurry/android/FlurryAgent$Builder;->build(Landroid/content/Context;Ljava/lang/String;)V");
    }

    public static FlurryAgent.Builder safeNewFlurryBuilder() {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/FlurryAgent$Builder;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.flurry", "Lcom/flurry/android/FlurryAgent$Builder;-><init>()V");
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        stats.stopMeasure("Lcom/flurry/android/FlurryAgent$Builder;-><init>()V");
        return builder;
    }

    public static FlurryAgent.Builder safeFlurryWithLogEnabled(FlurryAgent.Builder builder, boolean logEnabled) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/FlurryAgent$Builder;->withLogEnabled(Z)Lcom/flurry/android/FlurryAgent$Builder;");
        // Returns null, not the given builder, when disabled, so the Flurry chain carries null on
        // to safeFlurryBuild, which then returns on its own check.
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.flurry",
                "Lcom/flurry/android/FlurryAgent$Builder;->withLogEnabled(Z)Lcom/flurry/android/FlurryAgent$Builder;");
        FlurryAgent.Builder result = builder.withLogEnabled(logEnabled);
        stats.stopMeasure("Lcom/flurry/android/FlurryAgent$Builder;->withLogEnabled(Z)Lcom/flurry/android/FlurryAgent$Builder;");
        return result;
    }

    public static TuneActivityLifecycleCallbacks safeNewTuneLifecycleCallbacks() {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/ma/application/TuneActivityLifecycleCallbacks;-><init>()V");
        // The null returned here when com.tune is disabled is what the null check in initTune
        // guards against.
        if (!DexBridge.isSDKEnabled("com.tune")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tune", "Lcom/tune/ma/application/TuneActivityLifecycleCallbacks;-><init>()V");
        TuneActivityLifecycleCallbacks callbacks = new TuneActivityLifecycleCallbacks();
        stats.stopMeasure("Lcom/tune/ma/application/TuneActivityLifecycleCallbacks;-><init>()V");
        return callbacks;
    }

    public static Tune safeTuneInit(Context context, String advertiserId, String conversionKey) {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->init(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Lcom/tune/Tune;");
        // Returns the Tune object from init, though initTune discards it.
        if (!DexBridge.isSDKEnabled("com.tune")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tune",
                "Lcom/tune/Tune;->init(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Lcom/tune/Tune;");
        Tune tune = Tune.init(context, advertiserId, conversionKey);
        stats.stopMeasure("Lcom/tune/Tune;->init(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Lcom/tune/Tune;");
        return tune;
    }

    public static g safeCreateFacebookLogger(Context context) {
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/appevents/g;->a(Landroid/content/Context;)Lcom/facebook/appevents/g;");
        // Returns null when com.facebook is disabled, and that null becomes the stored
        // facebookLogger value.
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.facebook",
                "Lcom/facebook/appevents/g;->a(Landroid/content/Context;)Lcom/facebook/appevents/g;");
        g logger = g.a(context);
        stats.stopMeasure("Lcom/facebook/appevents/g;->a(Landroid/content/Context;)Lcom/facebook/appevents/g;");
        return logger;
    }

    public static LogLevel safeLogLevelVerbose() {
        Logger.d("Adjust|SafeDK: SField> Lcom/adjust/sdk/LogLevel;->VERBOSE:Lcom/adjust/sdk/LogLevel;");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            // Unlike the object factories, the LogLevel getters return DexBridge's empty
            // placeholder cast to LogLevel instead of null when disabled; safeSetLogLevel then
            // returns early for the same package, so the placeholder is not applied.
            return (LogLevel) DexBridge.generateEmptyObject("Lcom/adjust/sdk/LogLevel;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust", "Lcom/adjust/sdk/LogLevel;->VERBOSE:Lcom/adjust/sdk/LogLevel;");
        LogLevel level = LogLevel.VERBOSE;
        stats.stopMeasure("Lcom/adjust/sdk/LogLevel;->VERBOSE:Lcom/adjust/sdk/LogLevel;");
        return level;
    }

    public static LogLevel safeLogLevelWarn() {
        Logger.d("Adjust|SafeDK: SField> Lcom/adjust/sdk/LogLevel;->WARN:Lcom/adjust/sdk/LogLevel;");
        // Chosen in initAdjust whenever sandbox is false, which holds throughout the shown code,
        // so this is the level Adjust is configured with.
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return (LogLevel) DexBridge.generateEmptyObject("Lcom/adjust/sdk/LogLevel;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.adjust", "Lcom/adjust/sdk/LogLevel;->WARN:Lcom/adjust/sdk/LogLevel;");
        LogLevel level = LogLevel.WARN;
        stats.stopMeasure("Lcom/adjust/sdk/LogLevel;->WARN:Lcom/adjust/sdk/LogLevel;");
        return level;
    }

}
