/*
 * Checks two viewability trackers that wrap a shown ad. IntegralAdTracker opens a session for a
 * web view ad, registering the ad view, the activity and any views passed as obstructions, and
 * tears the session down on stop. NativeVideoViewabilityTracker mirrors video events and volume
 * changes into a session, registering siblings of the video inside the ad's container view as
 * obstructions, and leaves a retained session open after stopping. Both forward their start, stop
 * and event calls to the wrapped ad.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.inmobi.rendering.RenderView;
import com.integralads.avid.library.b.f.a_2;
import com.integralads.avid.library.b.f.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackersTest {
    /**
     * A new activity for each test, since JUnit makes a fresh instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The wrapped ad: its settings, its container view, and the calls that reach it. */
    static class ShownAd extends ViewableAd {
        final AdSettings settings = new AdSettings();
        /**
         * Records each call the trackers forward, so tests can check the order.
         */
        final List<Object> calls = new ArrayList<>();
        View containerView;

        /**
         * The trackers read the ad's settings through this getter, so flags set on the settings
         * reach them.
         */
        @Override AdSettings getViewableTracker() { return settings; }
        @Override public View getContainerView() { return containerView; }
        @Override public void startTrackingForImpression(View... views) { calls.add("start"); }
        @Override public void stopTrackingForImpression() { calls.add("stop"); }
        @Override public void onAdEvent(AdEvent adEvent) { calls.add(adEvent); }
    }

    @Test
    public void integralTrackerOpensADisplaySessionAroundTracking() {
        RenderView webView = new RenderView(activity);
        a_2<WebView> session = IntegralAdTracker.createSession(RuntimeEnvironment.getApplication(), true,
                AdUnit.AdCreativeType.AD_CREATIVE_TYPE_DISPLAY, webView);
        // A display creative gives a d session, and a video creative gives an f session.
        assertTrue(session instanceof com.integralads.avid.library.b.f.d);
        assertTrue(IntegralAdTracker.createSession(activity, true, AdUnit.AdCreativeType.AD_CREATIVE_TYPE_VIDEO,
                webView) instanceof com.integralads.avid.library.b.f.f);
        ShownAd ad = new ShownAd();
        ad.settings.options.viewabilityTrackingEnabled = true;
        WebViewAdContainer container = new WebViewAdContainer() {
            @Override public WebView getWebView() { return webView; }
            @Override public View getVideoContainerView() { return null; }
        };
        IntegralAdTracker tracker = new IntegralAdTracker(container, activity, ad, session, true);
        View closeButton = new View(activity);

        // The close button passed here becomes the session's one obstruction.
        tracker.startTracking(closeButton);
        assertSame(webView, session.adView);
        assertSame(activity, session.activity);
        assertEquals(List.of(closeButton), session.obstructions);
        assertTrue(session.c().ready);
        tracker.stopTracking();
        assertNull(session.adView);
        assertTrue(session.ended);
        assertEquals(List.of("start", "stop"), ad.calls);
    }

    @Test
    public void videoTrackerMirrorsVideoEventsAndVolumeIntoAManagedVideoSession() {
        FrameLayout root = new FrameLayout(activity);
        NativeVideoWrapper video = new NativeVideoWrapper(activity);
        View callToAction = new View(activity);
        // callToAction, a sibling of the video in the ad's container view, ends up as the
        // obstruction.
        root.addView(video);
        root.addView(callToAction);
        ShownAd ad = new ShownAd();
        ad.containerView = root;
        ad.settings.iasConfig.enabled = true;
        e session = NativeVideoViewabilityTracker.createAdSession(activity, Set.of("avid.js"));
        NativeVideoViewabilityTracker tracker = new NativeVideoViewabilityTracker(activity, ad, videoAd(video, false), session);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Volume 5 is set before tracking starts and is never reported itself.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        tracker.startTrackingForImpression();
        // Lets pending main-looper work run before the session is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("avid.js"), session.scripts);
        assertSame(video, session.adView);
        assertEquals(List.of(callToAction), session.obstructions);
        tracker.onAdEvent(ViewableAd.AdEvent.AD_EVENT_VIDEO_QUARTILE_1);
        tracker.onAdEvent(ViewableAd.AdEvent.AD_EVENT_VIDEO_PAUSED);
        // A pause detaches the video from the session.
        assertNull(session.adView);
        // Trace of the volume events: mute reports volume 0; the change to 6 while muted is not
        // reported; unmute reports the current 6; the change to 7 is reported.
        tracker.onAdEvent(ViewableAd.AdEvent.AD_EVENT_VIDEO_MUTE);
        changeVolume(audio, 6); // muted: not reported
        tracker.onAdEvent(ViewableAd.AdEvent.AD_EVENT_VIDEO_UNMUTE);
        changeVolume(audio, 7);
        tracker.stopTrackingForImpression();

        assertEquals(List.of("start", "firstQuartile", "paused", "volume 0", "volume 6", "volume 7"), session.d().events);
        assertTrue(session.ended);
        assertEquals(List.of("start", ViewableAd.AdEvent.AD_EVENT_VIDEO_QUARTILE_1, ViewableAd.AdEvent.AD_EVENT_VIDEO_PAUSED,
                ViewableAd.AdEvent.AD_EVENT_VIDEO_MUTE, ViewableAd.AdEvent.AD_EVENT_VIDEO_UNMUTE, "stop"), ad.calls);
    }

    @Test
    public void aRetainedVideoSessionStaysOpenAfterTracking() {
        NativeVideoWrapper video = new NativeVideoWrapper(activity);
        ShownAd ad = new ShownAd();
        ad.settings.iasConfig.enabled = true;
        e session = NativeVideoViewabilityTracker.createAdSession(activity, Set.of());
        NativeVideoViewabilityTracker tracker = new NativeVideoViewabilityTracker(activity, ad, videoAd(video, true), session);
        tracker.startTrackingForImpression();
        tracker.stopTrackingForImpression();
        // Because the session is retained, stopping leaves the video attached and the session
        // open.
        assertSame(video, session.adView);
        assertFalse(session.ended);
    }

    private static NativeVideoAd videoAd(View videoView, boolean sessionRetained) {
        return new NativeVideoAd() {
            @Override public boolean isSessionRetained() { return sessionRetained; }
            @Override public View getVideoContainerView() { return videoView; }
        };
    }

    private void changeVolume(AudioManager audio, int volume) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // notifyChange on the system settings URI wakes any content observer registered there, and
        // idling the main looper delivers the change.
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
