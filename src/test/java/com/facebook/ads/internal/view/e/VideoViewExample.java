/*
 * The bus subscription is made before the view is attached and given its clip, so print() sees
 * every event from the start. The say() lines mark each scripted step, so the printed events can
 * be read against the step that caused them.
 */
package com.facebook.ads.internal.view.e;

import android.app.Activity;
import android.net.Uri;
import android.view.MotionEvent;

import com.facebook.ads.internal.j.d;
import com.facebook.ads.internal.view.Screen;
import com.facebook.ads.internal.view.e.b.b;
import com.facebook.ads.internal.view.e.b.p;
import com.facebook.ads.internal.view.e.b.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

/**
 * Drives the Audience Network video view as the SDK would: creates it with its player in an
 * activity, plays a 10 s clip (Robolectric's MediaPlayer stands in for the media), seeks, pauses,
 * is tapped, resumes to the end, and prints each event that comes out on the view's event bus.
 * Run: mvn -q test -Dtest=VideoViewExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewExample {
    /**
     * Labels keyed by event class simple name; a name not in the map prints unchanged.
     */
    private static final Map<String, String> NAMES = Map.of("l", "prepared", "j", "playing", "n", "progress tick",
            "h", "paused", "s", "idle", "d", "error", "v", "volume changed", "x", "attached", "y", "detached");

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow player looks the clip up by its data source, which is registered on the next
        // line.
        Uri clip = Uri.fromFile(new File(activity.getFilesDir(), "ad.mp4"));
        // The clip is 10000 ms long with a 200 ms preparation delay; registering it before
        // setVideoURI means the player finds it when it is created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, clip), new ShadowMediaPlayer.MediaInfo(10_000, 200));

        b_2 view = new b_2(activity);
        view.getEventBus().subscribe(this::print);
        activity.setContentView(view);
        say("setVideoURI " + clip.getLastPathSegment() + ", then play");
        view.setVideoURI(clip);
        view.a(com.facebook.ads.internal.view.e.a.a_2.b);
        // One simulated second covers the 200 ms preparation delay before the seek.
        Screen.idle(1_000);
        say("seek to 6000 ms");
        view.a(6_000);
        Screen.idle(300);
        say("pause");
        view.a(true);
        Screen.idle(500);
        say("tap the video");
        Screen.tap(view);
        Screen.idle(100);
        say("seek to 8500 ms, volume 0.5, then play to the end");
        // Seeking to 8500 leaves 1500 ms of the 10000 ms clip, so the 2000 ms idle below reaches
        // the end.
        view.a(8_500);
        view.setVolume(0.5f);
        view.a(com.facebook.ads.internal.view.e.a.a_2.b);
        Screen.idle(2_000);
        say("state " + view.getState() + ", position " + view.getCurrentPosition() + " of " + view.getDuration() + " ms");
    }

    private void say(String what) {
        System.out.println("> " + what);
    }

    /**
     * Events of classes p, t and b have their fields printed; any other event prints its NAMES
     * label or its bare class name.
     */
    private void print(d event) {
        String name = event.getClass().getSimpleName();
        String text = NAMES.getOrDefault(name, name);
        if (event instanceof p) {
            text = "seek from " + ((p) event).getOldPosition() + " to " + ((p) event).getNewPosition() + " ms";
        } else if (event instanceof t) {
            // actionToString gives names such as ACTION_DOWN.
            text = "touch " + MotionEvent.actionToString(((t) event).getMotionEvent().getAction());
        } else if (event instanceof b) {
            text = "completed at " + ((b) event).getPosition() + " of " + ((b) event).getDuration() + " ms";
        }
        System.out.println("  event: " + text);
    }
}
