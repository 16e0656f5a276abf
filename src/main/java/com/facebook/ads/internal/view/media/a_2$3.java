/*
 * Toggles the controller returned by access$4000 between shown and hidden on each ACTION_UP, and
 * consumes every touch event.
 */
package com.facebook.ads.internal.view.media;

import android.view.MotionEvent;
import android.view.View;

class a_2$3 implements View.OnTouchListener {
    final a_2 this$0;

    a_2$3(a_2 videoPlayerView) {
        this.this$0 = videoPlayerView;
    }

    public boolean onTouch(View v, MotionEvent ev) {
        // Only ACTION_UP with a controller present toggles it.
        if (a_2.access$4000(this$0) == null || ev.getAction() != MotionEvent.ACTION_UP) {
            // Returning true even when ignoring the event claims the gesture, so its later events,
            // including ACTION_UP, keep reaching this listener.
            return true;
        }
        if (a_2.access$4000(this$0).isShowing()) {
            a_2.access$4000(this$0).hide();
        } else {
            a_2.access$4000(this$0).show();
        }
        return true;
    }
}
