/*
 * Plays a video from a Uri on a TextureView through an ExoPlayer instance, keeping the state the
 * player has reached (state) apart from a start request still waiting (targetState). setup builds
 * a fresh player and attaches the texture's Surface. Start, pause and seek calls are deferred or
 * replayed until the player is ready. Player callbacks, surface loss and window focus changes move
 * the state, with each change reported to one listener. onMeasure keeps the video's aspect ratio,
 * and in full screen a MediaController is toggled by touch.
 */
package com.facebook.ads.internal.view.e.d;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import com.facebook.ads.internal.settings.AdInternalSettings;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.extractor.c_2;
import com.google.android.exoplayer2.k;
import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.upstream.g;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.util.r;

/**
 * The view is its own SurfaceTextureListener and player listener, so all callbacks land on the
 * shared fields below; setup must run before playback does anything.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class a_2 extends TextureView implements TextureView.SurfaceTextureListener, c, com.google.android.exoplayer2.e.a_2, p.b {
    private static String TAG = a_2.class.getSimpleName();
    private p player;
    private Surface surface;
    private Uri videoUri;
    private String videoMpd;
    /**
     * state changes only through setVideoState. targetState holds a start request so the ready
     * callback can replay it once.
     */
    private d state = d.a;
    private d targetState = d.a;
    /**
     * initialBufferTime is the time from handing the media source to the player until a ready
     * callback; it stays 0 if no source was built.
     */
    private long initialBufferTime, prepareStartMillis;
    private MediaController mediaController;
    private View controlsAnchorView;
    /**
     * A seek asked for with no player is kept here and applied at the next ready callback if it is
     * above 0 and below the duration.
     */
    private long pendingSeekMs = 0;
    /**
     * A snapshot of state taken once per loss of surface or focus; stateSaved blocks overwriting
     * it until the surface or focus returns.
     */
    private d stateBeforeSurfaceLoss = d.a;
    private boolean stateSaved = false;
    /**
     * Set whenever state becomes d.d and cleared on release or end; at ready it chooses d.e over
     * d.c.
     */
    private boolean pendingAutoPlay = false;
    private boolean fullScreen = false;
    private float requestedVolume = 1.0f;
    /**
     * -1 means no seek to report; otherwise the position before a seek, reported with the new
     * position on the next buffering callback.
     */
    private int seekPositionToReport = -1;
    private e stateChangeListener;
    private boolean fullScreenTouchDisabled = false;
    private boolean backgroundPlaybackEnabled = false;
    private com.facebook.ads.internal.view.e.a.a_2 startReason = com.facebook.ads.internal.view.e.a.a_2.a;
    private int videoWidth, videoHeight;
    private boolean testMode = false;

    public a_2(final Context context) {
        super(context);
    }

    public a_2(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public a_2(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public a_2(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Needs videoUri from setup. It registers this view on the player, builds the controller and
     * media source when allowed, moves to d.b, then attaches the surface if one exists.
     */
    private void initPlayer() {
        final g bandwidthMeter = new g();

        final com.google.android.exoplayer2.b.c trackSelector = new com.google.android.exoplayer2.b.c(new com.google.android.exoplayer2.b.a_2.a_3(bandwidthMeter));

        final com.google.android.exoplayer2.c loadControl = new com.google.android.exoplayer2.c();

        player = com.google.android.exoplayer2.f.a(getContext(), trackSelector, loadControl);

        player.a((p.b)this);
        player.a((com.google.android.exoplayer2.e.a_2)this);
        player.a(false);

        // The controller exists only if fullScreen was set before this point; setFullScreen called
        // later installs a touch listener that finds no controller.
        if (fullScreen && !fullScreenTouchDisabled) {
            mediaController = new MediaController(getContext());

            // Anchors to controlsAnchorView when one was given, else to this view.
            mediaController.setAnchorView(controlsAnchorView == null ? a_2.this : controlsAnchorView);
            mediaController.setMediaPlayer(new MediaController.MediaPlayerControl() {
                @Override
                public boolean canPause() {
                    // Controller queries use targetState, so they reflect what was requested, not
                    // what the player has reached; isPlaying alone reads the state reached.
                    return targetState == d.d || targetState == d.e;
                }

                @Override
                public boolean canSeekBackward() {
                    // Seeking is allowed in d.g as well, which pausing is not.
                    return targetState == d.d || targetState == d.e || targetState == d.g;
                }

                @Override
                public boolean canSeekForward() {
                    return targetState == d.d || targetState == d.e || targetState == d.g;
                }

                // The audio session id and buffer percentage are always reported as 0.
                @Override
                public int getAudioSessionId() {
                    return 0;
                }

                @Override
                public int getBufferPercentage() {
                    return 0;
                }

                @Override
                public int getCurrentPosition() {
                    return player != null ? (int)player.g() : 0;
                }

                @Override
                public int getDuration() {
                    return player == null ? 0 : (int)player.f();
                }

                @Override
                public boolean isPlaying() {
                    return state == d.d;
                }

                @Override
                public void pause() {
                    a(false);
                }

                @Override
                public void seekTo(final int position) {
                    a(position);
                }

                @Override
                public void start() {
                    a(com.facebook.ads.internal.view.e.a.a_2.b);
                }
            });
            mediaController.setEnabled(true);
        }

        // A media source is built only when videoMpd is null or empty, or in test mode; otherwise
        // none is handed over here and prepareStartMillis keeps its old value.
        if (videoMpd == null || videoMpd.length() == 0 || testMode) {
            final i dataSourceFactory = new i(getContext(), r.a(getContext(), "ads"), bandwidthMeter);

            final c_2 extractorsFactory = new c_2();

            final com.google.android.exoplayer2.source.c mediaSource = new com.google.android.exoplayer2.source.c(videoUri, dataSourceFactory, extractorsFactory, null, null);

            prepareStartMillis = System.currentTimeMillis();
            player.a(mediaSource);
        }

        // setRequestedVolume does not forward in d.b, so volume waits until state moves on.
        setVideoState(d.b);

        // The texture may already exist, so the attach path is run directly; that method does not
        // read its width and height.
        if (isAvailable()) {
            onSurfaceTextureAvailable(getSurfaceTexture(), 0, 0);
        }
    }

    /**
     * Frees the Surface first, then the player through e(). Unlike c(), it keeps targetState and
     * drops the controller and pendingAutoPlay.
     */
    private void releasePlayer() {
        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (player != null) {
            player.e();
            player = null;
        }

        mediaController = null;
        pendingAutoPlay = false;

        setVideoState(d.a);
    }

    /**
     * Repeating the current state does nothing, so the listener hears only real changes.
     */
    private void setVideoState(final d newState) {
        if (newState != state) {
            state = newState;

            if (state == d.d) {
                pendingAutoPlay = true;
            }

            if (stateChangeListener != null) {
                stateChangeListener.a(newState);
            }
        }
    }

    /**
     * Used on focus loss; a(false) is skipped when background playback is enabled.
     */
    public void a() {
        if (!backgroundPlaybackEnabled) {
            a(false);
        }
    }

    /**
     * With a player, the current position is kept for reporting and then the seek is issued.
     * Example: seeking to 5000 from 1200 sets seekPositionToReport to 1200, and the next buffering
     * callback reports (1200, current). Without a player, the target becomes pendingSeekMs.
     */
    @Override
    public void a(final int position) {
        if (player != null) {
            seekPositionToReport = getCurrentPosition();
            player.a(position);
        } else {
            pendingSeekMs = position;
        }

    }

    /**
     * targetState and startReason are set first so a start asked for before readiness is replayed
     * by the ready callback. With no player, setup builds one. Only from d.c, d.e or d.g does the
     * call go to the player and move to d.d; in d.b it waits.
     */
    @Override
    public void a(final com.facebook.ads.internal.view.e.a.a_2 reason) {
        targetState = d.d;
        startReason = reason;

        if (player == null) {
            setup(videoUri);
        } else if (state == d.c || state == d.e || state == d.g) {
            player.a(true);
            setVideoState(d.d);
        }
    }

    /**
     * Without a player, only the state is reset to d.a.
     */
    @Override
    public void a(final boolean fromUser) {
        if (player != null) {
            player.a(false);
        } else {
            setVideoState(d.a);
        }
    }

    /**
     * The listener sees d.g and then d.a from c(). Clearing pendingSeekMs keeps a later start from
     * jumping to a stale position.
     */
    @Override
    public void b() {
        setVideoState(d.g);
        c();
        pendingSeekMs = 0;
    }

    @Override
    public void b(final boolean fullScreenTouchDisabled) {
        this.fullScreenTouchDisabled = fullScreenTouchDisabled;
    }

    /**
     * Clearing targetState stops a pending start from replaying. The surface is kept for the next
     * player.
     */
    @Override
    public void c() {
        targetState = d.a;

        if (player != null) {
            player.d();
            player.e();
            player = null;
        }

        setVideoState(d.a);
    }

    /**
     * False whenever no player exists; otherwise it depends on player.i() being non-null.
     */
    @Override
    public boolean d() {
        return player != null && player.i() != null;
    }

    @Override
    public void e() {
        releasePlayer();
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? (int)player.g() : 0;
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : (int)player.f();
    }

    @Override
    public long getInitialBufferTime() {
        return initialBufferTime;
    }

    @Override
    public com.facebook.ads.internal.view.e.a.a_2 getStartReason() {
        return startReason;
    }

    @Override
    public d getState() {
        return state;
    }

    public d getTargetState() {return targetState;}

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Returns the requested value, which reaches the player only in the states setRequestedVolume
     * allows.
     */
    @Override
    public float getVolume() {
        return requestedVolume;
    }

    @Override
    public void onLoadingChanged(final boolean isLoading) {}

    /**
     * Before the video size is known, default sizing is used; after that, the box follows the
     * video's ratio.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int height, width;
        width = getDefaultSize(videoWidth, widthMeasureSpec);
        height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            final int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            final int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            final int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                // Cross-multiplying compares ratios without floats. Example: an exact 1080x1080
                // box and a 1920x1080 video give 1920*1080 > 1080*1080, so height = 1080*1080/1920
                // = 607 after integer division.
                if (videoWidth * height < videoHeight * width) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > videoHeight * width) {
                    height = videoHeight * width / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = videoHeight * width / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = videoWidth * height / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                // With neither side exact, the natural size is used, then clamped to the height
                // bound and then the width bound, each time recomputing the other side to keep the
                // ratio.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = videoWidth * height / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = videoHeight * width / videoWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onPlaybackParametersChanged(final k playbackParameters) {}

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        // d.h is set before reporting, so the listener sees the error state first.
        setVideoState(d.h);
        error.printStackTrace();
        com.facebook.ads.internal.j.b.a(com.facebook.ads.internal.j.a_2.a(error, "[ExoPlayer] Error during playback of ExoPlayer"));
    }

    /**
     * The playbackState codes 1 to 4 are ExoPlayer's idle, buffering, ready and ended.
     */
    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        switch(playbackState) {
            // buffering
            case 2:
                if (seekPositionToReport >= 0) {
                    final int old = seekPositionToReport;
                    seekPositionToReport = -1;
                    stateChangeListener.a(old, getCurrentPosition());
                }
                break;
            // ready
            case 3:
                // prepareStartMillis is never cleared, so each ready callback recomputes
                // initialBufferTime from the same start.
                if (prepareStartMillis != 0) {
                    initialBufferTime = System.currentTimeMillis() - prepareStartMillis;
                }

                // Re-sends the stored volume; it takes effect only if state is neither d.a nor
                // d.b.
                setRequestedVolume(requestedVolume);

                // A pending seek past the duration, e.g. 90000 against 30000, is left in place
                // rather than applied.
                if (pendingSeekMs > 0 && pendingSeekMs < player.f()) {
                    player.a(pendingSeekMs);
                    pendingSeekMs = 0;
                }

                // A ready callback at a nonzero position, not set to play, after reaching d.d
                // since the last end, counts as d.e. The return skips the d.c branch.
                if (player.g() != 0 && !playWhenReady && pendingAutoPlay) {
                    setVideoState(d.e);
                    return;
                }

                // A start recorded in targetState is replayed once here. a(startReason) sets
                // targetState to d.d again, so it is cleared afterwards.
                if (!playWhenReady && state != d.g) {
                    setVideoState(d.c);

                    if (targetState == d.d) {
                        a(startReason);
                        targetState = d.a;
                    }
                }
                break;
            // ended
            case 4:
                if (playWhenReady) {
                    setVideoState(d.g);
                }

                // Whether or not the end was reached while playing, the player is told a(false) so
                // it won't resume on its own.
                if (player != null) {
                    player.a(false);

                    if (!playWhenReady) {
                        player.c();
                    }
                }

                pendingAutoPlay = false;
                break;
            // idle
            case 1:
                setVideoState(d.a);
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    /**
     * Any old Surface wrapper is freed before wrapping the new texture. With a player, the
     * snapshot is unlocked, and playback resumes only if the view sits in d.e because of the loss
     * and not from an earlier pause.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        if (surface != null) {
            surface.release();
        }

        surface = new Surface(surfaceTexture);

        if (player != null) {
            player.a(surface);

            stateSaved = false;
            if (state == d.e && stateBeforeSurfaceLoss != d.e) {
                a(startReason);
            }
        }
    }

   /**
    * Detaches the surface, takes the snapshot once and pauses unless already in d.e. In full
    * screen the snapshot records d.d so playback resumes on return. Returning true lets
    * TextureView free the SurfaceTexture.
    */
   @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
            surface = null;

            if (player != null) {
                player.a((Surface) null);
            }
        }

        if (!stateSaved) {
            stateBeforeSurfaceLoss = fullScreen ? d.d : state;
            stateSaved = true;
        }

        if (state != d.e) {
            a(false);
        }

        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onTimelineChanged(final q timeline, final Object manifest) {}

    @Override
    public void onTracksChanged(final com.google.android.exoplayer2.source.k trackGroups, final com.google.android.exoplayer2.b.g trackSelections) {}

    @Override
    public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
        videoWidth = width;
        videoHeight = height;

        // A zero width or height does not trigger layout; onMeasure then keeps default sizing.
        if (videoWidth != 0 && videoHeight != 0) {
            requestLayout();
        }
    }

    /**
     * Repeats the surface logic for focus, but is skipped with no player or while the controller
     * is showing. Focus loss goes through a(), so background playback can keep it running.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (player == null || (mediaController != null && mediaController.isShowing())) {
            return;
        }

        if (!hasWindowFocus) {
            if (!stateSaved) {
                stateBeforeSurfaceLoss = fullScreen ? d.d : state;
                stateSaved = true;
            }

            if (state != d.e) {
                a();
            }
        } else {
            stateSaved = false;
            if (state == d.e && stateBeforeSurfaceLoss != d.e) {
                a(startReason);
            }
        }
    }

    @Override
    public void setBackgroundDrawable(final Drawable bg) {
        // On N and later the call never reaches TextureView; only a debug build logs a warning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.setBackgroundDrawable(bg);
        } else if (AdInternalSettings.isDebugBuild()) {
            Log.w(TAG, "Google always throw an exception with setBackgroundDrawable on Nougat above. so we silently ignore it.");
        }
    }

    @Override
    public void setBackgroundPlaybackEnabled(final boolean enabled) {
        this.backgroundPlaybackEnabled = enabled;
    }

    /**
     * The view must be non-null. Its listener consumes every touch and toggles the controller only
     * on ACTION_UP.
     */
    @Override
    public void setControlsAnchorView(final View view) {
        controlsAnchorView = view;
        controlsAnchorView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                if (mediaController != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setForeground(final Drawable foreground) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.setForeground(foreground);
        } else if (AdInternalSettings.isDebugBuild()) {
            Log.w(TAG, "Google always throw an exception with setForeground on Nougat above. so we silently ignore it.");
        }
    }

    /**
     * Passing false changes the flag only; a touch listener installed earlier stays.
     */
    @Override
    public void setFullScreen(final boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (fullScreen && !fullScreenTouchDisabled) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    // Touches are consumed even when nothing can be toggled; the controller toggles
                    // only on ACTION_UP. show(3000) hides the controller after 3 seconds.
                    if (player == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        return true;
                    }

                    if (mediaController == null || motionEvent.getAction() != MotionEvent.ACTION_UP) {
                        return true;
                    }

                    if (mediaController.isShowing()) {
                        mediaController.hide();
                        mediaController.hide();
                    } else {
                        mediaController.show(3000);
                        mediaController.show(3000);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void setRequestedVolume(final float requestedVolume) {
        this.requestedVolume = requestedVolume;
        // The value is always stored but reaches the player only with a player and state outside
        // d.a and d.b; the ready callback sends it again.
        if (player != null && state != d.b && state != d.a) {
            player.a(requestedVolume);
        }
    }

    public void setTestMode(final boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * A non-empty value without test mode keeps initPlayer from building a media source.
     */
    @Override
    public void setVideoMPD(final String videoMPD) {
        this.videoMpd = videoMPD;
    }

    @Override
    public void setVideoStateChangeListener(final e listener) {
        stateChangeListener = listener;
    }

    /**
     * Any existing player is released first, so each call starts from d.a with a new player for
     * the new Uri.
     */
    @Override
    public void setup(final Uri videoUri) {
        if (player != null) {
            releasePlayer();
        }

        this.videoUri = videoUri;
        this.setSurfaceTextureListener(this);
        initPlayer();
    }
}
