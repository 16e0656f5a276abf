// Stand-in for the InMobi SDK's visibility tracker: 100 ms after a check is asked for, it measures
// how much of each tracked view is on screen and tells its listener which views show at least their
// minimum percent and which do not.
package com.inmobi.ads;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

abstract class VisibilityTracker {
    interface VisibilityListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    interface Listener extends VisibilityListener {
    }

    VisibilityListener visibilityListener;
    boolean paused;
    private final Map<View, Integer> minVisiblePercents = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable visibilityCheck = this::checkVisibility;

    VisibilityTracker(VisibilityListener listener) {
        visibilityListener = listener;
        onSetup();
    }

    protected abstract void onSetup();

    protected abstract int getPriority();

    void addView(View view, Object ad, int minVisiblePercent) {
        minVisiblePercents.put(view, minVisiblePercent);
        scheduleVisibilityCheck();
    }

    void removeView(View view) {
        minVisiblePercents.remove(view);
    }

    void start() {
        scheduleVisibilityCheck();
    }

    /** Drops the views and any pending check. */
    void stop() {
        handler.removeCallbacks(visibilityCheck);
        minVisiblePercents.clear();
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(visibilityCheck);
    }

    public void resume() {
        paused = false;
        scheduleVisibilityCheck();
    }

    protected void destroy() {
        stop();
        visibilityListener = null;
    }

    void scheduleVisibilityCheck() {
        if (!paused && !handler.hasCallbacks(visibilityCheck)) {
            handler.postDelayed(visibilityCheck, 100);
        }
    }

    private void checkVisibility() {
        List<View> visible = new ArrayList<>();
        List<View> invisible = new ArrayList<>();
        Rect rect = new Rect();
        for (Map.Entry<View, Integer> entry : minVisiblePercents.entrySet()) {
            View view = entry.getKey();
            long area = (long) view.getWidth() * view.getHeight();
            boolean shown = area > 0 && view.isShown() && view.getGlobalVisibleRect(rect)
                    && 100L * rect.width() * rect.height() >= entry.getValue() * area;
            (shown ? visible : invisible).add(view);
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible, invisible);
        }
    }
}
