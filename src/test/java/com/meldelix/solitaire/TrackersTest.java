/*
 * Checks that the Adjust, Tune and session trackers follow MainActivity's lifecycle. It counts log
 * lines and tracked events through the Events helpers while the main looper's clock is moved
 * forward.
 */
package com.meldelix.solitaire;

import static com.meldelix.solitaire.Events.idle;
import static com.meldelix.solitaire.Events.logged;
import static com.meldelix.solitaire.Events.tracked;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The session and the attribution SDKs follow the game's lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meldelix.solitaire") // its clock reads follow the looper's
public class TrackersTest {

    @Before
    public void start() {
        Events.signIn();
    }

    @After
    public void stop() {
        Events.signOut();
    }

    @Test
    public void aReturnAfter90SecondsIsTrackedAndAdjustPausesAndResumesWithTheGame() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // After the first five seconds, Adjust must have resumed once and sent one AppOpen event,
        // and Tune must have logged one session.
        idle(5);
        assertEquals(1, logged("Adjust", "resumed"));
        assertEquals(1, logged("Adjust", "event AdjustAppOpenToken", "event_name=AppOpen"));
        assertEquals(1, logged("Tune", "session"));

        game.pause();
        assertEquals(1, logged("Adjust", "paused"));
        // The looper moves forward 90 seconds. Because the package's clock reads are instrumented,
        // the app sees 90 seconds pass between pause and resume.
        idle(90);
        game.resume();
        // The warm-start foreground event carries the measured gap, v:90.
        assertEquals(1, tracked("k:FOREGROUNDED p:WARM_START", "v:90"));
        assertEquals(2, logged("Adjust", "resumed"));
        // Each resume sends one more AppOpen event, bringing the count to 2.
        assertEquals(2, logged("Adjust", "event AdjustAppOpenToken"));
    }

    @Test
    public void gameUpdatedIsSentOnceNotOnEveryLaunch() {
        // Two separate activities are created within one test, so any state they share lasts
        // across both. The game-updated event is still logged only once.
        Robolectric.buildActivity(MainActivity.class).create();
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(1, logged("Adjust", "event AdjustGameUpdatedToken"));
    }
}
