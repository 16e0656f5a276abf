// Stand-in for SafeDK's StartTimeStats (SafeDK instrumentation, not shipped with the project):
// times the calls it is told of and logs each duration.
package com.safedk.android.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {
    public enum LaunchStatus { Application, LauncherActivity }

    private static final StartTimeStats instance = new StartTimeStats();
    private final Map<String, Long> started = new HashMap<>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void startMeasure(String sdk, String descriptor) {
        started.put(descriptor, System.nanoTime());
    }

    public synchronized void stopMeasure(String descriptor) {
        Long start = started.remove(descriptor);
        if (start != null) {
            Log.v("SafeDK", descriptor + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }

    public void setLaunching(boolean launching, LaunchStatus status) {
        Log.v("SafeDK", status + (launching ? " launching" : " launched"));
    }
}
