// Stand-in for ExoPlayer's adaptive track selection and its factory a_3, under the obfuscated
// names the project's files use (ExoPlayer is not shipped with the project).
package com.google.android.exoplayer2.b;

import com.google.android.exoplayer2.upstream.g;

public class a_2 {
    public static class a_3 {
        /**
         * Ignores the meter, unlike ExoPlayer's factory.
         */
        public a_3(g bandwidthMeter) {
        }
    }
}
