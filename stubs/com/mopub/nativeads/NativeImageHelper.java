// Stand-in for MoPub's NativeImageHelper (ad SDK, not shipped with the project). No network: there
// is no image cache to fill, so the images count as cached at once.
package com.mopub.nativeads;

import android.content.Context;

import java.util.List;

public class NativeImageHelper {
    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    public static void preCacheImages(Context context, List<String> imageUrls, ImageListener listener) {
        listener.onImagesCached();
    }
}
