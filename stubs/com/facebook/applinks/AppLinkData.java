// Stand-in for the Facebook SDK's AppLinkData (the Facebook SDK is not shipped): a deferred app
// link and the URI it targets.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** The target of the deferred app link Facebook holds for this install; null: none. */
    public static Uri deferredTargetUri;

    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** No Facebook server is reached: the handler hears deferredTargetUri's link, or null for none. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        // Answers at once on the calling thread, where the SDK first queries Facebook's server in
        // the background.
        handler.onDeferredAppLinkDataFetched(deferredTargetUri == null ? null : new AppLinkData(deferredTargetUri));
    }
}
