/*
 * Checks that a video view's controller is shown by a tap on a separate anchor view and hidden by
 * a tap on the video, and that the controller's pause button starts and then pauses the player.
 */
package com.facebook.ads.internal.view.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.internal.view.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ControllerBridgeTest {
    /**
     * Shadow of the player the view creates, captured by the create listener so the test can read
     * its state.
     */
    private ShadowMediaPlayer media;

    @Test
    public void tapsOnTheAnchorAndTheViewToggleTheControllerWhichDrivesThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri clip = Uri.fromFile(new File(activity.getFilesDir(), "ad.mp4"));
        // Gives this clip's data source a 10 000 ms duration and a zero preparation delay for the
        // shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, clip), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // Registered before a_2 is constructed and set up, so whichever player it creates is the
        // one captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
        a_2 video = new a_2(activity);
        View anchor = new View(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(video, 200, 200);
        layout.addView(anchor, 100, 100);
        activity.setContentView(layout);
        video.setup(clip);
        video.setControlsAnchorView(anchor);
        Screen.idle(100);

        Screen.tap(anchor);
        Screen.pauseButton(activity).performClick();
        Screen.idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // The same button toggles, so a second click turns the started player into a paused one.
        Screen.pauseButton(activity).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        Screen.tap(video);
        assertNull(Screen.pauseButton(activity));
    }
}
