// Stand-in for ExoPlayer's playback parameters, under the obfuscated name the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2;

public class k {
}
