/*
 * Acts as the app-wide Application object. It publishes itself as a static instance, then in
 * onCreate starts the analytics, config, experiment, attribution and notification singletons in a
 * fixed order. It finishes by authenticating with the experiment assignments it fetched. Google
 * Analytics trackers and the ad manager are built on first request, cached, and guarded by this
 * object's lock. Google Analytics calls in this class go through the static wrappers at the
 * bottom, which can skip the SDK and time each call.
 */
package com.meldelix.solitaire;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.analytics.TrackingListener;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.AppConfig;
import com.meldelix.database.LogConfig;
import com.meldelix.eos.EosManager;
import com.meldelix.solitaire.ads.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseSolitaireApplication extends MultiDexApplication implements TrackingListener {

    /**
     * Set in onCreate and read through getInstance; it is null until onCreate runs.
     */
    private static BaseSolitaireApplication instance;
    public enum TrackerType { APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER }
    /**
     * Caches one tracker per TrackerType so each is created at most once; it is only read and
     * written inside the synchronized getTracker.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();
    private AdManager adManager;

    /**
     * Resolves the tracking id before building. It starts from the TV id and falls back to the
     * regular id when the device is not a TV or the TV id string is empty. That id is used only
     * for APP_TRACKER; the GLOBAL and ECOMMERCE trackers are configured from their XML resources.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        int trackId = R.string.ga_trackingId_tv;

        if(!trackers.containsKey(trackerId)) {
            if(!isTvDevice() || getString(R.string.ga_trackingId_tv).isEmpty()) {
                trackId = R.string.ga_trackingId;
            }

            GoogleAnalytics analytics = getGoogleAnalytics(this);
            Tracker t;
            if (trackerId == TrackerType.APP_TRACKER) {
                t = newTrackerWithId(analytics, getString(trackId));
            } else if (trackerId == TrackerType.GLOBAL_TRACKER) {
                t = newTrackerWithConfig(analytics, R.xml.global_tracker);
            } else {
                t = newTrackerWithConfig(analytics, R.xml.ecommerce_tracker);
            }
   
           // The map is filled once per type, so later calls return the cached tracker even if the
           // UI mode changes afterwards.
           trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
   }

    /**
     * Built on first call from the application instance, a fixed numeric string and the
     * adjust_app_token resource; synchronized so that concurrent first calls create only one.
     */
    public synchronized AdManager getAdManager() {
        if(adManager==null) {
            this.adManager = AdManager.create(getInstance(),String.valueOf(5004300), getInstance().getString(R.string.adjust_app_token));
        }
        return adManager;
    }

    // Lifecycle methods

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so that anything reached from the calls below through getInstance() gets
        // this object rather than null.
        instance = this;

        // Compares two fixed strings, so this evaluates to false and leaves logging disabled.
        LogConfig.loggingEnabled = "release".equals("debug");

        AnalyticsManager.getInstance();
        AppConfig.getInstance(this, "spider");

        // Loads stored experiment data from the "storedData" preferences, the same file name
        // StoredPrefs reads and writes.
        EosManager.getInstance().loadFromPreferences(this, "storedData");

        com.meldelix.solitaire.AnalyticsManager.getInstance();
        AdjustTracker.initialize(this);

        LocalNotificationScheduler.getInstance();

        // Runs after the other singletons exist. The client id comes from the tablet check, and
        // this object is passed both as the context and as the tracking listener.
        AnalyticsManager.initialize(this, this, getClientId(), 5004300, "3.2.1.0", AuthSession.getInstance());
        // Fetches experiment assignments for every experiment returned by getExperiments and hands
        // the result to ensureAuthenticated, so authentication is the last startup step.
        AuthSession.getInstance().ensureAuthenticated(EosManager.getInstance().fetchAssignments(getApplicationContext(), "storedData", 5004300, getClientId(), getExperiments()));
    }

    public static BaseSolitaireApplication getInstance() { return instance; }

    // EOS methods

    protected List<EosManager.Experiment> getExperiments() {
        // Copies all Experiment enum values into a new mutable list; because the method is
        // protected, a subclass can override it to request a subset.
        ArrayList<EosManager.Experiment> experiments = new ArrayList<>();
        for (EosManager.Experiment experiment:EosManager.Experiment.values()) {
            experiments.add(experiment);
        }
        return experiments;
    }

    /**
     * Returns 13 when isTablet reports true, otherwise 3.
     */
    protected int getClientId() {
        return  isTablet() ? 13: 3;
    }

    /**
     * True only when the UI mode service exists and reports the television mode type.
     */
    public boolean isTvDevice() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts a device as a tablet when it has no telephony service or its phone type is
     * PHONE_TYPE_NONE.
     */
    public boolean isTablet() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return (manager == null || manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);
    }

    // TrackingListener methods

    @Override
    public void onColdStart() {

    }

    /**
     * The session callbacks, like onColdStart above, are accepted and ignored.
     */
    @Override
    public void onSessionStart() {

    }

    @Override
    public void onSessionEnd() {

    }

    // Google Analytics calls routed through SafeDK, which can disable the SDK and measures call time

    public static GoogleAnalytics getGoogleAnalytics(Context context) {
        Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/GoogleAnalytics;->getInstance(Landroid/content/Context;)Lcom/google/android/gms/analytics/GoogleAnalytics;");
        // When DexBridge reports the analytics SDK disabled, an empty GoogleAnalytics object is
        // returned without calling the SDK. Otherwise the real getInstance call is timed between
        // startMeasure and stopMeasure.
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return (GoogleAnalytics) DexBridge.generateEmptyObject("Lcom/google/android/gms/analytics/GoogleAnalytics;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.gms.analytics",
                "Lcom/google/android/gms/analytics/GoogleAnalytics;->getInstance(Landroid/content/Context;)Lcom/google/android/gms/analytics/GoogleAnalytics;");
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        stats.stopMeasure("Lcom/google/android/gms/analytics/GoogleAnalytics;->getInstance(Landroid/content/Context;)Lcom/google/android/gms/analytics/GoogleAnalytics;");
        return analytics;
    }

    /**
     * Applies the same guard and timing as getGoogleAnalytics, around newTracker with a tracking
     * id string.
     */
    public static Tracker newTrackerWithId(GoogleAnalytics analytics, String trackingId) {
        Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/GoogleAnalytics;->newTracker(Ljava/lang/String;)Lcom/google/android/gms/analytics/Tracker;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return (Tracker) DexBridge.generateEmptyObject("Lcom/google/android/gms/analytics/Tracker;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.gms.analytics",
                "Lcom/google/android/gms/analytics/GoogleAnalytics;->newTracker(Ljava/lang/String;)Lcom/google/android/gms/analytics/Tracker;");
        Tracker tracker = analytics.newTracker(trackingId);
        stats.stopMeasure("Lcom/google/android/gms/analytics/GoogleAnalytics;->newTracker(Ljava/lang/String;)Lcom/google/android/gms/analytics/Tracker;");
        return tracker;
    }

    /**
     * Applies the same guard and timing, around newTracker with an XML configuration resource id.
     */
    public static Tracker newTrackerWithConfig(GoogleAnalytics analytics, int configResId) {
        Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/GoogleAnalytics;->newTracker(I)Lcom/google/android/gms/analytics/Tracker;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return (Tracker) DexBridge.generateEmptyObject("Lcom/google/android/gms/analytics/Tracker;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.android.gms.analytics",
                "Lcom/google/android/gms/analytics/GoogleAnalytics;->newTracker(I)Lcom/google/android/gms/analytics/Tracker;");
        Tracker tracker = analytics.newTracker(configResId);
        stats.stopMeasure("Lcom/google/android/gms/analytics/GoogleAnalytics;->newTracker(I)Lcom/google/android/gms/analytics/Tracker;");
        return tracker;
    }
}
