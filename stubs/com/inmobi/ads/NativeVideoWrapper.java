// Stand-in for the InMobi SDK's native video wrapper: the frame a native ad's video plays in.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

class NativeVideoWrapper extends FrameLayout {
    NativeVideoWrapper(Context context) {
        super(context);
    }
}
