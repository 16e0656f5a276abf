// Stand-in for ExoPlayer's SimpleExoPlayer, under the obfuscated name the project's files use
// (ExoPlayer is not shipped with the project): plays the source on the platform MediaPlayer and
// tells its listeners the states (1 idle, 2 buffering, 3 ready, 4 ended), errors and video size.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class p implements e {
    /** The video listener. */
    public interface b {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    /**
     * Playback runs on the platform MediaPlayer rather than ExoPlayer's own renderers, so
     * buffering, seeking and error behaviour follow MediaPlayer.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<e.a_2> listeners = new CopyOnWriteArrayList<>();
    private b videoListener;
    private boolean playWhenReady;
    private boolean prepared;
    private int state = 1;
    private long pendingSeekMs = -1;
    private long seekingToMs = -1;
    private int bufferedPercent;
    private Size videoSize;

    p() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs >= 0) {
                mp.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(3);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            seekingToMs = -1;
            setState(3);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(4));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoSize = width > 0 && height > 0 ? new Size(width, height) : null;
            if (videoListener != null) {
                // Rotation and pixel ratio are always 0 and 1 here, where ExoPlayer reports the
                // stream's own values.
                videoListener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoListener != null) {
                videoListener.onRenderedFirstFrame();
            }
            return false;
        });
    }

    public void a(b listener) {
        videoListener = listener;
    }

    public void a(e.a_2 listener) {
        listeners.add(listener);
    }

    /** Sets play-when-ready: plays or pauses (once prepared, until the end), and tells the listeners. */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && state != 4) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        tellState();
    }

    /** Prepares the source; it is read with the source's context and user agent. */
    public void a(com.google.android.exoplayer2.source.c source) {
        mediaPlayer.reset();
        prepared = false;
        seekingToMs = -1;
        try {
            mediaPlayer.setDataSource(source.dataSourceFactory.context, source.uri,
                    Collections.singletonMap("User-Agent", source.dataSourceFactory.userAgent));
            mediaPlayer.prepareAsync();
            setState(2);
        } catch (IOException | IllegalArgumentException | SecurityException ex) {
            handler.post(() -> fail(new ExoPlaybackException("Cannot read " + source.uri, ex)));
        }
    }

    /** Seeks to the position (ms); before the player is ready, the seek waits for it. */
    public void a(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        seekingToMs = positionMs;
        mediaPlayer.seekTo((int) positionMs);
        setState(2);
    }

    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void a(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public boolean b() {
        return playWhenReady;
    }

    /** Goes back to the start. */
    public void c() {
        a(0L);
    }

    /** Stops. */
    public void d() {
        if (prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        setState(1);
    }

    /** Releases the player. */
    public void e() {
        listeners.clear();
        videoListener = null;
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    /** Duration (ms), 0 while unknown. */
    public long f() {
        // This stub gives 0 while the duration is unknown, where ExoPlayer gives C.TIME_UNSET.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Position (ms); while seeking, the position sought. */
    public long g() {
        if (seekingToMs >= 0) {
            return seekingToMs;
        }
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Buffered percentage. */
    public int h() {
        return bufferedPercent;
    }

    /** The video size, null while no picture is known. */
    public Size i() {
        return videoSize;
    }

    public int j() {
        return mediaPlayer.getAudioSessionId();
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            tellState();
        }
    }

    private void tellState() {
        for (e.a_2 listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(ExoPlaybackException error) {
        prepared = false;
        state = 1;
        for (e.a_2 listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
