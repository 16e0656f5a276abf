// Stand-in for ExoPlayer's playback error (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
