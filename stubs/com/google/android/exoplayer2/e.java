// Stand-in for ExoPlayer's player interface and its event listener a_2, under the obfuscated names
// the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2;

public interface e {
    interface a_2 {
        void onLoadingChanged(boolean isLoading);

        void onPlaybackParametersChanged(k playbackParameters);

        void onPlayerError(ExoPlaybackException error);

        /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity();

        void onTimelineChanged(q timeline, Object manifest);

        void onTracksChanged(com.google.android.exoplayer2.source.k trackGroups, com.google.android.exoplayer2.b.g trackSelections);
    }
}
