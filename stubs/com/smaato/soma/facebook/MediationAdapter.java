// Stand-in for the Smaato SOMA SDK's mediation adapter base (ad SDK, not shipped with the project):
// Smaato's mediation loads an adapter and calls loadAd2 with the network's ids.
package com.smaato.soma.facebook;

import android.content.Context;

import com.smaato.soma.ErrorCode;
import com.smaato.soma.internal.nativead.NativeAdContent;

import java.util.Map;

public abstract class MediationAdapter {
    public interface Listener {
        void onError(ErrorCode errorCode);

        void onSuccess(NativeAdContent content);

        void onClicked();

        void onImpression();
    }

    /** The ids the mediation network is configured with. */
    public static class AdRequest {
        private final String appId;
        private final String adUnitId;

        public AdRequest(String appId, String adUnitId) {
            this.appId = appId;
            this.adUnitId = adUnitId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }
    }

    public abstract void loadAd2(Context context, Listener listener, Map<String, String> params, AdRequest request);

    public abstract void destroy2();
}
