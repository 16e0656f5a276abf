// Stand-in for MoPub's BaseNativeAd (ad SDK, not shipped with the project): a loaded native ad that
// MoPub shows in a view; impressions and clicks go to logcat.
package com.mopub.nativeads;

import android.util.Log;
import android.view.View;

public abstract class BaseNativeAd {
    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();

    protected final void notifyAdImpressed() {
        Log.d("MoPub", "impression: " + this);
    }

    protected final void notifyAdClicked() {
        Log.d("MoPub", "click: " + this);
    }
}
