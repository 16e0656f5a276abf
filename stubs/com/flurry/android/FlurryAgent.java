// Stand-in for Flurry's FlurryAgent (analytics service, not shipped with the project): the session
// is started with the API key and logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            // Only logs, where Flurry's builder starts its agent and session.
            Log.i("Flurry", "started " + context.getPackageName() + " key " + apiKey + (logEnabled ? " with logging" : ""));
        }
    }
}
