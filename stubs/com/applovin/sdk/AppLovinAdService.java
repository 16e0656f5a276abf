// Stand-in for AppLovin's ad service (ad SDK, not shipped with the project): a load answers on the
// main thread with an ad of the size asked for, or fails when the device has no network.
package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** The stand-in's error code for a load without network. */
    public static final int NO_NETWORK = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    AppLovinAdService(Context context) {
        this.context = context;
    }

    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any connected network gives an ad here; the SDK can still fail with no fill.
                if (online) {
                    listener.adReceived(new AppLovinAd(size));
                } else {
                    listener.failedToReceiveAd(NO_NETWORK);
                }
            }
        });
    }
}
