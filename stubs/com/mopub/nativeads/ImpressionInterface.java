// Stand-in for MoPub's ImpressionInterface (ad SDK, not shipped with the project).
package com.mopub.nativeads;

import android.view.View;

public interface ImpressionInterface {
    void recordImpression(View view);
}
