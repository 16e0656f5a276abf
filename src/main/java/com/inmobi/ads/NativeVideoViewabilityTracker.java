/*
 * Wraps a ViewableAd for a native video ad and forwards every view, state and lifecycle call to
 * it, while copying video playback events into the adSession object used for viewability
 * measurement. When measurement is enabled, startTrackingForImpression attaches the video
 * container and the views around it to the session and starts its session and video events.
 * onAdEvent then maps each ViewableAd.AdEvent to one or two recording calls, and
 * stopTrackingForImpression and destroy detach, finish and unregister. A VolumeChangeObserver,
 * registered on the system settings URI, reports device volume changes into the same session
 * unless the ad is muted. Every session call goes through a static wrapper gated by DexBridge and
 * timed with StartTimeStats.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.commons.core.reporting.ErrorReporter;
import com.inmobi.commons.core.reporting.ExceptionEvent;
import com.inmobi.commons.core.utilities.audio.AudioInfo;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * A decorator over viewableAd: every overridden call ends by delegating to it. The NativeVideoAd
 * goes to AdViewBase, and the inherited adContainer is later cast to NativeVideoAd in
 * registerVideoAdSession and stopTrackingForImpression.
 */
class NativeVideoViewabilityTracker extends AdViewBase {

    /**
     * The wrapped ad. Most overrides forward to it from a finally block, so the forward still
     * happens when the session work above it throws.
     */
    private final ViewableAd viewableAd;
    /**
     * Held weakly so the tracker does not keep the activity alive. It is read for registration,
     * for the volume lookup on unmute and for unregistering the observer, and it is cleared in
     * destroy.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * The session that every event call and the volume observer share. It is passed in rather than
     * built here; createAdSession is the static helper in this class that builds one.
     */
    private final com.integralads.avid.library.b.f.e adSession;
    /**
     * Set in registerVideoAdSession to the video container. It is null until then, so the detach
     * calls pass null when registration never ran.
     */
    private WeakReference<View> videoContainerRef;
    /**
     * The class's simple name, assigned by initStatics only when the static block finds the
     * com.inmobi SDK enabled; otherwise it stays null.
     */
    private static String logTag = null;
    static {
        // Logs its run, then runs initStatics between StartTimeStats measurements, but only when
        // DexBridge reports the com.inmobi SDK enabled.
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/q;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/q;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/inmobi/ads/q;-><clinit>()V");
        }
    }
    /**
     * Created at most once per tracker, in registerVideoAdSession, and set to null in destroy.
     * onAdEvent writes its muted flag.
     */
    private VolumeChangeObserver volumeObserver;

    static void initStatics() {
        logTag = NativeVideoViewabilityTracker.class.getSimpleName();
    }

    /**
     * Builds a session from newSessionConfig("7.0.4", true) and attaches a null view, passing the
     * context as the activity only when it is one. It then adds each script in set iteration
     * order: an empty set adds nothing, and a null set throws at the loop. With the SDK disabled
     * the config is null, the session is DexBridge's empty object, and the attach and script calls
     * return at once.
     */
    static com.integralads.avid.library.b.f.e createAdSession(final Context context, final Set<String> scripts) {
        com.integralads.avid.library.b.f.e session = createVideoAdSession(context,
                newSessionConfig("7.0.4", true));
        if (context instanceof Activity) {
            attachSessionView(session, null, (Activity) context);
        } else {
            attachSessionView(session, null, null);
        }
        for (String script : scripts) {
            addSessionScript(session, script);
        }
        return session;
    }

    /**
     * Stores the arguments as given. The activity is held only weakly, and nativeVideoAd is handed
     * to AdViewBase.
     */
    NativeVideoViewabilityTracker(final Activity activity, final ViewableAd viewableAd,
                                  final NativeVideoAd nativeVideoAd, final com.integralads.avid.library.b.f.e adSession) {
        super(nativeVideoAd);
        this.activityRef = new WeakReference<Activity>(activity);
        this.viewableAd = viewableAd;
        this.adSession = adSession;
    }

    /**
     * Gets the ad view.
     *
     * @return the ad view
     */
    @Override
    public final View getAdView() {
        return viewableAd.getAdView();
    }

    @Override
    public final View getViewWithParent(final View asset, final ViewGroup parent,
            final boolean isRenderEvent) {
        return viewableAd.getViewWithParent(asset, parent, isRenderEvent);
    }


    /**
     * Gets the container view.
     *
     * @return the container view
     */
    @Override
    public final View getContainerView() {
        return viewableAd.getContainerView();
    }


    /**
     * Gets the ad state.
     *
     * @return the ad state
     */
    @Override
    public final ViewableAd.AdState getAdState() {
        return viewableAd.getAdState();
    }

    /**
     * Gets the ad settings of the wrapped viewable ad.
     *
     * @return the ad settings
     */
    @Override
    final AdSettings getViewableTracker() {
        // The iasConfig.enabled flag of these settings decides whether startTrackingForImpression
        // does any session work.
        return viewableAd.getViewableTracker();
    }

    /**
     * Register the view(s) that need to be considered for viewability measurement.
     *
     * @param assets the assets
     */
    @Override
    public final void startTrackingForImpression(final View... assets) {
        try {
            // When measurement is disabled the method returns here, yet the finally block still
            // forwards the assets to viewableAd, so the wrapped ad's impression tracking is
            // unaffected. The assets are not otherwise used by this tracker.
            if (!viewableAd.getViewableTracker().iasConfig.enabled) {
                return;
            }
            // Registration runs before any events are started, so the container is attached to
            // adSession first. It returns quietly if the activity has been collected or the
            // container view is missing.
            registerVideoAdSession();
            // A failure while starting the session events is reported and caught here, so the
            // video events below are still started.
            try {
                // getSessionEvents returns null when the SDK is disabled, and then nothing is
                // started. It is fetched twice, once for the check and once for the call.
                if (getSessionEvents(adSession) != null) {
                    startSessionEvents(getSessionEvents(adSession));
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().report(new ExceptionEvent(e));
            }
            // Video events are started whether or not the session events succeeded. A null result,
            // as with the SDK disabled, skips them.
            if (getVideoEvents(adSession) != null) {
                startVideoEvents(getVideoEvents(adSession));
            }
        } catch (Exception e) {
            new StringBuilder("Exception in startTrackingForImpression with message : ").append(e.getMessage());
            ErrorReporter.getInstance().report(new ExceptionEvent(e));
        } finally {
            viewableAd.startTrackingForImpression(assets);
        }
    }

    /**
     * An api to stop the impression.
     */
    @Override
    public final void stopTrackingForImpression() {
        try {
            // A retained session is neither detached nor finished here. The cast throws if
            // adContainer is not a NativeVideoAd; the catch below reports it and the finally still
            // forwards.
            if (!((NativeVideoAd) adContainer).isSessionRetained()) {
                // Detach comes before finish. The container reference may be null or already
                // collected, so null can be passed.
                detachSessionView(adSession, videoContainerRef == null ? null : videoContainerRef.get());
                finishSession(adSession);
                new StringBuilder("Unregistered VideoView to IAS AdSession : ").append(adSession.hashCode());
            }
            // The observer is unregistered through the activity's resolver but the field keeps its
            // value, so a later registerVideoAdSession does not create or register a new one.
            Activity activity = activityRef.get();
            // If the activity has already been collected, the observer stays registered until
            // destroy.
            if(activity != null && volumeObserver != null)
                activity.getContentResolver().unregisterContentObserver(volumeObserver);
        } catch (Exception e) {
            new StringBuilder("Exception in stopTrackingForImpression with message : ").append(e.getMessage());
            ErrorReporter.getInstance().report(new ExceptionEvent(e));
        } finally {
            // The wrapped ad stops its own tracking whatever happened above.
            viewableAd.stopTrackingForImpression();
        }
    }

    /**
     * Walks rootView depth-first and adds each descendant to adSession, except the video
     * container. The container's own subtree is skipped too, because continue comes before the
     * recursion. Matching uses equals. Example: a root holding A (a ViewGroup containing B) and
     * the wrapper (containing C) adds A, then B, and adds neither the wrapper nor C.
     */
    private void trackChildViews(final ViewGroup rootView, final NativeVideoWrapper videoContainerView) {
        int len = rootView.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = rootView.getChildAt(i);
            if (child.equals(videoContainerView))
                continue;
            addSessionChildView(adSession, child);
            if (child instanceof ViewGroup) {
                // Empty groups are still added; only the descent into them is skipped.
                if (((ViewGroup) child).getChildCount() > 0) {
                    trackChildViews((ViewGroup) child, videoContainerView);
                }
            }
        }
    }

    /**
     * Needs a live activity, a NativeVideoAd container and a non-null video container; otherwise
     * it returns without attaching anything. It is called from startTrackingForImpression and
     * again on AD_EVENT_VIDEO_RESUME_INLINE. Each run posts a new child-view walk and re-attaches
     * the container, while the observer is created only on the first run.
     */
    private void registerVideoAdSession() {
        Activity activity = activityRef.get();
        if (activity == null || !(adContainer instanceof NativeVideoAd)) {
            return;
        }
        // The cast throws if the container view is not a NativeVideoWrapper. Both callers catch
        // the exception and report it.
        NativeVideoWrapper videoContainerView = (NativeVideoWrapper) adContainer.getVideoContainerView();
        if(videoContainerView == null)
            return;
        // Stored before the attach below, so the detach calls in onAdEvent and
        // stopTrackingForImpression can find the container.
        videoContainerRef = new WeakReference<View>(videoContainerView);
        View rootView = viewableAd.getContainerView();
        if (videoContainerView != null) {
            if (rootView != null && rootView instanceof ViewGroup) {
                // The walk is posted to the main looper, so it runs on the UI thread after this
                // method returns. The child views are therefore added after the container is
                // attached below.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        trackChildViews((ViewGroup) rootView, videoContainerView);
                    }
                });
            }
        }
        // Attaches the container together with the live activity; createAdSession attached only a
        // null view.
        attachSessionView(adSession, videoContainerRef.get(), activity);
        // The observer uses the application context, so destroy can unregister it after the
        // activity is gone. notifyForDescendants is true, so a change under any Settings.System
        // entry triggers onChange, which then filters by comparing volumes.
        if (volumeObserver == null) {
            volumeObserver = new VolumeChangeObserver(activity.getApplicationContext(), this);
            activity.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        }
        new StringBuilder("Registered ad view with AVID Video AdSession ").append(adSession.hashCode());
    }


    /**
     * API to be called to fire events occurred during the Ad.
     *
     * @param adEvent the ad event
     */
    @Override
    public final void onAdEvent(final ViewableAd.AdEvent adEvent) {
        try {
            // getVideoEvents is null when the SDK is disabled. No event is recorded then, but the
            // wrapped ad still receives it in finally.
            if (getVideoEvents(adSession) != null) {
                new StringBuilder("Sending event (").append(adEvent).append(") to IAS AdSession : ").append(adSession.hashCode());
                switch (adEvent) {
                    case AD_EVENT_VIDEO_PAUSED:
                        recordVideoPaused(getVideoEvents(adSession));
                        // A pause records the event and then detaches the container from
                        // adSession; AD_EVENT_VIDEO_RESUME_INLINE attaches it again through
                        // registerVideoAdSession.
                        detachSessionView(adSession, videoContainerRef == null ? null : videoContainerRef.get());
                        break;
                    case AD_EVENT_VIDEO_PLAYED:
                        // Played, play completed and both fullscreen events each make two
                        // recording calls on a freshly fetched video events object.
                        recordVideoPlayed(getVideoEvents(adSession));
                        recordVideoPlayedState(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_RESUMED:
                        recordVideoResumed(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_SKIPPED:
                        recordVideoSkipped(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_QUARTILE_1:
                        recordFirstQuartile(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_QUARTILE_2:
                        recordSecondQuartile(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_QUARTILE_3:
                        recordThirdQuartile(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_IMPRESSION_RECORDED:
                        recordImpression(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_PLAY_COMPLETED:
                        recordPlayCompleted(getVideoEvents(adSession));
                        recordPlayCompletedState(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_CLOSED:
                        recordAdClosed(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_MUTE:
                    case AD_EVENT_VIDEO_UNMUTE:
                        // Mute reports volume 0. Unmute reports the current volume read through
                        // the activity when an observer exists, and 1 otherwise. Example: unmuting
                        // with an observer while the volume is 7 reports 7; without an observer it
                        // reports 1.
                        recordVolumeChange(getVideoEvents(adSession), ViewableAd.AdEvent.AD_EVENT_VIDEO_MUTE == adEvent ? 0 :
                                (volumeObserver != null ? AudioInfo.getVolume(activityRef.get()) : 1));
                        // While this flag is true the observer drops device volume changes.
                        // Without an observer the mute state is not kept anywhere.
                        if (volumeObserver != null)
                            volumeObserver.muted = ViewableAd.AdEvent.AD_EVENT_VIDEO_MUTE == adEvent;
                        break;
                    case AD_EVENT_ENTER_FULLSCREEN:
                        recordEnterFullscreen(getVideoEvents(adSession));
                        recordEnterFullscreenState(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_EXIT_FULLSCREEN:
                        recordExitFullscreen(getVideoEvents(adSession));
                        recordExitFullscreenState(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_ERROR:
                        // Every player error is recorded with the same fixed message.
                        recordVideoError(getVideoEvents(adSession), "Unknown Player error");
                        break;
                    case AD_EVENT_CLICK_THRU:
                        recordClickThrough(getVideoEvents(adSession));
                        break;
                    case AD_EVENT_VIDEO_RESUME_INLINE:
                        // Re-registers the container and posts a fresh child-view walk; no second
                        // volume observer is created while the field is set.
                        registerVideoAdSession();
                        break;
                }
            }
        } catch (Exception e) {
            new StringBuilder("Exception in onAdEvent with message : ").append(e.getMessage());
            ErrorReporter.getInstance().report(new ExceptionEvent(e));
        } finally {
            // The wrapped ad sees every event, including those that threw above.
            viewableAd.onAdEvent(adEvent);
        }
    }

    @Override
    public final void onActivityStateChanged(Activity activity,
            ViewableAd.ActivityState activityState) {
        // Activity state changes cause no session work; they only reach the wrapped ad.
        viewableAd.onActivityStateChanged(activity, activityState);
    }


    /**
     * API to be called to clean up the viewable ad manager state.
     */
    @Override
    public final void destroy() {
        // This runs before and outside the try, so an exception thrown here propagates before the
        // cleanup and the forward to viewableAd run.
        super.destroy();
        try {
            // Once the references are cleared, later registerVideoAdSession calls return early and
            // the detach calls pass null.
            activityRef.clear();
            if (videoContainerRef != null) {
                videoContainerRef.clear();
            }
            // Unregistered through its application context, which outlives the activity.
            if (volumeObserver != null)
                volumeObserver.context.getContentResolver().unregisterContentObserver(volumeObserver);
            // With the field nulled, a second destroy skips the unregistration.
            volumeObserver = null;
        } catch (Exception e) {
            new StringBuilder("Exception in destroy with message : ").append(e.getMessage());
            ErrorReporter.getInstance().report(new ExceptionEvent(e));
        } finally {
            viewableAd.destroy();
        }
    }

    /**
     * Each static wrapper follows one pattern. It logs the call and returns at once when DexBridge
     * reports com.integralads disabled; wrappers that return a value give null or an empty object
     * instead. Otherwise it makes a single library call between StartTimeStats startMeasure and
     * stopMeasure. If the library call throws, stopMeasure is skipped and the exception reaches
     * the caller's catch. This wrapper starts the video events object, from
     * startTrackingForImpression.
     */
    public static void startVideoEvents(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->A_()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->A_()V");
        p0.A_();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->A_()V");
    }

    /**
     * The second call for AD_EVENT_VIDEO_PLAYED, made after recordVideoPlayed.
     */
    public static void recordVideoPlayedState(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->B_()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->B_()V");
        p0.B_();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->B_()V");
    }

    /**
     * Used only for AD_EVENT_VIDEO_ERROR, with the fixed message that onAdEvent supplies.
     */
    public static void recordVideoError(com.integralads.avid.library.b.h.a_2 p0, String p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->a(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->a(Ljava/lang/String;)V");
        p0.a(p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->a(Ljava/lang/String;)V");
    }

    /**
     * Called from onAdEvent for mute and unmute and from VolumeChangeObserver.onChange; the int
     * volumes there are boxed into the Integer parameter.
     */
    public static void recordVolumeChange(com.integralads.avid.library.b.h.a_2 p0, Integer p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->a(Ljava/lang/Integer;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->a(Ljava/lang/Integer;)V");
        p0.a(p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->a(Ljava/lang/Integer;)V");
    }

    /**
     * The second call for AD_EVENT_VIDEO_PLAY_COMPLETED, made after recordPlayCompleted.
     */
    public static void recordPlayCompletedState(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->e()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->e()V");
        p0.e();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->e()V");
    }

    /**
     * The first call for AD_EVENT_VIDEO_PLAY_COMPLETED.
     */
    public static void recordPlayCompleted(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->f()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->f()V");
        p0.f();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->f()V");
    }

    /**
     * Recorded for AD_EVENT_CLICK_THRU.
     */
    public static void recordClickThrough(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->g()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->g()V");
        p0.g();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->g()V");
    }

    /**
     * Recorded for AD_EVENT_VIDEO_QUARTILE_1.
     */
    public static void recordFirstQuartile(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->h()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->h()V");
        p0.h();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->h()V");
    }

    /**
     * Recorded for AD_EVENT_VIDEO_QUARTILE_2.
     */
    public static void recordSecondQuartile(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->i()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->i()V");
        p0.i();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->i()V");
    }

    /**
     * Recorded for AD_EVENT_VIDEO_QUARTILE_3.
     */
    public static void recordThirdQuartile(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->j()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->j()V");
        p0.j();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->j()V");
    }

    /**
     * Recorded for AD_EVENT_VIDEO_PAUSED, before the container view is detached.
     */
    public static void recordVideoPaused(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->k()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->k()V");
        p0.k();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->k()V");
    }

    /**
     * Recorded for AD_EVENT_VIDEO_RESUMED; unlike the inline resume, this does not re-attach the
     * container.
     */
    public static void recordVideoResumed(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->l()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->l()V");
        p0.l();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->l()V");
    }

    /**
     * The first call for AD_EVENT_ENTER_FULLSCREEN; recordEnterFullscreenState follows.
     */
    public static void recordEnterFullscreen(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->m()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->m()V");
        p0.m();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->m()V");
    }

    /**
     * The second call for AD_EVENT_EXIT_FULLSCREEN, made after recordExitFullscreen.
     */
    public static void recordExitFullscreenState(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->n()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->n()V");
        p0.n();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->n()V");
    }

    /**
     * Recorded for AD_EVENT_CLOSED. The session is not finished here; that happens only in
     * stopTrackingForImpression.
     */
    public static void recordAdClosed(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->o()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->o()V");
        p0.o();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->o()V");
    }

    /**
     * Recorded for AD_EVENT_VIDEO_SKIPPED.
     */
    public static void recordVideoSkipped(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->p()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->p()V");
        p0.p();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->p()V");
    }

    /**
     * The second call for AD_EVENT_ENTER_FULLSCREEN, made after recordEnterFullscreen.
     */
    public static void recordEnterFullscreenState(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->q()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->q()V");
        p0.q();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->q()V");
    }

    /**
     * The first call for AD_EVENT_EXIT_FULLSCREEN; recordExitFullscreenState follows.
     */
    public static void recordExitFullscreen(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->r()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->r()V");
        p0.r();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->r()V");
    }

    /**
     * Takes the session events object rather than the video events one. startTrackingForImpression
     * calls it inside its own try, so a failure here does not stop startVideoEvents.
     */
    public static void startSessionEvents(com.integralads.avid.library.b.c.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/c/a;->x_()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/c/a;->x_()V");
        p0.x_();
        instance.stopMeasure("Lcom/integralads/avid/library/b/c/a;->x_()V");
    }

    /**
     * Recorded for AD_EVENT_IMPRESSION_RECORDED.
     */
    public static void recordImpression(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->y_()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->y_()V");
        p0.y_();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->y_()V");
    }

    /**
     * The first call for AD_EVENT_VIDEO_PLAYED.
     */
    public static void recordVideoPlayed(com.integralads.avid.library.b.h.a_2 p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/h/a;->z_()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/h/a;->z_()V");
        p0.z_();
        instance.stopMeasure("Lcom/integralads/avid/library/b/h/a;->z_()V");
    }

    /**
     * With the SDK disabled it returns DexBridge.generateEmptyObject cast to the session type
     * rather than null, so createAdSession always gets an object back. While the SDK stays
     * disabled, every later wrapper returns before touching that object.
     */
    public static com.integralads.avid.library.b.f.e createVideoAdSession(Context p0,
            com.integralads.avid.library.b.f.g p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/c;->c(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/e;");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return (com.integralads.avid.library.b.f.e) DexBridge.generateEmptyObject("Lcom/integralads/avid/library/b/f/e;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/c;->c(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/e;");
        com.integralads.avid.library.b.f.e session = com.integralads.avid.library.b.f.c.c(p0, p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/c;->c(Landroid/content/Context;Lcom/integralads/avid/library/b/f/g;)Lcom/integralads/avid/library/b/f/e;");
        return session;
    }

    /**
     * Called once for each script by createAdSession.
     */
    public static void addSessionScript(com.integralads.avid.library.b.f.e p0, String p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->a(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/e;->a(Ljava/lang/String;)V");
        p0.a(p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->a(Ljava/lang/String;)V");
    }

    /**
     * Called with the container, or null, from stopTrackingForImpression and on a pause.
     */
    public static void detachSessionView(com.integralads.avid.library.b.f.e p0, View p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->a(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/e;->a(Landroid/view/View;)V");
        p0.a(p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->a(Landroid/view/View;)V");
    }

    /**
     * createAdSession passes a null view; registerVideoAdSession passes the container and the live
     * activity.
     */
    public static void attachSessionView(com.integralads.avid.library.b.f.e p0, View p1,
            Activity p2) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->a(Landroid/view/View;Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/e;->a(Landroid/view/View;Landroid/app/Activity;)V");
        p0.a(p1, p2);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->a(Landroid/view/View;Landroid/app/Activity;)V");
    }

    /**
     * Called only from stopTrackingForImpression, and only for a non-retained session.
     */
    public static void finishSession(com.integralads.avid.library.b.f.e p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->b()V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/e;->b()V");
        p0.b();
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->b()V");
    }

    /**
     * Called once for each view that trackChildViews finds outside the video container.
     */
    public static void addSessionChildView(com.integralads.avid.library.b.f.e p0, View p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->b(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/e;->b(Landroid/view/View;)V");
        p0.b(p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->b(Landroid/view/View;)V");
    }

    /**
     * Returns null with the SDK disabled; startTrackingForImpression checks for null before
     * starting the events.
     */
    public static com.integralads.avid.library.b.c.a_2 getSessionEvents(com.integralads.avid.library.b.f.e p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->c()Lcom/integralads/avid/library/b/c/a;");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/e;->c()Lcom/integralads/avid/library/b/c/a;");
        com.integralads.avid.library.b.c.a_2 events = p0.c();
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->c()Lcom/integralads/avid/library/b/c/a;");
        return events;
    }

    /**
     * Fetched afresh on each use. Every caller skips its recording when the result is null, which
     * is what the SDK being disabled gives.
     */
    public static com.integralads.avid.library.b.h.a_2 getVideoEvents(com.integralads.avid.library.b.f.e p0) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/e;->d()Lcom/integralads/avid/library/b/h/a;");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads",
                "Lcom/integralads/avid/library/b/f/e;->d()Lcom/integralads/avid/library/b/h/a;");
        com.integralads.avid.library.b.h.a_2 events = p0.d();
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/e;->d()Lcom/integralads/avid/library/b/h/a;");
        return events;
    }

    /**
     * Returns null with the SDK disabled. createVideoAdSession then skips the library and returns
     * an empty object, so the null config is not used while the SDK stays disabled.
     */
    public static com.integralads.avid.library.b.f.g newSessionConfig(String p0,
            boolean p1) {
        Logger.d("IntegralAdScience|SafeDK: Call> Lcom/integralads/avid/library/b/f/g;-><init>(Ljava/lang/String;Z)V");
        if (!DexBridge.isSDKEnabled("com.integralads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.integralads", "Lcom/integralads/avid/library/b/f/g;-><init>(Ljava/lang/String;Z)V");
        com.integralads.avid.library.b.f.g config = new com.integralads.avid.library.b.f.g(p0, p1);
        instance.stopMeasure("Lcom/integralads/avid/library/b/f/g;-><init>(Ljava/lang/String;Z)V");
        return config;
    }

    /**
     * Listens for system settings changes and reports real volume changes to the tracker's
     * adSession. It holds the tracker weakly, so its registration with the content resolver does
     * not keep the tracker alive. The outer class reads its context and writes its muted flag
     * directly.
     */
    private final static class VolumeChangeObserver extends ContentObserver {
        private WeakReference<NativeVideoViewabilityTracker> trackerRef;
        /**
         * Starts at -1, meaning no volume has been seen yet, so the first reading passes the
         * comparison unless the reading is itself -1.
         */
        private int lastVolume;
        private Context context;
        /**
         * Set by onAdEvent on mute and unmute. While it is true, volume readings are tracked but
         * not reported.
         */
        private boolean muted;

        VolumeChangeObserver(Context context, NativeVideoViewabilityTracker tracker) {
            // new Handler() binds to the looper of the thread that constructs the observer, which
            // must have one; onChange is delivered on that thread.
            super(new Handler());
            this.context = context;
            lastVolume = -1;
            muted = false;
            trackerRef = new WeakReference<NativeVideoViewabilityTracker>(tracker);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (context == null)
                return;
            // Every settings change re-reads the volume. Unchanged values, such as those after
            // changes to unrelated settings, return here.
            int volume = AudioInfo.getVolume(context);
            if (volume == lastVolume)
                return;
            // lastVolume is updated before the muted check, so changes made while muted are
            // absorbed. Example: at volume 5 the ad mutes and the user lowers to 3, which is
            // stored but not reported; after unmute, raising to 4 is reported as 4.
            lastVolume = volume;
            NativeVideoViewabilityTracker videoViewabilityTracker = trackerRef.get();
            // A collected tracker or a muted ad ends the handling here.
            if (muted || videoViewabilityTracker == null)
                return;
            try {
                // Reads the outer tracker's private adSession directly; a null video events object
                // skips the report.
                if (getVideoEvents(videoViewabilityTracker.adSession) != null) {
                    new StringBuilder("Sending volumeChange to IAS AdSession(").append(videoViewabilityTracker.adSession.hashCode())
                            .append(") with volume - ").append(volume);
                    recordVolumeChange(getVideoEvents(videoViewabilityTracker.adSession), volume);
                }
            } catch (Exception e) {
                new StringBuilder("Exception in onVolumeChange with message : ").append(e.getMessage());
                // Failures are reported and swallowed, so the observer stays registered and keeps
                // handling later changes.
                ErrorReporter.getInstance().report(new ExceptionEvent(e));
            }
        }
    }
}
