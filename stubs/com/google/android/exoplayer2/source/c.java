// Stand-in for ExoPlayer's media source for a Uri, under the obfuscated name the project's files
// use (ExoPlayer is not shipped with the project): the Uri and the data source factory that reads it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.c_2;
import com.google.android.exoplayer2.upstream.i;

public class c {
    public final Uri uri;
    public final i dataSourceFactory;

    public c(Uri uri, i dataSourceFactory, c_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        // Extractors factory, handler and listener are ignored, unlike ExoPlayer's source.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
