/*
 * Tests for the b_2 video view under Robolectric. play() builds a view over a ShadowMediaPlayer
 * clip and starts it. record() turns each bus event into a short string in events, while n events
 * only raise ticks. Assertions read the shadow player's state, position and volume, the recorded
 * sequence, the view's state, and the windows holding a MediaController.
 */
package com.facebook.ads.internal.view.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import com.facebook.ads.internal.j.d;
import com.facebook.ads.internal.view.Screen;
import com.facebook.ads.internal.view.e.a.a_2;
import com.facebook.ads.internal.view.e.b.b;
import com.facebook.ads.internal.view.e.b.n;
import com.facebook.ads.internal.view.e.b.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private Activity activity;
    private Uri clip;
    private ShadowMediaPlayer media;
    private b_2 view;
    /**
     * Entries are a class simple name, or "p<old>><new>" for p and "b<position>/<duration>" for b.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept apart from events, so the sequence stays the same however many n events occur.
     */
    private int ticks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        clip = Uri.fromFile(new File(activity.getFilesDir(), "ad.mp4"));
        // Captures the shadow of each MediaPlayer as it is created, so media refers to the view's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
    }

    @Test
    public void playbackCallsReachThePlayerAndItsStatesBecomeEvents() {
        play(new ShadowMediaPlayer.MediaInfo(10_000, 100), false);
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        assertTrue(ticks > 0);
        view.a(6_000);
        Screen.idle(100);
        view.a(true);
        Screen.idle(100);
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        // The expected position is 6000 after the seek plus 100 ms played before the pause, within
        // 20 ms.
        assertEquals(6_100, media.getCurrentPositionRaw(), 20);
        view.setVolume(0.25f);
        assertEquals(0.25f, media.getLeftVolume(), 0);
        Screen.tap(view, MotionEvent.ACTION_DOWN);
        view.a(a_2.b);
        Screen.idle(5_000);
        // Five seconds is well past the end of the clip, so another second with no n events shows
        // that they stop once the clip completes.
        ticks = 0;
        Screen.idle(1_000);
        assertEquals(0, ticks);
        // p400>6000 because play() idled 500 ms with a 100 ms preparation delay, so playback had
        // reached 400 ms; b10000/10000 is completion at the full length.
        assertEquals(List.of("l", "j", "p400>6000", "h", "v", "t", "j", "b10000/10000"), events);
    }

    @Test
    public void aPlayerErrorBecomesAnErrorEventAndEndsTheTicks() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10_000, 0);
        // With no preparation delay, an error with what 1 and extra -1004 is raised 1000 ms into
        // playback.
        info.scheduleErrorAtOffset(1_000, 1, -1004);
        play(info, false);
        Screen.idle(1_000);
        ticks = 0;
        Screen.idle(1_000);
        assertEquals(0, ticks);
        assertEquals(List.of("l", "j", "d"), events);
        assertEquals(com.facebook.ads.internal.view.e.d.d.h, view.getState());
    }

    @Test
    public void inFullScreenATapTogglesTheControllerWhichPausesAndPlays() {
        play(new ShadowMediaPlayer.MediaInfo(10_000, 100), true);
        View player = view.getVideoView();
        Screen.tap(player);
        View controller = Screen.pauseButton(activity);
        // Walks up from the pause button to its enclosing MediaController, which handles the key
        // events.
        while (!(controller instanceof MediaController)) {
            controller = (View) controller.getParent();
        }
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        Screen.idle(100);
        assertEquals(com.facebook.ads.internal.view.e.d.d.e, view.getState());
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        Screen.idle(100);
        assertEquals(com.facebook.ads.internal.view.e.d.d.d, view.getState());
        assertEquals(a_2.b, view.getVideoStartReason());
        Screen.tap(player);
        // A second tap leaves no window holding the pause button.
        assertNull(Screen.pauseButton(activity));
    }

    @Test
    public void releasingThePlayingViewEndsTheTicks() {
        play(new ShadowMediaPlayer.MediaInfo(10_000, 100), false);
        // After view.k(), a further simulated second must bring no n events.
        view.k();
        ticks = 0;
        Screen.idle(1_000);
        assertEquals(0, ticks);
    }

    /** Shows the view, sets the clip and plays it before it is prepared, as the SDK does. */
    private void play(ShadowMediaPlayer.MediaInfo info, boolean fullScreen) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, clip), info);
        view = new b_2(activity);
        view.setIsFullScreen(fullScreen);
        activity.setContentView(view);
        view.getEventBus().subscribe(this::record);
        view.setVideoURI(clip);
        // Called straight after setVideoURI, before the preparation delay has passed; the 500 ms
        // idle then lets preparation and playback run.
        view.a(a_2.a);
        Screen.idle(500);
    }

    private void record(d event) {
        if (event instanceof n) {
            ticks++;
        } else if (event instanceof p) {
            events.add("p" + ((p) event).getOldPosition() + ">" + ((p) event).getNewPosition());
        } else if (event instanceof b) {
            events.add("b" + ((b) event).getPosition() + "/" + ((b) event).getDuration());
        } else {
            events.add(event.getClass().getSimpleName());
        }
    }
}
