// Stand-in for Facebook Audience Network's NativeAd (ad SDK, not shipped with the project). No
// network: a load reports to the listener at once, loaded with assets built from the placement id,
// or failed with failWith when a test sets it.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    /** When set, every load fails with this error. */
    public static AdError failWith;

    /**
     * Carries only a URL; the SDK's image also has a width and height.
     */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;
        private final double scale;

        Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }

    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        loaded = failWith == null;
        if (listener == null) {
            return;
        }
        // The callback runs inside loadAd before it returns, while the SDK answers later on the
        // main thread.
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, failWith);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return loaded ? "Ad " + placementId : null;
    }

    public String getAdBody() {
        return loaded ? "Placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image("https://ads.invalid/" + placementId + "/cover.png") : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image("https://ads.invalid/" + placementId + "/icon.png") : null;
    }

    /** The rating is the placement id's length (modulo 11) out of 10. */
    public Rating getAdStarRating() {
        return loaded ? new Rating(placementId.length() % 11, 10) : null;
    }

    /** The stand-in registers no views, so there are none to release. */
    public void unregisterView() {
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
