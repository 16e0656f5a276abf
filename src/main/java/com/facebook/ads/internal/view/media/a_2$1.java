/*
 * Lets a MediaController drive the enclosing a_2 through the MediaPlayerControl interface.
 * Position, duration, pause, seek and start are forwarded to a_2 methods. Buffer percentage,
 * playing state and audio session id are read from the object returned by access$3300, and fall
 * back to 0 or false when that object is null. Those reads go through three static wrappers that
 * log each call and return the same fallback when DexBridge reports the exoplayer SDK disabled.
 * Otherwise the wrappers time the call with StartTimeStats.
 */
package com.facebook.ads.internal.view.media;

import android.widget.MediaController;

import com.google.android.exoplayer2.p;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class a_2$1 implements MediaController.MediaPlayerControl {
    /**
     * Enclosing a_2 instance that every method reads from or forwards to; it is set once in the
     * constructor.
     */
    final a_2 this$0;

    a_2$1(a_2 videoPlayerView) {
        this.this$0 = videoPlayerView;
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public int getBufferPercentage() {
        // Without a player object the buffer percentage falls back to 0 instead of passing null to
        // the wrapper.
        if (a_2.access$3300(this.this$0) != null) {
            return safedk_p_h_7af55ff92bf865561923dd7bc6fa21f1(a_2.access$3300(this.this$0));
        }
        return 0;
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public int getCurrentPosition() {
        return this.this$0.getCurrentPosition();
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public int getDuration() {
        return this.this$0.getDuration();
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public boolean isPlaying() {
        // The short-circuit keeps null away from the wrapper, so this reports not playing when
        // there is no player object or when the SDK is disabled.
        return a_2.access$3300(this.this$0) != null && safedk_p_b_85df03daa6c91b96825ec33f4b11b935(a_2.access$3300(this.this$0));
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public void pause() {
        this.this$0.a(true);
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public void seekTo(int i) {
        this.this$0.a(i);
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public void start() {
        this.this$0.a(com.facebook.ads.internal.view.e.a.a_2.b);
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public boolean canPause() {
        // Returning true here and from both seek checks lets a MediaController enable its pause
        // and seek buttons whatever the player state.
        return true;
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public boolean canSeekBackward() {
        return true;
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public boolean canSeekForward() {
        return true;
    }

    @Override // android.widget.MediaController.MediaPlayerControl
    public int getAudioSessionId() {
        if (a_2.access$3300(this.this$0) != null) {
            return safedk_p_j_d3c6faaa45fac5c8ec320eddc68afdc7(a_2.access$3300(this.this$0));
        }
        return 0;
    }

    /**
     * All three wrappers follow the same pattern. Each logs the call and returns a fallback (false
     * here, 0 in the others) if DexBridge says the exoplayer SDK is disabled. Otherwise it
     * brackets the delegated call with startMeasure and stopMeasure and returns its result.
     */
    public static boolean safedk_p_b_85df03daa6c91b96825ec33f4b11b935(p pVar) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/p;->b()Z");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/p;->b()Z");
        boolean b = pVar.b();
        startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/p;->b()Z");
        return b;
    }

    public static int safedk_p_h_7af55ff92bf865561923dd7bc6fa21f1(p pVar) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/p;->h()I");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/p;->h()I");
        int h = pVar.h();
        startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/p;->h()I");
        return h;
    }

    public static int safedk_p_j_d3c6faaa45fac5c8ec320eddc68afdc7(p pVar) {
        Logger.d("ExoPlayer|SafeDK: Call> Lcom/google/android/exoplayer2/p;->j()I");
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/p;->j()I");
        int j = pVar.j();
        startTimeStats.stopMeasure("Lcom/google/android/exoplayer2/p;->j()I");
        return j;
    }
}
