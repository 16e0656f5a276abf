package com.facebook.ads.internal.view.media;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toggles the view's MediaController once per finger lift.
 */
class a_2$2 implements View.OnTouchListener {
    final a_2 this$0;

    a_2$2(a_2 videoPlayerView) {
        this.this$0 = videoPlayerView;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP toggles, so a tap toggles once, not on both press and release.
        if (a_2.access$4000(this.this$0) != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (a_2.access$4000(this.this$0).isShowing()) {
                a_2.access$4000(this.this$0).hide();
            } else {
                a_2.access$4000(this.this$0).show();
            }
        }
        // Every event is consumed, even ignored ones.
        return true;
    }
}
