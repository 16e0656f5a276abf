/*
 * Sends attribution events for a fixed set of game milestones through the Adjust SDK and handles
 * the SDK's success callbacks. initialize builds two lookup tables from string resources and
 * registers a lifecycle tracker, so it must run before any track method is called. Each public
 * track method finds its event's token and name in those tables, builds an AdjustEvent and sends
 * it. Every SDK call goes through a call* or read* helper that first checks DexBridge.isSDKEnabled
 * and times the call with StartTimeStats. EventTrackingListener looks events up by token so that a
 * confirmed DeviceTracking event is passed on to AnalyticsManager with device details.
 */
package com.meldelix.solitaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.crashlytics.android.Crashlytics;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.auth.AuthSession;
import com.meldelix.database.DeviceInfo;
import com.meldelix.database.SocialNetwork;

import java.util.HashMap;
import java.util.Map;

public abstract class AdjustTracker {

    /**
     * Both maps are null until initialize runs, so any lookup made before then fails; they hold
     * equal configs keyed two ways.
     */
    private static Map<EventType, EventConfig> configByType;
    /**
     * Keyed by token because a success callback carries only the token, which has to be matched
     * back to its event type.
     */
    private static Map<String, EventConfig> configByToken;

    /**
     * Each constant's name is spliced into resource ids, so renaming a constant changes which
     * string resources initialize reads.
     */
    public enum EventType {
        DeviceTracking,
        AppOpen,
        GameUpdated,
        AdRevenue,
        GameStarted,
        GameCompleted,
        FirstGameWon,
        SecondGameStarted,
        FTUEComplete,
    }

    /**
     * Ties an event type to its SDK token and to the name sent as the event_name callback
     * parameter.
     */
    private static class EventConfig {

        private EventType type;
        private String token;
        private String name;

        public EventConfig(EventType type, String token, String name) {
            this.type = type;
            this.token = token;
            this.name = name;
        }

        public EventType getType() {
            return type;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }
    }

    public static void initialize(Application application) {
        configByType = new HashMap<>();
        configByToken = new HashMap<>();
        // Token and name of each event come from string resources "Adjust<Type>Token" and "Adjust<Type>Name"
        for (EventType eventType : EventType.values()) {
            String eventTypeName = eventType.name();
            String tokenId = "Adjust" + eventTypeName + "Token";
            String token = application.getString(application.getResources().getIdentifier(tokenId, "string", application.getPackageName()));
            String nameId = "Adjust" + eventTypeName + "Name";
            String name = application.getString(application.getResources().getIdentifier(nameId, "string", application.getPackageName()));
            // A type with a blank token or name is left out of both maps, which makes its track
            // call a silent no-op.
            if (token != null && !token.isEmpty() && name != null && !name.isEmpty()) {
                configByType.put(eventType, new EventConfig(eventType, token, name));
                // A separate but equal config goes into the token map; if two types shared token
                // t, the one later in enum order would replace the earlier one here.
                configByToken.put(token, new EventConfig(eventType, token, name));
            }
        }

        // Registered on the application so that MainActivity's create, resume and pause drive
        // update, app-open and pause/resume tracking without the activity calling this class.
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        if (tracker != null) {
            application.registerActivityLifecycleCallbacks(tracker);
        }
    }

    private static EventConfig getConfig(EventType eventType) {
        return configByType.get(eventType);
    }

    private static EventConfig getConfigByToken(String token) {
        return configByToken.get(token);
    }

    /**
     * Shared path for events that carry only event_name. If the SDK is disabled,
     * callAdjustEventInit yields null, but the later helpers check the same flag and return before
     * touching it.
     */
    private static void trackEvent(EventType eventType) {
        EventConfig config = getConfig(eventType);
        if (config != null) {
            AdjustEvent adjustEvent = callAdjustEventInit(config.getToken());
            callAddCallbackParameter(adjustEvent, "event_name", config.getName());
            sendAdjustEvent(adjustEvent);
        }
    }

    /**
     * Called on each MainActivity resume through the lifecycle tracker, so it fires once per
     * return to the foreground, not once per launch. It adds a fixed UASDKVersion of N/A.
     */
    public static void trackAppOpen() {
        EventConfig config = getConfig(EventType.AppOpen);
        if (config != null) {
            AdjustEvent adjustEvent = callAdjustEventInit(config.getToken());
            callAddCallbackParameter(adjustEvent, "event_name", config.getName());
            callAddCallbackParameter(adjustEvent, "UASDKVersion", "N/A");
            sendAdjustEvent(adjustEvent);
        }
    }

    /**
     * Called from MainActivity's pause callback, matching resumeTracking on resume.
     */
    public static void pauseTracking() {
        callOnPause();
    }

    public static void resumeTracking() {
        callOnResume();
    }

    public static void trackGameUpdated() {
        trackEvent(EventType.GameUpdated);
    }

    public static void trackAdRevenue() {
        trackEvent(EventType.AdRevenue);
    }

    public static void trackGameStarted() {
        trackEvent(EventType.GameStarted);
    }

    public static void trackGameCompleted() {
        trackEvent(EventType.GameCompleted);
    }

    public static void trackFirstGameWon() {
        trackEvent(EventType.FirstGameWon);
    }

    public static void trackSecondGameStarted() {
        trackEvent(EventType.SecondGameStarted);
    }

    /**
     * Tags crash reports and the SDK session with zid whether or not the DeviceTracking event is
     * configured; the event itself also carries the device clock in whole seconds.
     */
    public static void trackDeviceTracking(String zid) {
        callSetUserIdentifier(zid);
        callAddSessionCallbackParameter("ZID", zid);
        EventConfig config = getConfig(EventType.DeviceTracking);
        if (config != null) {
            AdjustEvent adjustEvent = callAdjustEventInit(config.getToken());
            callAddCallbackParameter(adjustEvent, "event_name", config.getName());
            // Integer division truncates: 12_345_678 ms gives "12345".
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
            callAddCallbackParameter(adjustEvent, "client_device_ts", timeStamp);
            Log.d("spiderGoogle", "adjust_device_tracking timestamp: " + timeStamp);
            sendAdjustEvent(adjustEvent);
        }
    }

    /**
     * Each call* helper follows one pattern: log the call, return early when the SDK is disabled,
     * and otherwise bracket the real call with startMeasure and stopMeasure under the same
     * signature string.
     */
    public static void callAddCallbackParameter(AdjustEvent adjustEvent, String key, String value) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustEvent;->addCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.adjust",
                "Lcom/adjust/sdk/AdjustEvent;->addCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
        adjustEvent.addCallbackParameter(key, value);
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/adjust/sdk/AdjustEvent;->addCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Returns null when the SDK is disabled; callers pass that null only to helpers that make the
     * same check.
     */
    public static AdjustEvent callAdjustEventInit(String token) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/AdjustEvent;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.adjust",
                "Lcom/adjust/sdk/AdjustEvent;-><init>(Ljava/lang/String;)V");
        AdjustEvent adjustEvent = new AdjustEvent(token);
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/adjust/sdk/AdjustEvent;-><init>(Ljava/lang/String;)V");
        return adjustEvent;
    }

    /**
     * Applies to the SDK session rather than to one event, so trackDeviceTracking sets ZID once,
     * not per event.
     */
    public static void callAddSessionCallbackParameter(String key, String value) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/Adjust;->addSessionCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.adjust",
                "Lcom/adjust/sdk/Adjust;->addSessionCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
        Adjust.addSessionCallbackParameter(key, value);
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/adjust/sdk/Adjust;->addSessionCallbackParameter(Ljava/lang/String;Ljava/lang/String;)V");
    }

    public static void callOnPause() {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/Adjust;->onPause()V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.adjust",
                "Lcom/adjust/sdk/Adjust;->onPause()V");
        Adjust.onPause();
        StartTimeStats.getInstance().stopMeasure("Lcom/adjust/sdk/Adjust;->onPause()V");
    }

    public static void callOnResume() {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/Adjust;->onResume()V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.adjust",
                "Lcom/adjust/sdk/Adjust;->onResume()V");
        Adjust.onResume();
        StartTimeStats.getInstance().stopMeasure("Lcom/adjust/sdk/Adjust;->onResume()V");
    }

    public static void sendAdjustEvent(AdjustEvent adjustEvent) {
        Logger.d("Adjust|SafeDK: Call> Lcom/adjust/sdk/Adjust;->trackEvent(Lcom/adjust/sdk/AdjustEvent;)V");
        if (!DexBridge.isSDKEnabled("com.adjust")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.adjust",
                "Lcom/adjust/sdk/Adjust;->trackEvent(Lcom/adjust/sdk/AdjustEvent;)V");
        Adjust.trackEvent(adjustEvent);
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/adjust/sdk/Adjust;->trackEvent(Lcom/adjust/sdk/AdjustEvent;)V");
    }

    /**
     * Checked against the crashlytics flag, not the adjust one, so it can run while event sending
     * is disabled, or the other way round.
     */
    public static void callSetUserIdentifier(String zid) {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->setUserIdentifier(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/Crashlytics;->setUserIdentifier(Ljava/lang/String;)V");
        Crashlytics.setUserIdentifier(zid);
        StartTimeStats.getInstance().stopMeasure(
                "Lcom/crashlytics/android/Crashlytics;->setUserIdentifier(Ljava/lang/String;)V");
    }

    /**
     * Watches only MainActivity; other activities pass through every callback with no effect.
     */
    private static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity) {
                // Null state means a fresh launch rather than a recreation, so a rotation cannot
                // fire GameUpdated again.
                if (savedInstanceState == null) {
                    StoredPrefs.getPrefs(activity);
                    int currentVersionCode = StoredPrefs.getInt(activity, "versionCode", -1);
                    // The -1 default makes a first install count as an update too. Once 41 is
                    // stored, the check fails until the constant is raised: a stored 40 stores 41
                    // and tracks, a stored 41 does nothing.
                    if (currentVersionCode < 41) {
                        StoredPrefs.putInt(activity, "versionCode", 41);
                        trackGameUpdated();
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof MainActivity) {
                // The SDK is resumed before the open event is sent.
                resumeTracking();
                trackAppOpen();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof MainActivity) {
                pauseTracking();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Keeps the given Context for the background task, which uses it for the advertising id and
     * the app version.
     */
    public static class EventTrackingListener implements OnEventTrackingSucceededListener {

        private Context context;

        EventTrackingListener(Context context) {
            this.context = context;
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
            EventConfig config = getConfigByToken(readEventToken(eventSuccessResponseData));
            if (config != null && config.getType() == EventType.DeviceTracking) {
                // Read here, on the callback's thread, so the background task needs only the
                // Context and this local.
                String adid = readAdid(eventSuccessResponseData);
                // The advertising-id lookup runs in doInBackground, off the main thread, and the
                // report is sent from onPostExecute on the main thread.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        return DeviceInfo.getAdvertisingId(context);
                    }

                    @Override
                    protected void onPostExecute(String advertisingId) {
                        // "unknown" means no advertising id was available
                        AnalyticsManager.peekInstance().trackAssociation(
                                AnalyticsEvents.Association.ADJUST_DEVICE_TRACKING,
                                String.valueOf(AuthSession.getInstance().getZid()),
                                SocialNetwork.Provider.Anonymous.toString(),
                                DeviceInfo.getUuid(),
                                "android",
                                DeviceInfo.getOsVersion(),
                                advertisingId.equals("unknown") ? "aid" : "gpsadid",
                                "3.2.1.0",
                                DeviceInfo.getAppVersion(context),
                                null,
                                null,
                                adid);
                    }
                }.execute();
            }
        }

        /**
         * Field-read counterpart of the call* helpers. When the SDK is disabled, it returns
         * DexBridge's generated String object instead of reading the field.
         */
        public static String readAdid(AdjustEventSuccess eventSuccess) {
            Logger.d("Adjust|SafeDK: Field> Lcom/adjust/sdk/AdjustEventSuccess;->adid:Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.adjust")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.adjust",
                    "Lcom/adjust/sdk/AdjustEventSuccess;->adid:Ljava/lang/String;");
            String adid = eventSuccess.adid;
            StartTimeStats.getInstance().stopMeasure(
                    "Lcom/adjust/sdk/AdjustEventSuccess;->adid:Ljava/lang/String;");
            return adid;
        }

        /**
         * Same pattern as readAdid, for the token that onFinishedEventTrackingSucceeded looks up.
         */
        public static String readEventToken(AdjustEventSuccess eventSuccess) {
            Logger.d("Adjust|SafeDK: Field> Lcom/adjust/sdk/AdjustEventSuccess;->eventToken:Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.adjust")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.adjust",
                    "Lcom/adjust/sdk/AdjustEventSuccess;->eventToken:Ljava/lang/String;");
            String eventToken = eventSuccess.eventToken;
            StartTimeStats.getInstance().stopMeasure(
                    "Lcom/adjust/sdk/AdjustEventSuccess;->eventToken:Ljava/lang/String;");
            return eventToken;
        }
    }
}
