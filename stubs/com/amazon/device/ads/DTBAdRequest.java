// Stand-in for Amazon DTB's ad request (ad SDK, not shipped with the project): loadAd reports on the
// main thread a bid for the sizes set, or a failure when none is set or a slot is missing.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest implements DTBAdLoader {
    private List<DTBAdSize> sizes = List.of();

    public DTBAdRequest() {
    }

    public DTBAdRequest(Context context) {
    }

    @Override
    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    @Override
    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DTBAdSize size : sizes) {
                    if (size.getSlotUUID() == null || size.getSlotUUID().isEmpty()) {
                        callback.onFailure(new AdError("No slot for size " + size));
                        return;
                    }
                }
                if (sizes.isEmpty()) {
                    callback.onFailure(new AdError("No sizes requested"));
                } else {
                    callback.onSuccess(new DTBAdResponse(sizes));
                }
            }
        });
    }
}
