// Stand-in for MoPub's interstitial (ad SDK, not shipped with the project): load reports on the main
// thread an ad loaded for its ad unit, or failed when it has none or a test sets failWith; show
// reports shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.network.AdResponse;

import java.util.Map;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /** The error every load reports while set; null: loads succeed. */
    public static MoPubErrorCode failWith;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private InterstitialAdListener listener;
    private AdViewController adViewController;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored in this stub; MoPub's interstitial keeps the local extras and hands them to the
     * custom event it loads.
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    /**
     * Dropped in this stub; MoPub's interstitial sends the keywords with its ad request.
     */
    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No ad request is made here, unlike MoPub's load, which fetches an ad from its ad server. The
     * result depends only on failWith and the ad unit id.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (failWith != null) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, failWith);
                } else if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    adViewController = new AdViewController(new AdResponse(adUnitId));
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    /**
     * Nothing is displayed here. Shown is reported at once and dismissed is queued right after,
     * with no click ever reported. MoPub's show opens a full-screen ad that stays until the user
     * closes it.
     */
    public boolean show() {
        if (!ready || listener == null) {
            return false;
        }
        ready = false;
        listener.onInterstitialShown(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
    }
}
