// Stand-in for the Facebook SDK's app-events logger, under the obfuscated name the project's files
// use (the Facebook SDK is not shipped): events are logged.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class g {
    private final String packageName;

    private g(Context context) {
        packageName = context.getPackageName();
    }

    /** The logger for the context's app. */
    public static g a(Context context) {
        return new g(context);
    }

    /** Logs an app event. */
    public void a(String eventName, Bundle parameters) {
        // Only writes to logcat, where the SDK's AppEventsLogger queues events and sends them to
        // Facebook.
        Log.i("AppEvents", packageName + " " + eventName + " " + parameters);
    }

    /** Logs a purchase. */
    public void a(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.i("AppEvents", packageName + " purchase " + amount + " " + currency + " " + parameters);
    }
}
