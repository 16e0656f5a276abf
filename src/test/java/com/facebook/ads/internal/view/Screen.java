/*
 * Static helpers that act on the Robolectric main looper and window manager, so each call takes
 * effect at once in simulated time, with no real delay.
 */
package com.facebook.ads.internal.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** What the video tests do on the screen: touches, time passing, and the shown MediaController. */
public final class Screen {
    public static void tap(View view, int action) {
        // The touch lands at the view's centre, e.g. (100, 50) for a 200 by 100 view, with down
        // and event times of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    public static void tap(View view) {
        tap(view, MotionEvent.ACTION_DOWN);
        tap(view, MotionEvent.ACTION_UP);
    }

    public static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The play/pause button of the MediaController shown over the activity, or null. */
    public static View pauseButton(Activity activity) {
        // The controller uses the platform's own "pause" id, so the id is resolved from system
        // resources.
        int id = Resources.getSystem().getIdentifier("pause", "id", "android");
        // The MediaController shows in its own window, so every window the shadow window manager
        // holds is searched rather than only the activity's view tree.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }
}
