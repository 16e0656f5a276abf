// Stand-in for Adjust's static facade (attribution service, not shipped with the project): tracking
// calls are logged with the app token and session parameters; nothing is sent.
package com.adjust.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Adjust {
    private static final Map<String, String> sessionParameters = new LinkedHashMap<>();
    private static AdjustConfig config;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        // A second call replaces the config here, where the SDK keeps the first and reports it is
        // already initialized.
        config = adjustConfig;
        Log.i("Adjust", "started " + config.appToken + " in " + config.environment
                + (config.defaultTracker != null ? " with tracker " + config.defaultTracker : ""));
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static void onResume() {
        Log.i("Adjust", "resumed");
    }

    public static void onPause() {
        Log.i("Adjust", "paused");
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w("Adjust", "event " + event.eventToken + " dropped: Adjust was not started");
            return;
        }
        Log.i("Adjust", "event " + event.eventToken + " " + event.callbackParameters + " session " + sessionParameters);
    }
}
