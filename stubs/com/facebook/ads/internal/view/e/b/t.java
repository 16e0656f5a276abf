// Stand-in for an Audience Network video event (ad SDK, not shipped): a touch on the video view.
package com.facebook.ads.internal.view.e.b;

import android.view.MotionEvent;
import android.view.View;

public class t extends com.facebook.ads.internal.j.d {
    private final MotionEvent motionEvent;

    public t(View view, MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
