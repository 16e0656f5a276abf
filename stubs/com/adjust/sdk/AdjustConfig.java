// Stand-in for Adjust's AdjustConfig (attribution service, not shipped with the project): the
// settings Adjust.onCreate starts with. Nothing is sent, so no answer comes to the listeners, and
// the log level is taken and not used.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final String appToken;
    final String environment;
    String defaultTracker;

    /**
     * Token and environment are kept unchecked, while the SDK validates both and will not start on
     * bad values.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
    }
}
