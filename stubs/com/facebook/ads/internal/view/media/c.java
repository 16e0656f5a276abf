// Stand-in for Audience Network's player view interface (ad SDK, not shipped with the project).
package com.facebook.ads.internal.view.media;

import android.net.Uri;
import android.view.View;

import com.facebook.ads.internal.view.e.a.a_2;
import com.facebook.ads.internal.view.e.d.d;
import com.facebook.ads.internal.view.e.d.e;

public interface c {
    /** Seeks to the position (ms). */
    void a(int position);

    /** Starts playing. */
    void a(a_2 startReason);

    /** Pauses. */
    void a(boolean fromUser);

    /** Completes. */
    void b();

    void b(boolean fullScreenTouchDisabled);

    /** Stops. */
    void c();

    boolean d();

    /** Releases the player. */
    void e();

    int getCurrentPosition();

    int getDuration();

    long getInitialBufferTime();

    a_2 getStartReason();

    d getState();

    int getVideoHeight();

    int getVideoWidth();

    View getView();

    float getVolume();

    void setBackgroundPlaybackEnabled(boolean enabled);

    void setControlsAnchorView(View view);

    void setFullScreen(boolean fullScreen);

    void setRequestedVolume(float volume);

    void setVideoMPD(String mpd);

    void setVideoStateChangeListener(e listener);

    void setup(Uri uri);
}
