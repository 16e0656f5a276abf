// Stand-in for ExoPlayer's player factory, under the obfuscated name the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2;

import android.content.Context;

public class f {
    public static p a(Context context, com.google.android.exoplayer2.b.c trackSelector, c loadControl) {
        // Ignores the track selector and load control, which ExoPlayer's factory builds the player
        // with.
        return new p();
    }
}
