// Stand-in for ExoPlayer's extractors factory, under the obfuscated name the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2.extractor;

public class c_2 {
}
