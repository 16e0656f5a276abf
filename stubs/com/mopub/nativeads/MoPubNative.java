// Stand-in for MoPub's native ad loader (MoPub SDK, not shipped with the project). No ad network
// is reached: each request ends in failWith (no fill unless a test sets it), or, when that is null,
// loads an ad for the ad unit; the result is posted to the listener on the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /** The error every request ends in; null lets requests load. */
    public static NativeErrorCode failWith = NativeErrorCode.NETWORK_NO_FILL;

    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        // The renderer is only kept and never read, so loaded ads come back the same with or
        // without one; in MoPub the registered renderer is what turns a loaded ad into its view.
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && failWith != null) {
                    listener.onNativeFail(failWith);
                } else if (listener != null) {
                    listener.onNativeLoad(new NativeAd(adUnitId));
                }
            }
        });
    }

    /** A destroyed loader reports nothing more. */
    public void destroy() {
        listener = null;
        renderer = null;
    }
}
