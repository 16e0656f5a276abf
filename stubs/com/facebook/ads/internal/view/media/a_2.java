// Stand-in for Audience Network's older video player view, under the obfuscated name the project's
// files use (ad SDK, not shipped), owner of the controller bridge a_2$1..$3 in src: plays a Uri on
// the ExoPlayer stand-in (no picture) with a MediaController that taps on the view or its anchor
// toggle.
package com.facebook.ads.internal.view.media;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;

import com.google.android.exoplayer2.f;
import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.util.r;

public class a_2 extends View {
    private p player;
    private MediaController mediaController;

    public a_2(Context context) {
        super(context);
    }

    public void setup(Uri uri) {
        player = f.a(getContext(), null, null);
        player.a(new com.google.android.exoplayer2.source.c(uri, new i(getContext(), r.a(getContext(), "ads"), null), null, null, null));
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);
        mediaController.setMediaPlayer(new a_2$1(this));
        setOnTouchListener(new a_2$3(this));
    }

    public void setControlsAnchorView(View view) {
        view.setOnTouchListener(new a_2$2(this));
    }

    /** Plays. */
    public void a(com.facebook.ads.internal.view.e.a.a_2 startReason) {
        player.a(true);
    }

    /** Pauses. */
    public void a(boolean fromUser) {
        player.a(false);
    }

    /** Seeks to the position (ms). */
    public void a(int position) {
        player.a((long) position);
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.g();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.f();
    }

    static p access$3300(a_2 view) {
        return view.player;
    }

    static MediaController access$4000(a_2 view) {
        return view.mediaController;
    }
}
