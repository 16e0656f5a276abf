/*
 * Connects the Facebook Audience Network native ad to the mediation contract. loadAd2 checks the
 * request's ad unit id, passes the app id to the SDK, builds a NativeAd and hands it to an inner
 * listener that starts the load. The listener turns the SDK's callbacks into calls on the
 * MediationAdapter.Listener. On success it packs the title, body, call to action, image URLs and a
 * five-point star rating into a NativeAdContent; on failure it maps SDK error codes to ErrorCode
 * values. SDK methods are reached through static wrappers that log each call, return early when
 * SafeDK reports the SDK disabled, and time the call, and destroy2 destroys the NativeAd held by
 * the latest listener.
 */
package com.smaato.soma.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.debug.ErrorLogger;
import com.smaato.soma.debug.LogEvent;
import com.smaato.soma.debug.LogLevel2;
import com.smaato.soma.internal.nativead.NativeAdContent;

import java.util.Map;

public class FacebookNativeAdapter extends MediationAdapter {
    /**
     * Listener for the most recent load that got past validation; kept so destroy2 can reach its
     * NativeAd.
     */
    FacebookNativeAdListener adListener;
    
    /**
     * Assigned first in loadAd2, before any check, because the failure path and both error
     * handlers report through it.
     */
    private MediationAdapter.Listener mediationListener;
    
    /**
     * Reports failure through the listener instead of throwing. A missing ad unit id gives
     * INVALID_REQUEST at once, and any Exception or NoClassDefFoundError during setup goes to a
     * handler that also reports INVALID_REQUEST. Load results arrive later through
     * FacebookNativeAdListener. params is not read here.
     */
    @Override
    public void loadAd2(final Context context, final MediationAdapter.Listener listener, final Map<String, String> params, final AdRequest request) {
        try {
            mediationListener = listener;
            if ( ! hasAdUnitId(request))
                mediationListener.onError(ErrorCode.INVALID_REQUEST);
            else {
                // The app id goes to the SDK before the NativeAd is built; it is not checked for
                // null or empty here.
                setApplicationId(request.getAppId());
                // The request's ad unit id is used as the NativeAd placement id.
                NativeAd nativeAd = createNativeAd(context, request.getAdUnitId());
                adListener = new FacebookNativeAdListener(context, nativeAd, mediationListener);
                // Only requests the load and returns; the outcome arrives through the listener's
                // callbacks.
                adListener.startLoading();
            }
        } catch (final NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so the general catch below would
            // not see it and it needs its own branch.
            handleNoClassDefFound();
        } catch (final Exception e) {
            // Also reached when a null context makes the listener constructor throw on
            // getApplicationContext, if nothing earlier throws first.
            handleException();
        }
    }

    @Override
    public void destroy2() {
        // Exceptions from the SDK's destroy are caught and dropped, so cleanup failures do not
        // reach the caller or interrupt the error handlers that call this.
        try {
            // adListener is null if loadAd2 never passed validation, and its NativeAd is null when
            // createNativeAd returned null because the SDK was disabled.
            if (adListener != null && adListener.getNativeAd() != null)
                destroyNativeAd(adListener.getNativeAd());
        } catch (final Exception e) {
        }
    }

    /**
     * True only for a non-null request whose ad unit id is non-null and non-empty; an exception
     * from the getter counts as no id. Example: an id of "" gives false, so loadAd2 reports
     * INVALID_REQUEST.
     */
    private boolean hasAdUnitId(final AdRequest request) {
        boolean hasId = false;
        if (request != null) {
            try {
                if (request.getAdUnitId() != null && ! request.getAdUnitId().isEmpty()) {
                    hasId = true;
                }
            } catch (final Exception e) {
            }
        }
        return hasId;
    }

    /**
     * Shared failure path: logs an error event, reports INVALID_REQUEST, then destroys any
     * NativeAd already created by this load.
     */
    private void handleException() {
        ErrorLogger.log(new LogEvent("FacebookNative", "Exception happened with Mediation. Check inputs for" + "FacebookNative", 1, LogLevel2.ERROR));
        mediationListener.onError(ErrorCode.INVALID_REQUEST);
        destroy2();
        return;
    }

    /**
     * Same three steps as handleException; only the logged message differs.
     */
    private void handleNoClassDefFound() {
        ErrorLogger.log(new LogEvent("FacebookNative", "NoClassDefFoundError happened with Mediation. Check your configurations for " + "FacebookNative", 1, LogLevel2.ERROR));
        mediationListener.onError(ErrorCode.INVALID_REQUEST);
        destroy2();
        return;
    }

    // The static wrappers below route SDK calls through SafeDK, which measures them and skips them when the SDK is disabled.
    public static void destroyNativeAd(NativeAd nativeAd) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->destroy()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd;->destroy()V");
        nativeAd.destroy();
        instance.stopMeasure("Lcom/facebook/ads/NativeAd;->destroy()V");
    }

    /**
     * Returns null instead of building an ad when the com.facebook.ads SDK is disabled, and the
     * timing brackets only the constructor.
     */
    public static NativeAd createNativeAd(Context context, String placementId) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/NativeAd;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        NativeAd ad = new NativeAd(context, placementId);
        instance.stopMeasure("Lcom/facebook/ads/NativeAd;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        return ad;
    }

    /**
     * Gated on the "com.facebook" package rather than "com.facebook.ads", so this call is enabled
     * or skipped separately from the ad wrappers; appId is forwarded unchanged to
     * com.facebook.g.a.
     */
    public static void setApplicationId(String appId) {
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/g;->a(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/g;->a(Ljava/lang/String;)V");
        com.facebook.g.a(appId);
        instance.stopMeasure("Lcom/facebook/g;->a(Ljava/lang/String;)V");
    }

    /**
     * Bridges one NativeAd's SDK callbacks to one mediation listener; a new instance is built for
     * each load and registered as the ad's AdListener by startLoading.
     */
    static class FacebookNativeAdListener implements AdListener {
        private final Context context;
        private final NativeAd nativeAd;
        private final MediationAdapter.Listener listener;

        public NativeAd getNativeAd() {
            return this.nativeAd;
        }

        FacebookNativeAdListener(final Context context, final NativeAd nativeAd, final MediationAdapter.Listener listener) {
            super();
            // Only the application context is kept, so the listener does not hold on to a
            // shorter-lived caller Context such as an Activity.
            this.context = context.getApplicationContext();
            this.nativeAd = nativeAd;
            this.listener = listener;
        }

        /**
         * The listener is registered before loadAd so that the callbacks from this load reach this
         * object.
         */
        void startLoading() {
            setAdListener(nativeAd, this);
            loadAd(nativeAd);
        }

        public final String getBody() {
            return getAdBody(nativeAd);
        }

        /**
         * Returns null when the ad has no cover image instead of calling getImageUrl on null;
         * getIconUrl below follows the same pattern.
         */
        public final String getCoverImageUrl() {
            final NativeAd.Image adCoverImage = getAdCoverImage(nativeAd);
            return adCoverImage == null ? null : getImageUrl(adCoverImage);
        }

        public final String getIconUrl() {
            final NativeAd.Image adIcon = getAdIcon(nativeAd);
            return adIcon == null ? null : getImageUrl(adIcon);
        }

        /**
         * Builds content only when the callback concerns this listener's own ad and the SDK
         * reports it loaded; any other case, including a null nativeAd, is reported as
         * INTERNAL_ERROR.
         */
        @Override
        public void onAdLoaded(final Ad ad) {
            if (nativeAd != null && nativeAd.equals(ad) && isAdLoaded(nativeAd)) {
                NativeAdContent nativeAdContent = new NativeAdContent();
                // Called on the loaded ad before any of its fields are read and handed on.
                unregisterView(nativeAd);
                // The star rating is optional; with none from the SDK, setStarRating is not called
                // and the content keeps its default.
                if (getAdStarRating(nativeAd) != null) {
                    nativeAdContent.setStarRating(this.toStarRating(getAdStarRating(nativeAd)));
                }
                nativeAdContent.setTitle(getAdTitle(nativeAd));
                nativeAdContent.setCoverImageUrl(this.getCoverImageUrl());
                nativeAdContent.setIconUrl(this.getIconUrl());
                nativeAdContent.setBody(this.getBody());
                nativeAdContent.setCallToAction(getAdCallToAction(nativeAd));
                // The SDK object is attached alongside the copied fields.
                nativeAdContent.setNativeAd(nativeAd);
                listener.onSuccess(nativeAdContent);
            }
            else {
                listener.onError(ErrorCode.INTERNAL_ERROR);
            }
        }

        /**
         * Maps failures by numeric code: NO_FILL and INTERNAL_ERROR are matched against the SDK's
         * constants, and a null error or any other code becomes GENERAL_ERROR. When the SDK is
         * disabled every getErrorCode call returns 0, so the first comparison is 0 == 0 and
         * NO_FILL is reported.
         */
        @Override
        public void onError(final Ad ad, final AdError adError) {
            if (adError == null)
                listener.onError(ErrorCode.GENERAL_ERROR);
            else if (getErrorCode(adError) == getErrorCode(getNoFill()))
                listener.onError(ErrorCode.NO_FILL);
            else if (getErrorCode(adError) == getErrorCode(getInternalError()))
                listener.onError(ErrorCode.INTERNAL_ERROR);
            else
                listener.onError(ErrorCode.GENERAL_ERROR);
        }

        /**
         * Clicks and impressions are forwarded without checking which ad raised them.
         */
        @Override
        public void onAdClicked(Ad ad) {
            listener.onClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            listener.onImpression();
        }


        /**
         * Rescales the SDK rating to five points and rounds it to a whole star. Example: value 8
         * on scale 10 gives 5*8/10 = 4.0, so 4; value 3.5 on scale 5 rounds up to 4. A null rating
         * gives 0, and value 0 on scale 0 gives NaN, which Math.round turns into 0.
         */
        private float toStarRating(final NativeAd.Rating rating) {
            return rating == null ? 0f : (float)Math.round(5.0 * getRatingValue(rating) / getRatingScale(rating));
        }

        /**
         * Returns 0 without touching error when the SDK is disabled, so a null argument, as
         * getNoFill returns in that state, is not dereferenced.
         */
        public static int getErrorCode(AdError error) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/AdError;->getErrorCode()I");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return 0;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/AdError;->getErrorCode()I");
            int errorCode = error.getErrorCode();
            instance.stopMeasure("Lcom/facebook/ads/AdError;->getErrorCode()I");
            return errorCode;
        }

        public static String getImageUrl(NativeAd.Image image) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd$Image;->getUrl()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                // When disabled, the String wrappers return whatever DexBridge.generateEmptyObject
                // supplies for the String type rather than the ad's own text.
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd$Image;->getUrl()Ljava/lang/String;");
            String url = image.getUrl();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd$Image;->getUrl()Ljava/lang/String;");
            return url;
        }

        /**
         * Both rating wrappers return 0.0 when disabled; toStarRating divides the value by this
         * scale.
         */
        public static double getRatingScale(NativeAd.Rating rating) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd$Rating;->getScale()D");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return 0.0;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd$Rating;->getScale()D");
            double scale = rating.getScale();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd$Rating;->getScale()D");
            return scale;
        }

        public static double getRatingValue(NativeAd.Rating rating) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd$Rating;->getValue()D");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return 0.0;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd$Rating;->getValue()D");
            double value = rating.getValue();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd$Rating;->getValue()D");
            return value;
        }

        /**
         * Supplies the body text that getBody exposes and onAdLoaded copies into the content.
         */
        public static String getAdBody(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->getAdBody()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd;->getAdBody()Ljava/lang/String;");
            String adBody = nativeAd.getAdBody();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->getAdBody()Ljava/lang/String;");
            return adBody;
        }

        public static String getAdCallToAction(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->getAdCallToAction()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/NativeAd;->getAdCallToAction()Ljava/lang/String;");
            String adCallToAction = nativeAd.getAdCallToAction();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->getAdCallToAction()Ljava/lang/String;");
            return adCallToAction;
        }

        /**
         * getAdCoverImage and getAdIcon return null when disabled, which getCoverImageUrl and
         * getIconUrl turn into a null URL.
         */
        public static NativeAd.Image getAdCoverImage(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->getAdCoverImage()Lcom/facebook/ads/NativeAd$Image;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/NativeAd;->getAdCoverImage()Lcom/facebook/ads/NativeAd$Image;");
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->getAdCoverImage()Lcom/facebook/ads/NativeAd$Image;");
            return adCoverImage;
        }

        public static NativeAd.Image getAdIcon(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->getAdIcon()Lcom/facebook/ads/NativeAd$Image;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/NativeAd;->getAdIcon()Lcom/facebook/ads/NativeAd$Image;");
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->getAdIcon()Lcom/facebook/ads/NativeAd$Image;");
            return adIcon;
        }

        /**
         * A null result makes onAdLoaded skip the star rating; onAdLoaded calls this twice, and
         * each call is logged and timed separately.
         */
        public static NativeAd.Rating getAdStarRating(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->getAdStarRating()Lcom/facebook/ads/NativeAd$Rating;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/NativeAd;->getAdStarRating()Lcom/facebook/ads/NativeAd$Rating;");
            NativeAd.Rating adStarRating = nativeAd.getAdStarRating();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->getAdStarRating()Lcom/facebook/ads/NativeAd$Rating;");
            return adStarRating;
        }

        public static String getAdTitle(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->getAdTitle()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd;->getAdTitle()Ljava/lang/String;");
            String adTitle = nativeAd.getAdTitle();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->getAdTitle()Ljava/lang/String;");
            return adTitle;
        }

        /**
         * Returning false when disabled sends onAdLoaded down its INTERNAL_ERROR branch.
         */
        public static boolean isAdLoaded(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->isAdLoaded()Z");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return false;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd;->isAdLoaded()Z");
            boolean adLoaded = nativeAd.isAdLoaded();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->isAdLoaded()Z");
            return adLoaded;
        }

        /**
         * When disabled, nothing is requested from the SDK and this returns straight away.
         */
        public static void loadAd(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->loadAd()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd;->loadAd()V");
            nativeAd.loadAd();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->loadAd()V");
        }

        /**
         * When disabled, the listener is not registered with the NativeAd, so no SDK callback is
         * routed to it.
         */
        public static void setAdListener(NativeAd nativeAd, AdListener adListener) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->setAdListener(Lcom/facebook/ads/AdListener;)V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/NativeAd;->setAdListener(Lcom/facebook/ads/AdListener;)V");
            nativeAd.setAdListener(adListener);
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->setAdListener(Lcom/facebook/ads/AdListener;)V");
        }

        /**
         * Also a no-op when the SDK is disabled, so onAdLoaded continues to read the ad's fields
         * either way.
         */
        public static void unregisterView(NativeAd nativeAd) {
            Logger.d("FacebookAudienceNetwork|SafeDK: Call> Lcom/facebook/ads/NativeAd;->unregisterView()V");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/NativeAd;->unregisterView()V");
            nativeAd.unregisterView();
            instance.stopMeasure("Lcom/facebook/ads/NativeAd;->unregisterView()V");
        }

        /**
         * getInternalError and getNoFill read the SDK's AdError constants; onError compares only
         * their codes, never the objects, and their null result when disabled meets getErrorCode's
         * early return of 0.
         */
        public static AdError getInternalError() {
            Logger.d("FacebookAudienceNetwork|SafeDK: SField> Lcom/facebook/ads/AdError;->INTERNAL_ERROR:Lcom/facebook/ads/AdError;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads",
                    "Lcom/facebook/ads/AdError;->INTERNAL_ERROR:Lcom/facebook/ads/AdError;");
            AdError e = AdError.INTERNAL_ERROR;
            instance.stopMeasure("Lcom/facebook/ads/AdError;->INTERNAL_ERROR:Lcom/facebook/ads/AdError;");
            return e;
        }

        public static AdError getNoFill() {
            Logger.d("FacebookAudienceNetwork|SafeDK: SField> Lcom/facebook/ads/AdError;->NO_FILL:Lcom/facebook/ads/AdError;");
            if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/AdError;->NO_FILL:Lcom/facebook/ads/AdError;");
            AdError e = AdError.NO_FILL;
            instance.stopMeasure("Lcom/facebook/ads/AdError;->NO_FILL:Lcom/facebook/ads/AdError;");
            return e;
        }
    }

}
