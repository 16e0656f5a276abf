/*
 * Checks that MainActivity opens, as ACTION_VIEW intents, the deferred deep links that Tune and
 * Facebook's AppLinkData provide through static fields at start. The links are set before setup(),
 * and every activity that was started is then drained from the application's shadow. Null or empty
 * Tune links must open nothing. Links that no activity can handle must not stop the game from
 * starting.
 */
package com.meldelix.solitaire;

import static com.meldelix.solitaire.Events.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.tune.Tune;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The deferred deep links of Tune and Facebook are opened when the game starts. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void stop() {
        // Both fields are static and would reach later tests, so they are cleared after each one.
        Tune.deferredDeeplink = null;
        AppLinkData.deferredTargetUri = null;
    }

    @Test
    public void theDeferredLinksOfTuneAndFacebookAreOpenedAtStart() {
        Tune.deferredDeeplink = "spider://deal/tune";
        AppLinkData.deferredTargetUri = Uri.parse("spider://deal/facebook");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Five seconds of idling let both link lookups deliver before the started activities are
        // read.
        idle(5);

        Application app = RuntimeEnvironment.getApplication();
        Set<Uri> opened = new HashSet<>();
        // Takes started intents one at a time until none is left, so every link opened at start is
        // collected.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getData());
        }
        // A set is compared because the two links may open in either order.
        assertEquals(Set.of(Uri.parse("spider://deal/tune"), Uri.parse("spider://deal/facebook")), opened);
    }

    @Test
    public void aNullOrEmptyTuneLinkOpensNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(5);
        // Each call gets its own handler, and neither the null nor the empty link may start an
        // activity.
        new TuneDeeplinkHandler(activity).didReceiveDeeplink(null);
        new TuneDeeplinkHandler(activity).didReceiveDeeplink("");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void linksThatNoAppOpensLeaveTheGameRunning() {
        Tune.deferredDeeplink = "spider://deal/tune";
        AppLinkData.deferredTargetUri = Uri.parse("spider://deal/facebook");
        // With checkActivities on, starting an intent that no activity handles throws instead of
        // being recorded. setup() still has to succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(5);
        // Neither link started an activity, and the game launched anyway.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
