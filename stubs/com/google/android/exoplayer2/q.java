// Stand-in for ExoPlayer's timeline, under the obfuscated name the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2;

public class q {
}
