// Stand-in for SafeDK's MoPubThreadBridge (SafeDK instrumentation, not shipped with the project):
// starts MoPub's async tasks with the given parameters.
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

public class MoPubThreadBridge {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void asyncTaskExecute(AsyncTask task, Object[] params) {
        task.execute(params);
    }
}
