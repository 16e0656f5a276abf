/*
 * Tests the viewability checker with Reporter replaced by a shadow that records each reported
 * type. An ad view of a chosen size is laid out in a frame inside a started activity, and a check
 * is started. The test then advances the main looper by three seconds, since these checks report
 * only after that delay. It covers frequent requests, views that are too small and views with
 * something covering them.
 */
package com.smaato.soma.reporting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.smaato.soma.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewabilityCheckerTest.ShadowReporter.class, instrumentedPackages = "com.smaato.soma.reporting")
public class ViewabilityCheckerTest {

    /** Records what the checker reports (the Reporter logs only two of the types). */
    @Implements(Reporter.class)
    public static class ShadowReporter {
        /**
         * Static and shared across tests, so setUp clears it before each one.
         */
        static final List<ReportType> reports = new ArrayList<>();

        @Implementation
        protected void report(ReportType type) {
            reports.add(type);
        }
    }

    private FrameLayout parent;

    @Before
    public void setUp() {
        ShadowReporter.reports.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    private AdView addAd(int width, int height) {
        AdView ad = new AdView(parent.getContext());
        parent.addView(ad, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    private List<ReportType> checkAndWait(AdView ad) {
        ViewabilityChecker.getInstance().checkViewability(ad);
        // Nothing may be reported at the moment of the call, because the checks run only after the
        // delay.
        assertEquals(List.of(), ShadowReporter.reports);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return ShadowReporter.reports;
    }

    @Test
    public void reportsARequestSoonAfterTheLastAsFrequent() {
        // Marking a request and checking straight away counts as frequent.
        ViewabilityChecker.getInstance().markRequestTime();
        ViewabilityChecker.getInstance().checkFrequentRequest();
        assertEquals(List.of(ReportType.FREQUENT_REQUEST), ShadowReporter.reports);
    }

    @Test
    public void reportsAViewTooSmallInEitherDimensionAfterThreeSeconds() {
        // 320 by 50 passes, while 320 by 10 is reported too small by its height alone.
        assertEquals(List.of(), checkAndWait(addAd(320, 50)));
        parent.removeAllViews();
        assertEquals(List.of(ReportType.TOO_SMALL), checkAndWait(addAd(320, 10)));
    }

    @Test
    public void looksAgainForObstructionAfterThreeSeconds() {
        AdView ad = addAd(320, 50);
        View cover = new View(parent.getContext());
        // Added after the ad, this 100 by 100 view is drawn over the ad's top left part.
        parent.addView(cover, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ReportType.OBSTRUCTED), checkAndWait(ad));

        ShadowReporter.reports.clear();
        ViewabilityChecker.getInstance().checkViewability(ad);
        // Removing the cover before the delay ends means nothing is reported, so obstruction is
        // judged when the delayed check runs, not when checkViewability is called.
        parent.removeView(cover);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of(), ShadowReporter.reports);
    }
}
