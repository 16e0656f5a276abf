/*
 * Checks that the helper's three tracker factories start the Moat library exactly once, with
 * logging off and with location and ad id collection disabled, and that they hand back trackers
 * built from the arguments given.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.moat.analytics.mobile.inm.MoatAnalytics;
import com.moat.analytics.mobile.inm.NativeDisplayTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoatHelperTest {
    @Test
    public void startsMoatOnceWithTheBuiltOptionsAndHandsOutTrackers() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        View adView = new View(app);

        // The web tracker keeps the web view it was made for.
        assertSame(webView, MoatHelper.createWebAdTracker(app, webView).webView);
        NativeDisplayTracker display = MoatHelper.createNativeDisplayTracker(app, "inmobinative", adView, Map.of("level1", "ad-1"));
        // The custom tracker keeps the partner code it was given.
        assertEquals("inmobi", MoatHelper.createCustomTracker(app, "inmobi").partnerCode);

        MoatAnalytics moat = MoatAnalytics.getInstance();
        // Three factory calls lead to a single start, so the library is started on first use only.
        assertEquals(1, moat.starts);
        assertSame(app, moat.application);
        assertFalse(moat.options.loggingEnabled);
        assertTrue(moat.options.disableLocationServices); // location signals are off
        assertTrue(moat.options.disableAdIdCollection); // limit-ad-tracking unknown
        // The native display tracker keeps the partner code, the view and the ad ids as they were
        // passed.
        assertEquals("inmobinative", display.partnerCode);
        assertSame(adView, display.view);
        assertEquals(Map.of("level1", "ad-1"), display.adIds);
    }
}
