/*
 * Checks that an impression fires once, carrying the ad object given, after a tracked view stays
 * visible long enough. Leaving the screen, pausing the trigger, stopping the tracker or releasing
 * it holds back or ends that check. The tracker gets its visibility checks through the
 * PreDrawTrigger, so pausing the trigger and stopping the tracker both suspend firing until resume
 * or restart.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackerTest {
    /**
     * Ad objects the impression callback received, in order.
     */
    private final List<Object> impressions = new ArrayList<>();
    private View adView;
    private PreDrawTrigger trigger;
    private ImpressionTracker tracker;

    @Before
    public void showAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(adView, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Runs the pending layout so the 200 x 100 view is on screen before tracking starts.
        idle(0);
        trigger = new PreDrawTrigger((visible, invisible) -> { }, activity);
        tracker = new ImpressionTracker(new AdSettings().options, trigger, (view, ad) -> impressions.add(ad));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aViewVisibleForTheMinimumTimeFiresOneImpressionAndIsUntracked() {
        // Asks for 50 percent of the view to be visible for 1000 ms.
        tracker.track(adView, "ad-1", 50, 1000);
        idle(900);
        assertTrue(impressions.isEmpty());
        // 900 + 600 = 1500 ms in total, past the 1000 ms minimum.
        idle(600);
        assertEquals(List.of("ad-1"), impressions);
        assertTrue(tracker.trackedViews.isEmpty());
        idle(3000);
        assertEquals(1, impressions.size());
    }

    @Test
    public void aViewThatLeavesTheScreenEarlyFiresNothing() {
        tracker.track(adView, "ad-1", 50, 1000);
        idle(500);
        // Moves the 100 px tall view wholly above the screen, halfway through the minimum.
        adView.setTranslationY(-1000);
        idle(3000);
        assertTrue(impressions.isEmpty());
    }

    @Test
    public void pauseAndStopHoldTheChecksUntilResumeAndRestart() {
        trigger.pause();
        tracker.track(adView, "ad-1", 50, 1000);
        idle(3000);
        assertTrue(impressions.isEmpty());
        trigger.resume();
        idle(1500);
        assertEquals(List.of("ad-1"), impressions);

        tracker.track(adView, "ad-2", 50, 1000);
        idle(500);
        // ad-2 has had only 500 of its 1000 ms when the tracker stops, and it fires only after
        // restart.
        tracker.stop();
        idle(3000);
        assertEquals(1, impressions.size());
        tracker.restart();
        idle(1500);
        assertEquals(List.of("ad-1", "ad-2"), impressions);
    }

    @Test
    public void releaseEndsTracking() {
        tracker.track(adView, "ad-1", 50, 1000);
        idle(500);
        tracker.release();
        adView.setTranslationX(1);
        idle(3000);
        assertTrue(impressions.isEmpty());
    }
}
