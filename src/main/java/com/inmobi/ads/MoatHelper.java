/*
 * Starts the Moat viewability SDK once, using options derived from the location config and the
 * ad-tracking limit. It then hands out web, native-display and custom video trackers, each built
 * from a freshly created MoatFactory. Each create method runs initialize first if the shared
 * initialized flag is still false, so callers need no separate setup step. Every use of the Moat
 * SDK goes through a static wrapper that logs, checks DexBridge.isSDKEnabled for
 * "com.moat.analytics", and brackets the call with StartTimeStats measurements. When that check
 * fails, the wrappers skip the SDK and return null, nothing, or, for custom trackers, an object
 * from DexBridge.generateEmptyObject.
 */
package com.inmobi.ads;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.inmobi.commons.core.errors.ErrorEvent;
import com.inmobi.commons.core.errors.ErrorReporter;
import com.inmobi.commons.core.utilities.uid.UidHelper;
import com.inmobi.signals.SignalsComponent;
import com.moat.analytics.mobile.inm.MoatAnalytics;
import com.moat.analytics.mobile.inm.MoatFactory;
import com.moat.analytics.mobile.inm.MoatOptions;
import com.moat.analytics.mobile.inm.MoatPlugin;
import com.moat.analytics.mobile.inm.NativeDisplayTracker;
import com.moat.analytics.mobile.inm.ReactiveVideoTracker;
import com.moat.analytics.mobile.inm.ReactiveVideoTrackerPlugin;
import com.moat.analytics.mobile.inm.WebAdTracker;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

class MoatHelper {
    /**
     * Set to the class's simple name only by safeStaticInit, so it stays null when the static
     * block skips that call.
     */
    private static String tag;
    /**
     * Copied into MoatOptions.loggingEnabled by initialize; the static block and safeStaticInit
     * both set it to false.
     */
    private static boolean loggingEnabled;
    /**
     * Becomes true only after the start wrapper returns without throwing, and it is the guard that
     * stops initialize from running its body more than once.
     */
    private static boolean initialized;

    static {
        // Assigned before the enabled check, so the value holds whether or not the timed init
        // branch below runs.
        loggingEnabled = false;
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/t;-><clinit>()V");
        // When SafeDK reports the InMobi SDK disabled, safeStaticInit never runs, so tag keeps
        // null and initialized keeps the default false.
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/t;-><clinit>()V");
            safeStaticInit();
            instance.stopMeasure("Lcom/inmobi/ads/t;-><clinit>()V");
        }
    }

    /**
     * Resets the shared state to its starting values; calling it after a successful initialize
     * would clear initialized and let the next create call start Moat again.
     */
    static void safeStaticInit() {
        tag = MoatHelper.class.getSimpleName();
        "row".contains("staging");
        loggingEnabled = false;
        initialized = false;
    }

    /**
     * Builds a MoatOptions, applies the logging, location and ad-id settings, then starts
     * MoatAnalytics; it does nothing if initialized is already true.
     */
    static void initialize(Application application) {
        // Default for disabling Moat's location services, used whenever the signals location
        // config is off.
        boolean disableLocation = true;
        if (!MoatHelper.initialized) {
            try {
                // This is null when the Moat SDK is disabled; the setter wrappers run the same
                // check and return before touching options, so no null dereference follows.
                MoatOptions options = safeNewMoatOptions();
                safeSetLoggingEnabled(options, MoatHelper.loggingEnabled);
                // The value passed is the inverse of the config flag: if location is enabled, this
                // passes false and Moat may use location; if it is disabled, this passes
                // disableLocation, which is true.
                safeSetDisableLocationServices(options,
                        SignalsComponent.getInstance().config.locationConfig.isEnabled() ? false : disableLocation);
                UidHelper.getInstance();
                Boolean limitAdTracking = UidHelper.isLimitAdTrackingEnabled();
                // An unknown limit (null) counts the same as a limited one, so ad-id collection is
                // turned off in both cases and is left at the MoatOptions default only for an
                // explicit false.
                if (limitAdTracking == null || limitAdTracking) {
                    safeSetDisableAdIdCollection(options, true);
                }
                // The flag is set after start, so a throw anywhere above leaves it false. If the
                // Moat SDK is disabled, the wrappers return early and the flag still becomes true.
                safeStartMoatAnalytics(safeGetMoatAnalytics(), options, application);
                MoatHelper.initialized = true;
            } catch(Exception e) {
                new StringBuilder("Exception in initializing the Moat library : ").append(e.getMessage());
                ErrorReporter.getInstance().report(new ErrorEvent(e));
            }
        }

        return;
    }

    /**
     * Returns null when the Moat SDK is disabled, because safeCreateWebAdTracker returns null
     * before it uses the factory.
     */
    static WebAdTracker createWebAdTracker(Application application, WebView view) {
        if (!MoatHelper.initialized) {
            MoatHelper.initialize(application);
        }

        return safeCreateWebAdTracker(safeCreateMoatFactory(), view);
    }

    /**
     * prepareNativeDisplayTracking is called with the partner code before the tracker is created.
     * adIds is handed to the factory as given.
     */
    static NativeDisplayTracker createNativeDisplayTracker(Application application, String partnerCode, View view, Map<String, String> adIds) {
        if (!MoatHelper.initialized) {
            MoatHelper.initialize(application);
        }

        safePrepareNativeDisplayTracking(safeGetMoatAnalytics(), partnerCode);

        return safeCreateNativeDisplayTracker(safeCreateMoatFactory(), view, adIds);
    }

    /**
     * The plugin wraps partnerCode, and the factory result is cast to ReactiveVideoTracker. When
     * the SDK is disabled, that result is the object from DexBridge.generateEmptyObject for that
     * type, not null.
     */
    static ReactiveVideoTracker createCustomTracker(Application application, String partnerCode) {
        if (!MoatHelper.initialized) {
            MoatHelper.initialize(application);
        }

        return (ReactiveVideoTracker) safeCreateCustomTracker(safeCreateMoatFactory(),
                safeNewReactiveVideoTrackerPlugin(partnerCode));
    }

    // The wrappers below only reach the Moat SDK while SafeDK reports it enabled, and time each call.

    public static MoatAnalytics safeGetMoatAnalytics() {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatAnalytics;->getInstance()Lcom/moat/analytics/mobile/inm/MoatAnalytics;");
        // A null result here is only passed to the prepare and start wrappers, which return on the
        // same check before they call into it.
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatAnalytics;->getInstance()Lcom/moat/analytics/mobile/inm/MoatAnalytics;");
        MoatAnalytics analytics = MoatAnalytics.getInstance();
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatAnalytics;->getInstance()Lcom/moat/analytics/mobile/inm/MoatAnalytics;");
        return analytics;
    }

    /**
     * Dereferences analytics without a null check, so it relies on a non-null instance whenever
     * the Moat SDK is enabled.
     */
    public static void safePrepareNativeDisplayTracking(MoatAnalytics analytics, String partnerCode) {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatAnalytics;->prepareNativeDisplayTracking(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatAnalytics;->prepareNativeDisplayTracking(Ljava/lang/String;)V");
        analytics.prepareNativeDisplayTracking(partnerCode);
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatAnalytics;->prepareNativeDisplayTracking(Ljava/lang/String;)V");
    }

    /**
     * Applies the options to the analytics instance for the given application. Its only caller
     * treats a normal return as success.
     */
    public static void safeStartMoatAnalytics(MoatAnalytics analytics, MoatOptions options, Application application) {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatAnalytics;->start(Lcom/moat/analytics/mobile/inm/MoatOptions;Landroid/app/Application;)V");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatAnalytics;->start(Lcom/moat/analytics/mobile/inm/MoatOptions;Landroid/app/Application;)V");
        analytics.start(options, application);
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatAnalytics;->start(Lcom/moat/analytics/mobile/inm/MoatOptions;Landroid/app/Application;)V");
    }

    /**
     * Returns Object because the factory method does. The disabled branch returns an object of the
     * ReactiveVideoTracker type so that the caller's cast still succeeds.
     */
    public static Object safeCreateCustomTracker(MoatFactory factory, MoatPlugin plugin) {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatFactory;->createCustomTracker(Lcom/moat/analytics/mobile/inm/MoatPlugin;)Ljava/lang/Object;");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return (ReactiveVideoTracker) DexBridge.generateEmptyObject("Lcom/moat/analytics/mobile/inm/ReactiveVideoTracker;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatFactory;->createCustomTracker(Lcom/moat/analytics/mobile/inm/MoatPlugin;)Ljava/lang/Object;");
        Object tracker = factory.createCustomTracker(plugin);
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatFactory;->createCustomTracker(Lcom/moat/analytics/mobile/inm/MoatPlugin;)Ljava/lang/Object;");
        return tracker;
    }

    /**
     * The raw Map type lets the caller's Map<String, String> pass through unchanged to the
     * factory.
     */
    public static NativeDisplayTracker safeCreateNativeDisplayTracker(MoatFactory factory, View view, Map adIds) {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatFactory;->createNativeDisplayTracker(Landroid/view/View;Ljava/util/Map;)Lcom/moat/analytics/mobile/inm/NativeDisplayTracker;");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatFactory;->createNativeDisplayTracker(Landroid/view/View;Ljava/util/Map;)Lcom/moat/analytics/mobile/inm/NativeDisplayTracker;");
        NativeDisplayTracker tracker = factory.createNativeDisplayTracker(view, adIds);
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatFactory;->createNativeDisplayTracker(Landroid/view/View;Ljava/util/Map;)Lcom/moat/analytics/mobile/inm/NativeDisplayTracker;");
        return tracker;
    }

    /**
     * Returns null when disabled, so createWebAdTracker can also return null.
     */
    public static WebAdTracker safeCreateWebAdTracker(MoatFactory factory, WebView view) {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatFactory;->createWebAdTracker(Landroid/webkit/WebView;)Lcom/moat/analytics/mobile/inm/WebAdTracker;");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatFactory;->createWebAdTracker(Landroid/webkit/WebView;)Lcom/moat/analytics/mobile/inm/WebAdTracker;");
        WebAdTracker tracker = factory.createWebAdTracker(view);
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatFactory;->createWebAdTracker(Landroid/webkit/WebView;)Lcom/moat/analytics/mobile/inm/WebAdTracker;");
        return tracker;
    }

    /**
     * Every create method calls this, so each tracker comes from its own factory instance.
     */
    public static MoatFactory safeCreateMoatFactory() {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatFactory;->create()Lcom/moat/analytics/mobile/inm/MoatFactory;");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatFactory;->create()Lcom/moat/analytics/mobile/inm/MoatFactory;");
        MoatFactory factory = MoatFactory.create();
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatFactory;->create()Lcom/moat/analytics/mobile/inm/MoatFactory;");
        return factory;
    }

    /**
     * Returns a new options object with the SDK's own defaults, which initialize then partly
     * overrides through the three setter wrappers.
     */
    public static MoatOptions safeNewMoatOptions() {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/MoatOptions;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics", "Lcom/moat/analytics/mobile/inm/MoatOptions;-><init>()V");
        MoatOptions options = new MoatOptions();
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatOptions;-><init>()V");
        return options;
    }

    /**
     * The returned plugin goes straight into safeCreateCustomTracker. It is null when the SDK is
     * disabled, but that wrapper returns before using it.
     */
    public static ReactiveVideoTrackerPlugin safeNewReactiveVideoTrackerPlugin(String partnerCode) {
        Logger.d("MoatAnalytics|SafeDK: Call> Lcom/moat/analytics/mobile/inm/ReactiveVideoTrackerPlugin;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/ReactiveVideoTrackerPlugin;-><init>(Ljava/lang/String;)V");
        ReactiveVideoTrackerPlugin plugin = new ReactiveVideoTrackerPlugin(partnerCode);
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/ReactiveVideoTrackerPlugin;-><init>(Ljava/lang/String;)V");
        return plugin;
    }

    /**
     * Writes the public field directly; initialize calls this only when the ad-tracking limit is
     * null or true.
     */
    public static void safeSetDisableAdIdCollection(MoatOptions options, boolean value) {
        Logger.d("MoatAnalytics|SafeDK: Field> Lcom/moat/analytics/mobile/inm/MoatOptions;->disableAdIdCollection:Z");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatOptions;->disableAdIdCollection:Z");
        options.disableAdIdCollection = value;
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatOptions;->disableAdIdCollection:Z");
    }

    /**
     * Same direct field write, done with the value initialize derives from the location config.
     */
    public static void safeSetDisableLocationServices(MoatOptions options, boolean value) {
        Logger.d("MoatAnalytics|SafeDK: Field> Lcom/moat/analytics/mobile/inm/MoatOptions;->disableLocationServices:Z");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics",
                "Lcom/moat/analytics/mobile/inm/MoatOptions;->disableLocationServices:Z");
        options.disableLocationServices = value;
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatOptions;->disableLocationServices:Z");
    }

    /**
     * Same direct field write, done with the class's loggingEnabled value.
     */
    public static void safeSetLoggingEnabled(MoatOptions options, boolean value) {
        Logger.d("MoatAnalytics|SafeDK: Field> Lcom/moat/analytics/mobile/inm/MoatOptions;->loggingEnabled:Z");
        if (!DexBridge.isSDKEnabled("com.moat.analytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.moat.analytics", "Lcom/moat/analytics/mobile/inm/MoatOptions;->loggingEnabled:Z");
        options.loggingEnabled = value;
        instance.stopMeasure("Lcom/moat/analytics/mobile/inm/MoatOptions;->loggingEnabled:Z");
    }
}
