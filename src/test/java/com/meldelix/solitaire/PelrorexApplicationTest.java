/*
 * Checks the application object that Robolectric builds from the manifest. It confirms that
 * onCreate ran to its end, that one Google Analytics tracker is cached per tracker type, and that
 * phone type and UI mode change the client id and the app tracker's id. Tracking ids are read back
 * from the log line each tracker writes when it sends a hit.
 */
package com.meldelix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.database.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PelrorexApplicationTest {

    private static BaseSolitaireApplication app() {
        return (BaseSolitaireApplication) RuntimeEnvironment.getApplication();
    }

    /** The tracking id a tracker sends its hits under, read from the hit it logs. */
    private static String trackingId(Tracker tracker) {
        // Clearing the log first makes entry 0 the hit sent on the next line. The id is taken as
        // the text before the first space of that log line.
        ShadowLog.clear();
        tracker.send(new HitBuilders.EventBuilder().setCategory("test").build());
        String logged = ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg;
        return logged.substring(0, logged.indexOf(' '));
    }

    @Test
    public void startsFromTheManifestAndRunsOnCreateToItsEnd() {
        assertSame(PelrorexApplication.class, app().getClass());
        // The instance under test must be the same object as the one stored for
        // BaseSolitaireApplication.getInstance.
        assertSame(app(), BaseSolitaireApplication.getInstance());
        assertEquals("3.2.1", AppConfig.getExistingInstance().getVersionName());
        assertNotNull(AnalyticsManager.peekInstance());
        // Finding the "Application launched" log line under the SafeDK tag shows that onCreate got
        // that far.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").stream().anyMatch(log -> log.msg.equals("Application launched")));
    }

    @Test
    public void makesOneTrackerPerTypeFromItsOwnConfig() {
        Tracker appTracker = app().getTracker(BaseSolitaireApplication.TrackerType.APP_TRACKER);
        // A second request for the same type returns the same object, so trackers are cached per
        // type.
        assertSame(appTracker, app().getTracker(BaseSolitaireApplication.TrackerType.APP_TRACKER));
        assertEquals("UA-00000000-1", trackingId(appTracker));
        assertEquals("UA-00000000-3", trackingId(app().getTracker(BaseSolitaireApplication.TrackerType.GLOBAL_TRACKER)));
        assertEquals("UA-00000000-4", trackingId(app().getTracker(BaseSolitaireApplication.TrackerType.ECOMMERCE_TRACKER)));
    }

    @Test
    public void tvAndTabletDevicesAreToldApart() {
        assertEquals(3, app().getClientId());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // With no telephony the client id changes from 3 to 13.
        assertEquals(13, app().getClientId());

        shadowOf((UiModeManager) app().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // Switching the UI mode to television changes the app tracker's id from the -1 form to the
        // -2 form. This means the id is chosen when getTracker is called rather than being fixed
        // by the earlier cached tracker.
        assertEquals("UA-00000000-2", trackingId(app().getTracker(BaseSolitaireApplication.TrackerType.APP_TRACKER)));
    }
}
