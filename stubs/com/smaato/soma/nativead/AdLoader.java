// Stand-in for the Smaato SOMA SDK's native AdLoader (ad SDK, not shipped with the project). No
// network: loadAd gives each added listener an ad built from the publisher and ad space ids.
package com.smaato.soma.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.smaato.soma.internal.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    public static class Settings {
        private long publisherId;
        private long adSpaceId;

        public void setPublisherId(long publisherId) {
            this.publisherId = publisherId;
        }

        public void setAdSpaceId(long adSpaceId) {
            this.adSpaceId = adSpaceId;
        }
    }

    private final Settings settings = new Settings();
    private final List<View> views = new ArrayList<>();
    private final List<NativeAdListener> listeners = new ArrayList<>();

    public AdLoader(Context context) {
    }

    public Settings getSettings() {
        return settings;
    }

    public void addAdListener(NativeAdListener listener) {
        listeners.add(listener);
    }

    public void loadAd() {
        String base = "https://ads.invalid/" + settings.publisherId + "/" + settings.adSpaceId;
        for (NativeAdListener listener : listeners) {
            // The star rating is adSpaceId % 6 rather than a rating served with the ad, so ad
            // space 14 gives 2.0. onAdFailed is never called, and a listener added after loadAd
            // hears nothing from that load.
            listener.onAdReceived(new NativeAd("Ad space " + settings.adSpaceId, "Publisher " + settings.publisherId,
                    base + "/main.png", base + "/icon.png", "Open", base, settings.adSpaceId % 6));
        }
    }

    public void setView(View view) {
        views.add(view);
    }

    public void removeView(View view) {
        views.remove(view);
    }

    public void trackImpression(View view) {
        Log.d("AdLoader", "impression on ad space " + settings.adSpaceId + ", shown: " + views.contains(view));
    }

    public void trackClick(View view) {
        Log.d("AdLoader", "click on ad space " + settings.adSpaceId + ", shown: " + views.contains(view));
    }

    public void destroy() {
        views.clear();
    }
}
