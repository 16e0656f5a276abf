/*
 * Wraps a ViewableAd so that viewability tracking through the AVID session library runs alongside
 * it. View, settings and lifecycle calls are forwarded to the wrapped ad, while startTracking and
 * stopTracking first register or unregister the ad's WebView with the session. createSession
 * builds a display or video session for a creative type and registers the render view at once; an
 * instance then holds that session, a weak reference to the activity and a flag for sending a
 * session event. Each call into the session library goes through a static helper that logs it,
 * skips it when DexBridge reports the library disabled, and times it with StartTimeStats.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.rendering.RenderView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public class IntegralAdTracker extends AdViewBase {
    /**
     * Stays null unless the inmobi SDK is reported enabled when the class is loaded, because only
     * then does the static block call initStaticFields.
     */
    private static String TAG = null;
    @NonNull
    private final WeakReference<Activity> activityRef;
    @NonNull
    private final ViewableAd viewableAd;
    @Nullable
    private final com.integralads.avid.library.b.f.a_2<WebView> adSession;
    /**
     * When true, registerViews fires the session event after the ad view is registered.
     */
    private final boolean sendEvents;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/p;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/p;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/inmobi/ads/p;-><clinit>()V");
        }
    }

    static void initStaticFields() {
        TAG = IntegralAdTracker.class.getSimpleName();
    }

    /**
     * Creates a session context and then a display or video session for the creative type. The
     * session is registered with the given render view straight away, so callers get a session
     * that is already attached. Any other creative type leaves the session null, skips
     * registration and returns null.
     */
    static com.integralads.avid.library.b.f.a_2<WebView> createSession(@NonNull final Context context,
                                      final boolean displayCreative, AdUnit.AdCreativeType adCreativeType, RenderView webView) {
        com.integralads.avid.library.b.f.g sessionContext = createSessionContext(
                "7.0.4", displayCreative);

        com.integralads.avid.library.b.f.a_2 adSession = null;
        switch (adCreativeType) {
            case AD_CREATIVE_TYPE_DISPLAY:
                adSession = createDisplaySession(context, sessionContext);
                break;
            case AD_CREATIVE_TYPE_VIDEO:
                adSession = createVideoSession(context, sessionContext);
                break;
            default:
                break;
        }

        if (null != adSession) {
            // The activity is passed to the session only when the context really is one; otherwise
            // null goes in its place.
            if (context instanceof Activity) {
                registerAdView(adSession, webView, (Activity) context);
            } else {
                registerAdView(adSession, webView, null);
            }
        }

        return adSession;
    }

    /**
     * The activity and viewable ad are required, while the session may be null and is used as
     * given.
     */
    public IntegralAdTracker(@NonNull final AdContainer container, @NonNull final Activity activity,
                      @NonNull final ViewableAd viewableAd,
                      @Nullable final com.integralads.avid.library.b.f.a_2<WebView> adSession,
                      boolean sendEvents) {
        super(container);
        this.activityRef = new WeakReference<>(activity);
        this.viewableAd = viewableAd;
        this.adSession = adSession;
        this.sendEvents = sendEvents;
    }

    /**
     * The view and settings getters simply delegate, so this wrapper looks exactly like the ad it
     * wraps.
     */
    @Override
    public final View getPrimaryView() {
        return viewableAd.getPrimaryView();
    }

    @Override
    public final View getViewForContainer(View v, ViewGroup parent, boolean fromRenderView) {
        return viewableAd.getViewForContainer(v, parent, fromRenderView);
    }

    @Override
    public final View getSecondaryView() {
        return viewableAd.getSecondaryView();
    }

    @Override
    final AdSettings getAdSettings() {
        return viewableAd.getAdSettings();
    }

    /**
     * Registers the ad's WebView and the ignored views with the session, then always starts the
     * wrapped ad in the finally block. Registration happens only while the activity is still
     * reachable and viewabilityTrackingEnabled is set in the wrapped ad's settings.
     */
    @Override
    public final void startTracking(View... ignored) {

        try {
            Activity activity = activityRef.get();
            AdSettings.AdSettingsOptions adSettingsOptions = viewableAd.getAdSettings().options;
            if (null != activity && adSettingsOptions.viewabilityTrackingEnabled) {
                // A WebView container supplies its own WebView; any other container falls back to
                // the wrapped ad's secondary view, and a null view in either case means no
                // registration.
                if (container instanceof WebViewAdContainer) {
                    WebViewAdContainer webViewContainer = (WebViewAdContainer) container;
                    if (null != webViewContainer.getWebView()) {
                        registerViews(activity, webViewContainer.getWebView(), ignored);
                    }
                } else {
                    WebView adSessionWebView;
                    // The cast assumes the secondary view is a WebView; a ClassCastException from
                    // any other view type is caught below and the wrapped ad still starts.
                    if (null != (adSessionWebView = (WebView) viewableAd.getSecondaryView())) {
                        registerViews(activity, adSessionWebView, ignored);
                    }
                }
            }
        } catch (Exception ex) {
            new StringBuilder("Exception in startTrackingForImpression with message : ").append(ex.getMessage());
        } finally {
            // Runs even if registration throws, so the wrapped ad's own tracking never depends on
            // the session library.
            viewableAd.startTracking(ignored);
        }
    }

    /**
     * Ignored views are registered before the ad view itself. The session event is sent only when
     * sendEvents is set and getSessionEvents returns an object; it returns null whenever the
     * library is disabled, so no event goes out then.
     */
    private void registerViews(@NonNull Activity activity, @NonNull WebView adSessionWebView, View[] ignored) {
        if (null != ignored) {
            for (View view : ignored) {
                registerIgnoredView(adSession, view);
            }
        }
        registerAdView(adSession, adSessionWebView, activity);
        if (sendEvents) {
            if (null != getSessionEvents(adSession))
                sendSessionEvent(getSessionEvents(adSession));
        }
    }

    /**
     * Finds the WebView the same way startTracking does, unregisters it and ends the session.
     * After endSession, this instance's session is not meant to be registered again.
     */
    @Override
    public final void stopTracking() {
        try {
            WebView adSessionWebView = null;
            if (container instanceof WebViewAdContainer) {
                WebViewAdContainer webViewContainer = (WebViewAdContainer) container;
                adSessionWebView = webViewContainer.getWebView();
            } else {
                adSessionWebView = (WebView) viewableAd.getSecondaryView();
            }

            unregisterAdView(adSession, adSessionWebView);
            endSession(adSession);
        } catch (Exception ex) {
            new StringBuilder("Exception in stopTrackingForImpression with message : ").append(ex.getMessage());
        } finally {
            viewableAd.stopTracking();
        }
    }

    @Override
    public final void onAdEvent(ViewableAd.AdEvent adEvent) {
        viewableAd.onAdEvent(adEvent);
    }

    @Override
    public final void onActivityStateChanged(@NonNull Activity activity, ViewableAd.ActivityState activityState) {
        viewableAd.onActivityStateChanged(activity, activityState);
    }

    /**
     * The base class is destroyed first, then the activity reference is cleared, and the wrapped
     * ad is destroyed last in the finally block, even if clearing throws.
     */
    @Override
    final public void destroy() {
        super.destroy();
        try {
            activityRef.clear();
        } catch (Exception ex) {
            new StringBuilder("Exception in destroy with message : ").append(ex.getMessage());
        } finally {
            viewableAd.destroy();
        }
    }

    // Instrumented calls into the AVID library; each one is skipped when the library is disabled.

    public static void registerAdView(com.integralads.avid.library.b.f.a_2 session, View view,
            Activity activity) {
        // Same pattern for every helper below: log the call, return early when DexBridge reports
        // the integralads SDK disabled, and otherwise wrap the single library call between
        // startMeasure and stopMeasure.
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/a;->a(Landroid/view/View;Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/a;->a(Landroid/view/View;Landroid/app/Activity;)V");
        session.a(view, activity);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/a;->a(Landroid/view/View;Landroid/app/Activity;)V");
    }

    public static void unregisterAdView(com.integralads.avid.library.b.f.a_2 session, View view) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/a;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/a;->a(Landroid/view/View;)V");
        session.a(view);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/a;->a(Landroid/view/View;)V");
    }

    public static void endSession(com.integralads.avid.library.b.f.a_2 session) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/a;->b()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/a;->b()V");
        session.b();
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/a;->b()V");
    }

    public static void registerIgnoredView(com.integralads.avid.library.b.f.a_2 session, View view) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/a;->b(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/a;->b(Landroid/view/View;)V");
        session.b(view);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/a;->b(Landroid/view/View;)V");
    }

    /**
     * Returns null when the library is disabled, which is the case registerViews checks for before
     * sending an event.
     */
    public static com.integralads.avid.library.b.c.a_2 getSessionEvents(com.integralads.avid.library.b.f.a_2 session) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/a;->c()Lcom/integralads/avid/library/b/c/a;");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/a;->c()Lcom/integralads/avid/library/b/c/a;");
        com.integralads.avid.library.b.c.a_2 events = session.c();
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/a;->c()Lcom/integralads/avid/library/b/c/a;");
        return events;
    }

    public static void sendSessionEvent(com.integralads.avid.library.b.c.a_2 events) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/c/a;->x_()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/c/a;->x_()V");
        events.x_();
        instance.stopMeasure("Lcom/integralads/avid/library/b/c/a;->x_()V");
    }

    public static com.integralads.avid.library.b.f.d createDisplaySession(Context context,
            com.integralads.avid.library.b.f.g sessionContext) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/c;->a(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/d;");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            // When disabled, this returns the object from DexBridge.generateEmptyObject instead of
            // a real session.
            return (com.integralads.avid.library.b.f.d) DexBridge.generateEmptyObject("Lcom/integralads/avid/library/b/f/d;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/c;->a(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/d;");
        com.integralads.avid.library.b.f.d session = com.integralads.avid.library.b.f.c.a(context, sessionContext);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/c;->a(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/d;");
        return session;
    }

    public static com.integralads.avid.library.b.f.f createVideoSession(Context context,
            com.integralads.avid.library.b.f.g sessionContext) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/c;->b(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/f;");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            // Same fallback as the display case, giving the empty object for the video session
            // type.
            return (com.integralads.avid.library.b.f.f) DexBridge.generateEmptyObject("Lcom/integralads/avid/library/b/f/f;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/c;->b(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/f;");
        com.integralads.avid.library.b.f.f session = com.integralads.avid.library.b.f.c.b(context, sessionContext);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/c;->b(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/f;");
        return session;
    }

    public static com.integralads.avid.library.b.f.g createSessionContext(String version,
            boolean displayCreative) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/g;-><init>(Ljava/lang/String;Z)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            // When disabled this returns null, so createSession then passes a null context to the
            // session factory helpers, which return their fallback without using it.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/g;-><init>(Ljava/lang/String;Z)V");
        com.integralads.avid.library.b.f.g sessionContext = new com.integralads.avid.library.b.f.g(version, displayCreative);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/g;-><init>(Ljava/lang/String;Z)V");
        return sessionContext;
    }
}
