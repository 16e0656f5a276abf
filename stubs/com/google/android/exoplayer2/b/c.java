// Stand-in for ExoPlayer's track selector, under the obfuscated name the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2.b;

public class c {
    /**
     * The factory is ignored here.
     */
    public c(a_2.a_3 trackSelectionFactory) {
    }
}
