/*
 * Adapts an external native-ad loader to MoPub's custom-event contract. loadNativeAd reads two
 * numeric ids from the server extras and rejects bad ones with a configuration error; otherwise it
 * builds a SmaatoNativeAd and starts its load. That nested ad registers itself as the loader's
 * listener, copies the received fields into MoPub's static-ad properties, and pre-caches the main
 * and icon images before it reports success, while loader failures are mapped onto MoPub error
 * codes. Most of its lifecycle and callback work runs inside BackgroundTask instances. Calls into
 * MoPub go through static wrappers that first check whether SafeDK has the MoPub SDK enabled and
 * that wrap the real call in start and stop timing measures.
 */
package com.smaato.soma.mopubcustomevent;

import android.content.Context;
import android.view.View;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.ClickInterface;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionInterface;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.BackgroundTask;
import com.smaato.soma.debug.ErrorLogger;
import com.smaato.soma.debug.LogEvent;
import com.smaato.soma.debug.LogLevel;
import com.smaato.soma.internal.nativead.NativeAd;
import com.smaato.soma.nativead.AdLoader;
import com.smaato.soma.nativead.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SomaMopubNativeCustomEvent extends CustomEventNative {
    /**
     * Tag for every log event this adapter writes; it stays null unless the static initializer
     * runs initStaticFields.
     */
    private static String logTag;

    // The tag is only set while SafeDK has the Smaato SDK enabled.
    static {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/mopubcustomevent/SomaMopubNativeCustomEvent;-><clinit>()V");
        // The measure is started before and stopped after initStaticFields, so the timing covers
        // only the field setup.
        if (DexBridge.isSDKEnabled("com.smaato")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.smaato",
                    "Lcom/smaato/soma/mopubcustomevent/SomaMopubNativeCustomEvent;-><clinit>()V");
            initStaticFields();
            stats.stopMeasure("Lcom/smaato/soma/mopubcustomevent/SomaMopubNativeCustomEvent;-><clinit>()V");
        }
    }

    /**
     * Assigns the log tag; the static block calls it inside the SafeDK enablement check and its
     * timing.
     */
    static void initStaticFields() {
        logTag = "###SomaMopubNativeAdapter";
    }

    /**
     * Entry point called by MoPub. It either reports a configuration error at once, or creates a
     * SmaatoNativeAd and starts its asynchronous load; the final success or failure then arrives
     * later through that ad's callbacks.
     */
    @Override
    protected void loadNativeAd(final Context context, final CustomEventNativeListener customEventNativeListener,
                                Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        try {
            String publisherIdStr = serverExtras.get("publisherId"); //Must be a number > -1
            String adSpaceIdStr = serverExtras.get("adSpaceId"); //Must be a number > -1

            // Long.parseLong throws NumberFormatException for a missing key (null), an empty value
            // or text such as "abc", and the catch below turns that into the same configuration
            // error as an out-of-range id.
            long publisherId = Long.parseLong(publisherIdStr);
            long adSpaceId = Long.parseLong(adSpaceIdStr);

            // Example: ids "0" and "12" pass; "-1" for either id fails here with a configuration
            // error, and no load is attempted.
            if (!isValidIds(publisherId, adSpaceId)) {
                notifyNativeAdFailed(customEventNativeListener, getNativeAdapterConfigurationError());
            } else {
                // The tracker and click handler are created with the caller's context. When MoPub
                // is disabled in SafeDK both come back null, and each wrapper that later uses them
                // repeats the same enablement check before touching them.
                new SmaatoNativeAd(context, publisherId, adSpaceId, customEventNativeListener, createImpressionTracker(context), createNativeClickHandler(context)).startLoad();
            }
        } catch (Exception e) {
            // Any exception in the block lands here, including one from a null serverExtras map,
            // so the listener gets the same configuration error for every bad-input case.
            ErrorLogger.log(new LogEvent(logTag, "Exception in Adapter Configuration. Please check inputs", 1,
                    LogLevel.defaultLevel));
            notifyNativeAdFailed(customEventNativeListener, getNativeAdapterConfigurationError());
        }
    }

    /**
     * Zero is accepted and only negative ids are rejected; both ids must pass.
     */
    private boolean isValidIds(long publisherId, long adSpaceId) {
        return (publisherId > -1 && adSpaceId > -1);
    }

    // Calls into MoPub are skipped while SafeDK has the MoPub SDK disabled.
    public static void notifyNativeAdFailed(CustomEventNativeListener listener, NativeErrorCode errorCode) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/CustomEventNative$CustomEventNativeListener;->onNativeAdFailed(Lcom/mopub/nativeads/NativeErrorCode;)V");
        // When MoPub is disabled the listener is not called at all, so the caller receives no
        // failure notice.
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/CustomEventNative$CustomEventNativeListener;->onNativeAdFailed(Lcom/mopub/nativeads/NativeErrorCode;)V");
        // The listener runs synchronously between the two measures, so its own work is included in
        // the timing.
        listener.onNativeAdFailed(errorCode);
        stats.stopMeasure("Lcom/mopub/nativeads/CustomEventNative$CustomEventNativeListener;->onNativeAdFailed(Lcom/mopub/nativeads/NativeErrorCode;)V");
    }

    /**
     * Returns a new tracker, or null when SafeDK reports MoPub as disabled.
     */
    public static ImpressionTracker createImpressionTracker(Context context) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ImpressionTracker;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ImpressionTracker;-><init>(Landroid/content/Context;)V");
        ImpressionTracker impressionTracker = new ImpressionTracker(context);
        stats.stopMeasure("Lcom/mopub/nativeads/ImpressionTracker;-><init>(Landroid/content/Context;)V");
        return impressionTracker;
    }

    /**
     * Returns a new click handler, or null when SafeDK reports MoPub as disabled.
     */
    public static NativeClickHandler createNativeClickHandler(Context context) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeClickHandler;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/NativeClickHandler;-><init>(Landroid/content/Context;)V");
        NativeClickHandler clickHandler = new NativeClickHandler(context);
        stats.stopMeasure("Lcom/mopub/nativeads/NativeClickHandler;-><init>(Landroid/content/Context;)V");
        return clickHandler;
    }

    /**
     * Reads the enum constant behind the same enablement gate that guards the MoPub calls.
     */
    public static NativeErrorCode getNativeAdapterConfigurationError() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/NativeErrorCode;->NATIVE_ADAPTER_CONFIGURATION_ERROR:Lcom/mopub/nativeads/NativeErrorCode;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            // With MoPub disabled, the result is whatever DexBridge.generateEmptyObject builds for
            // the enum type instead of the constant; notifyNativeAdFailed then skips the listener
            // under the same check.
            return (NativeErrorCode) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/NativeErrorCode;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/NativeErrorCode;->NATIVE_ADAPTER_CONFIGURATION_ERROR:Lcom/mopub/nativeads/NativeErrorCode;");
        NativeErrorCode errorCode = NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR;
        stats.stopMeasure("Lcom/mopub/nativeads/NativeErrorCode;->NATIVE_ADAPTER_CONFIGURATION_ERROR:Lcom/mopub/nativeads/NativeErrorCode;");
        return errorCode;
    }

    /**
     * One native ad that serves as two things. It is MoPub's StaticNativeAd, handed back on
     * success and then driven through prepare, clear, recordImpression, handleClick and destroy.
     * It is also the loader's NativeAdListener. The loader, tracker and click handler it holds are
     * shared across all of these calls.
     */
    static class SmaatoNativeAd extends StaticNativeAd implements NativeAdListener {

        /**
         * Created once in the constructor and used by every lifecycle method; destroy releases it.
         */
        private AdLoader adLoader;
        /**
         * Application context taken from the caller's context and passed to the image pre-cache in
         * onAdReceived.
         */
        private final Context appContext;
        /**
         * Receives the load outcome. Success comes after image caching; failure comes from image
         * caching or from onAdFailed.
         */
        private CustomEventNative.CustomEventNativeListener listener;
        private NativeClickHandler clickHandler;
        private ImpressionTracker impressionTracker;

        /**
         * Configures the loader with both ids but makes no request; loading begins only when
         * startLoad is called.
         */
        SmaatoNativeAd(Context context, long publisherId, long adSpaceId,
                       CustomEventNativeListener customEventNativeListener, ImpressionTracker impressionTracker, NativeClickHandler clickHandler) {
            appContext = context.getApplicationContext();

            adLoader = new AdLoader(context.getApplicationContext());
            adLoader.getSettings().setPublisherId(publisherId);
            adLoader.getSettings().setAdSpaceId(adSpaceId);
            listener = customEventNativeListener;

            this.impressionTracker = impressionTracker;
            this.clickHandler = clickHandler;
        }

        /**
         * Registers this object for onAdReceived and onAdFailed and asks the loader for an ad. Both
         * happen inside the task, not before startLoad returns.
         */
        void startLoad() {
            // The listener is added before loadAd so the loader has this object to call when its
            // result arrives.
            new BackgroundTask() {

                @Override
                public Void runTask() {
                    adLoader.addAdListener(SmaatoNativeAd.this);
                    adLoader.loadAd();
                    return null;
                }

            }.execute();
        }

        /**
         * MoPub calls this with the view that shows the ad. The task registers the view for
         * impression tracking with this object as the impression callback, hands the view to the
         * loader, and attaches the click handler with this object as its ClickInterface.
         */
        @Override
        public void prepare(final View view) {
            new BackgroundTask() {

                @Override
                public Void runTask() {
                    addTrackedView(impressionTracker, view, SmaatoNativeAd.this);
                    adLoader.setView(view);
                    setClickListener(clickHandler, view, SmaatoNativeAd.this);
                    return null;
                }

            }.execute();
        }

        /**
         * Undoes prepare for the given view: it detaches the view from the loader, stops
         * impression tracking and removes the click listener.
         */
        @Override
        public void clear(final View view) {
            new BackgroundTask() {

                @Override
                public Void runTask() {
                    adLoader.removeView(view);
                    removeTrackedView(impressionTracker, view);
                    clearClickListener(clickHandler, view);
                    return null;
                }

            }.execute();

        }

        /**
         * Destroys the impression tracker before the loader, both inside one background task.
         */
        @Override
        public void destroy() {
            new BackgroundTask() {

                @Override
                public Void runTask() {
                    destroyTracker(impressionTracker);
                    adLoader.destroy();
                    return null;
                }

            }.execute();
        }

        /**
         * Unlike the other callbacks, this runs on the caller's thread. MoPub is told first, then
         * the loader records the impression on the view; if the notification throws, the loader
         * call is skipped and only a log entry is written.
         */
        @Override
        public void recordImpression(final View view) {
            try {
                notifyAdImpressed();
                adLoader.trackImpression(view);
            } catch (Exception e) {
                // The exception message is concatenated directly onto the text, so a null message
                // appears as the word null.
                ErrorLogger.log(new LogEvent(logTag, "Exception in Adapter Configuration. Please check inputs" + e.getMessage(), 1,
                        LogLevel.defaultLevel));

            }
        }

        /**
         * Steps inside the task, in order: MoPub is notified of the click, the click handler opens
         * the destination URL set in onAdReceived, the loader records the click, and a log line is
         * written.
         */
        @Override
        public void handleClick(final View view) {
            new BackgroundTask() {

                @Override
                public Void runTask() {
                    notifyAdClicked();
                    openClickDestination(clickHandler, getClickDestinationUrl(), view);
                    adLoader.trackClick(view);
                    ErrorLogger.log(new LogEvent(logTag, "Smaato Native Ad clicked", 1,
                            LogLevel.defaultLevel));
                    return null;
                }

            }.execute();
        }

        /**
         * Copies the received fields into the StaticNativeAd properties and does not report the ad
         * as loaded straight away. The listener is told only after the image pre-cache finishes.
         */
        @Override
        public void onAdReceived(final NativeAd receivedAd) {
            new BackgroundTask() {
                @Override
                public Void runTask() {
                    setTitle(receivedAd.getTitle());
                    setText(receivedAd.getText());
                    setMainImageUrl(receivedAd.getMainImageUrl());
                    setIconImageUrl(receivedAd.getIconImageUrl());
                    setCallToAction(receivedAd.getCallToAction());
                    setClickDestinationUrl(receivedAd.getClickDestinationUrl());
                    // The float rating is boxed as a Double; for example, 4.5f becomes 4.5.
                    setStarRating(convertRating(receivedAd.getStarRating()));

                    // Built from the getters just set, so a null main or icon URL is left out. The
                    // list holds zero, one or two URLs, with the main image first.
                    List<String> imageUrls = new ArrayList<>();
                    if (getMainImageUrl() != null) {
                        imageUrls.add(getMainImageUrl());
                    }

                    if (getIconImageUrl() != null) {
                        imageUrls.add(getIconImageUrl());
                    }

                    // The load outcome is decided here: onImagesCached reports this ad as loaded,
                    // and onImagesFailedToCache forwards MoPub's image error code as a load
                    // failure.
                    preCacheImages(appContext, imageUrls, new NativeImageHelper.ImageListener() {
                        @Override
                        public void onImagesCached() {
                            notifyNativeAdLoaded(listener, SmaatoNativeAd.this);
                        }

                        @Override
                        public void onImagesFailedToCache(NativeErrorCode errorCode) {
                            notifyNativeAdFailed(listener, errorCode);
                        }
                    });
                    return null;
                }

            }.execute();
        }

        /**
         * Widening a float to a double is exact; the boxed value is the type setStarRating takes.
         */
        private Double convertRating(float rating) {
            return (double) rating;
        }

        /**
         * Maps the loader's error onto MoPub codes inside a background task. For example, NO_FILL
         * becomes NETWORK_NO_FILL, INVALID_STATE becomes NETWORK_INVALID_STATE, and any other code
         * reports UNSPECIFIED.
         */
        @Override
        public void onAdFailed(final ErrorCode errorCode, final String message) {

            new BackgroundTask() {

                @Override
                public Void runTask() {
                    if (errorCode != null && errorCode != ErrorCode.NONE) {
                        if (errorCode == ErrorCode.NO_FILL) {
                            notifyNativeAdFailed(listener, getNetworkNoFill());
                        } else if (errorCode == ErrorCode.INVALID_STATE) {
                            notifyNativeAdFailed(listener, getNetworkInvalidState());
                        } else {
                            notifyNativeAdFailed(listener, getUnspecifiedError());
                        }
                    } else {
                        // A null code or NONE still produces a failure report, using UNSPECIFIED.
                        notifyNativeAdFailed(listener, getUnspecifiedError());
                    }
                    return null;
                }

            }.execute();
        }

        /**
         * This wrapper and the ones below share one pattern. Each logs the call and returns
         * without acting when SafeDK reports MoPub as disabled; otherwise it times the single
         * MoPub call between startMeasure and stopMeasure.
         */
        private static void addTrackedView(ImpressionTracker tracker, View view, ImpressionInterface impressionInterface) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ImpressionTracker;->addView(Landroid/view/View;Lcom/mopub/nativeads/ImpressionInterface;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/ImpressionTracker;->addView(Landroid/view/View;Lcom/mopub/nativeads/ImpressionInterface;)V");
            tracker.addView(view, impressionInterface);
            stats.stopMeasure("Lcom/mopub/nativeads/ImpressionTracker;->addView(Landroid/view/View;Lcom/mopub/nativeads/ImpressionInterface;)V");
        }

        private static void setClickListener(NativeClickHandler handler, View view, ClickInterface clickInterface) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeClickHandler;->setOnClickListener(Landroid/view/View;Lcom/mopub/nativeads/ClickInterface;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeClickHandler;->setOnClickListener(Landroid/view/View;Lcom/mopub/nativeads/ClickInterface;)V");
            handler.setOnClickListener(view, clickInterface);
            stats.stopMeasure("Lcom/mopub/nativeads/NativeClickHandler;->setOnClickListener(Landroid/view/View;Lcom/mopub/nativeads/ClickInterface;)V");
        }

        private static void removeTrackedView(ImpressionTracker tracker, View view) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ImpressionTracker;->removeView(Landroid/view/View;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/ImpressionTracker;->removeView(Landroid/view/View;)V");
            tracker.removeView(view);
            stats.stopMeasure("Lcom/mopub/nativeads/ImpressionTracker;->removeView(Landroid/view/View;)V");
        }

        private static void clearClickListener(NativeClickHandler handler, View view) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeClickHandler;->clearOnClickListener(Landroid/view/View;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeClickHandler;->clearOnClickListener(Landroid/view/View;)V");
            handler.clearOnClickListener(view);
            stats.stopMeasure("Lcom/mopub/nativeads/NativeClickHandler;->clearOnClickListener(Landroid/view/View;)V");
        }

        private static void destroyTracker(ImpressionTracker tracker) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ImpressionTracker;->destroy()V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/ImpressionTracker;->destroy()V");
            tracker.destroy();
            stats.stopMeasure("Lcom/mopub/nativeads/ImpressionTracker;->destroy()V");
        }

        private static void openClickDestination(NativeClickHandler handler, String url, View view) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeClickHandler;->openClickDestinationUrl(Ljava/lang/String;Landroid/view/View;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeClickHandler;->openClickDestinationUrl(Ljava/lang/String;Landroid/view/View;)V");
            handler.openClickDestinationUrl(url, view);
            stats.stopMeasure("Lcom/mopub/nativeads/NativeClickHandler;->openClickDestinationUrl(Ljava/lang/String;Landroid/view/View;)V");
        }

        /**
         * When MoPub is disabled, neither image callback runs, so the listener receives neither a
         * loaded nor a failed notice for this ad.
         */
        private static void preCacheImages(Context context, List<String> imageUrls, NativeImageHelper.ImageListener imageListener) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeImageHelper;->preCacheImages(Landroid/content/Context;Ljava/util/List;Lcom/mopub/nativeads/NativeImageHelper$ImageListener;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeImageHelper;->preCacheImages(Landroid/content/Context;Ljava/util/List;Lcom/mopub/nativeads/NativeImageHelper$ImageListener;)V");
            NativeImageHelper.preCacheImages(context, imageUrls, imageListener);
            stats.stopMeasure("Lcom/mopub/nativeads/NativeImageHelper;->preCacheImages(Landroid/content/Context;Ljava/util/List;Lcom/mopub/nativeads/NativeImageHelper$ImageListener;)V");
        }

        /**
         * Hands this ad back to MoPub as the loaded result; it is called only from the image-cache
         * success callback.
         */
        private static void notifyNativeAdLoaded(CustomEventNative.CustomEventNativeListener listener, BaseNativeAd nativeAd) {
            Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/CustomEventNative$CustomEventNativeListener;->onNativeAdLoaded(Lcom/mopub/nativeads/BaseNativeAd;)V");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return;
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/CustomEventNative$CustomEventNativeListener;->onNativeAdLoaded(Lcom/mopub/nativeads/BaseNativeAd;)V");
            listener.onNativeAdLoaded(nativeAd);
            stats.stopMeasure("Lcom/mopub/nativeads/CustomEventNative$CustomEventNativeListener;->onNativeAdLoaded(Lcom/mopub/nativeads/BaseNativeAd;)V");
        }

        /**
         * Chosen in onAdFailed for ErrorCode.INVALID_STATE. Like the two getters below, it returns
         * the DexBridge-generated object for the enum type when MoPub is disabled.
         */
        private static NativeErrorCode getNetworkInvalidState() {
            Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/NativeErrorCode;->NETWORK_INVALID_STATE:Lcom/mopub/nativeads/NativeErrorCode;");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return (NativeErrorCode) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/NativeErrorCode;");
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeErrorCode;->NETWORK_INVALID_STATE:Lcom/mopub/nativeads/NativeErrorCode;");
            NativeErrorCode errorCode = NativeErrorCode.NETWORK_INVALID_STATE;
            stats.stopMeasure("Lcom/mopub/nativeads/NativeErrorCode;->NETWORK_INVALID_STATE:Lcom/mopub/nativeads/NativeErrorCode;");
            return errorCode;
        }

        /**
         * Chosen in onAdFailed for ErrorCode.NO_FILL.
         */
        private static NativeErrorCode getNetworkNoFill() {
            Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/NativeErrorCode;->NETWORK_NO_FILL:Lcom/mopub/nativeads/NativeErrorCode;");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return (NativeErrorCode) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/NativeErrorCode;");
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeErrorCode;->NETWORK_NO_FILL:Lcom/mopub/nativeads/NativeErrorCode;");
            NativeErrorCode errorCode = NativeErrorCode.NETWORK_NO_FILL;
            stats.stopMeasure("Lcom/mopub/nativeads/NativeErrorCode;->NETWORK_NO_FILL:Lcom/mopub/nativeads/NativeErrorCode;");
            return errorCode;
        }

        /**
         * Used for a null code, NONE, and every loader code other than NO_FILL and INVALID_STATE.
         */
        private static NativeErrorCode getUnspecifiedError() {
            Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/NativeErrorCode;->UNSPECIFIED:Lcom/mopub/nativeads/NativeErrorCode;");
            if (!DexBridge.isSDKEnabled("com.mopub")) {
                return (NativeErrorCode) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/NativeErrorCode;");
            }
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub",
                    "Lcom/mopub/nativeads/NativeErrorCode;->UNSPECIFIED:Lcom/mopub/nativeads/NativeErrorCode;");
            NativeErrorCode errorCode = NativeErrorCode.UNSPECIFIED;
            stats.stopMeasure("Lcom/mopub/nativeads/NativeErrorCode;->UNSPECIFIED:Lcom/mopub/nativeads/NativeErrorCode;");
            return errorCode;
        }
    }
}
