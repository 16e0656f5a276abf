/*
 * Drives visibility checks from an activity's drawing: a pre-draw listener on the window's decor
 * view calls scheduleVisibilityCheck before each frame is drawn. pause removes the listener and
 * resume re-adds it, each acting only when the inherited paused flag shows a real state change.
 * destroy removes the listener before the inherited teardown. The decor view is held through a
 * weak reference, so this tracker does not keep it in memory.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

final class PreDrawTrigger extends VisibilityTracker {
    private static String TAG = null;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private final WeakReference<View> viewRef;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/o;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/o;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/inmobi/ads/o;-><clinit>()V");
        }
    }

    PreDrawTrigger(Listener listener, Activity activity) {
        super(listener);
        View decorView = activity.getWindow().getDecorView();
        this.viewRef = new WeakReference<>(decorView);
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        // ViewTreeObserver throws on add or remove once it is no longer alive, hence this check
        // here and before each later add or remove; if it fails here, preDrawListener stays null.
        if (viewTreeObserver.isAlive()) {
            this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    PreDrawTrigger.this.scheduleVisibilityCheck();
                    // Returning true lets the frame draw as usual.
                    return true;
                }
            };
            viewTreeObserver.addOnPreDrawListener(this.preDrawListener);
        }
    }

    static void initTag() {
        TAG = PreDrawTrigger.class.getSimpleName();
    }

    @Override
    protected final void onSetup() {
    }

    @Override
    protected final int getPriority() {
        return 100;
    }

    @Override
    public final void pause() {
        if (!this.paused) {
            removePreDrawListener();
            super.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.paused) {
            // The observer is fetched again rather than reused, because a view's observer can be
            // replaced. If the decor view has been collected, only the paused state is cleared.
            View view = this.viewRef.get();
            if (view != null) {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnPreDrawListener(this.preDrawListener);
                }
            }
            super.resume();
        }
    }

    private void removePreDrawListener() {
        View view = this.viewRef.get();
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this.preDrawListener);
            }
        }
    }

    @Override
    protected final void destroy() {
        removePreDrawListener();
        super.destroy();
    }
}
