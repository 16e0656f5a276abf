/*
 * A layout that hosts one view-like delegate, built by the constructors, and routes its calls and
 * state changes onto an event bus. Public calls mostly forward to the delegate `a`. The delegate
 * reports state changes back through `a(state)` and `a(width, height)`. Those are re-posted on
 * handler `n_2` and turned into events on bus `o`, while handler `m` runs a repeating 250 ms tick
 * between certain states. Listeners collected in `l` are attached by `c()` and detached by `d()`,
 * which `setVideoURI` calls. Every method first checks `DexBridge.isSDKEnabled` and returns a
 * default when it is off, otherwise wrapping its work in `StartTimeStats` timing.
 */
package com.facebook.ads.internal.view.e;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.j.f;
import com.facebook.ads.internal.settings.AdInternalSettings;
import com.facebook.ads.internal.view.e.a.b;
import com.facebook.ads.internal.view.e.b.d;
import com.facebook.ads.internal.view.e.b.h;
import com.facebook.ads.internal.view.e.b.j;
import com.facebook.ads.internal.view.e.b.l;
import com.facebook.ads.internal.view.e.b.n;
import com.facebook.ads.internal.view.e.b.r;
import com.facebook.ads.internal.view.e.b.s;
import com.facebook.ads.internal.view.e.b.t;
import com.facebook.ads.internal.view.e.b.v;
import com.facebook.ads.internal.view.e.b.x;
import com.facebook.ads.internal.view.e.b.y;
import com.facebook.ads.internal.view.media.c;
import com.facebook.ads.internal.view.media.e;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `d_2.a_2` so the delegate can call back into it: `a()` registers `this` through
 * `setVideoStateChangeListener`, and `k()` clears that registration. The overrides of `e` are
 * answered from the delegate or from fields here.
 */
public class b_2 extends RelativeLayout implements d_2.a_2, e {

    /**
     * `b_3` through `k` are single shared instances built once in the static block. The state,
     * attach, detach, resume and volume paths post these same objects to `o`. Events that carry
     * data (touch, size, position and duration) are created fresh on each call.
     */
    private static l b_3;

    private static d c;

    private static n d_3;

    private static r e;

    private static h f;

    private static s g;

    private static j h;

    private static v i;

    private static y j;

    private static x k;

    static {
        // The ten shared instances are built only when the gate is on at class load; otherwise
        // they all stay null. Each method that posts one of them checks the same gate before
        // posting.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;-><clinit>()V");
            b_3 = new l();
            c = new d();
            d_3 = new n();
            e = new r();
            f = new h();
            g = new s();
            h = new j();
            i = new v();
            j = new y();
            k = new x();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;-><clinit>()V");
        }
    }

    /**
     * The constructors pick `com.facebook.ads.internal.view.e.d.a_2` or `d.b` by
     * `l.a_2.a(context)`. The getters forward to `a`, and `getTextureView` casts it to
     * `TextureView`, so any replacement must also be a `View` for `a()` and a `TextureView` for
     * that getter.
     */
    protected c a;
    /**
     * Listeners in insertion order with no duplicate check. A non-overlay listener added twice
     * receives `a(this)` and `b(this)` twice.
     */
    private List<b> l = new ArrayList<>();
    /**
     * Set true by states `h` and `g` to stop the 250 ms tick chain. It is cleared by `setVideoURI`
     * and by `a(startReason)` when the current state is `g`.
     */
    private boolean p;
    /**
     * Full-screen flag kept here so that `i()` answers without asking the delegate; only
     * `setIsFullScreen` writes it.
     */
    private boolean q;

    /**
     * Runs only the repeating tick posted for state `d`. Clearing it with
     * `removeCallbacksAndMessages(null)` is how states `g`, `e`, `a` and `k()` stop the chain. A
     * no-argument `Handler` binds to the looper of the thread that constructs this view.
     */
    private Handler m = new Handler();
    /**
     * Carries the state and size callbacks and the event from `e()`, so bus events are posted on
     * the constructing thread's looper, whatever thread the delegate calls from. Subclasses reach
     * it through `getStateHandler()`.
     */
    private Handler n_2 = new Handler();

    /**
     * The event bus. Every event this view produces goes through `o.a(...)`, and `getEventBus()`
     * exposes the same instance to outside callers.
     */
    private com.facebook.ads.internal.j.e<f, com.facebook.ads.internal.j.d> o = new com.facebook.ads.internal.j.e<>();

    /**
     * Set on this layout in `a()`. It wraps the touched view and the event in a new `t` and posts
     * it to the bus synchronously.
     */
    private View.OnTouchListener r = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            o.a(new t(v, event));
            // Returning false leaves the touch unconsumed, so the view's normal touch handling
            // still runs after the bus is notified.
            return false;
        }
    };

    /**
     * In each constructor, the delegate is created only when `startMeasureIfSDKEnabled` returns
     * true. Otherwise `a` stays null, `a()` is skipped and the layout has no child. `stopMeasure`
     * is called on both paths.
     */
    public b_2(Context context) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;)V")) {
            // The same check that `g()` returns. It decides which of the two delegate types is
            // built, passing on the same constructor arguments.
            if (com.facebook.ads.internal.l.a_2.a(context)) {
                a = new com.facebook.ads.internal.view.e.d.a_2(context);
            } else {
                a = new com.facebook.ads.internal.view.e.d.b(context);
            }
            // Must follow the assignment of `a`: `a()` dereferences it to set the volume and
            // listener and to add it as a child.
            a();
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Same flow as the one-argument constructor, with `attrs` passed to both the layout and the
     * delegate.
     */
    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            if (com.facebook.ads.internal.l.a_2.a(context)) {
                a = new com.facebook.ads.internal.view.e.d.a_2(context, attrs);
            } else {
                a = new com.facebook.ads.internal.view.e.d.b(context, attrs);
            }
            a();
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * Same flow, with `defStyle` also forwarded to the delegate.
     */
    public b_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            if (com.facebook.ads.internal.l.a_2.a(context)) {
                a = new com.facebook.ads.internal.view.e.d.a_2(context, attrs, defStyle);
            } else {
                a = new com.facebook.ads.internal.view.e.d.b(context, attrs, defStyle);
            }
            a();
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Same flow with `defStyleRes`. The four-argument `RelativeLayout` constructor it calls exists
     * only from the Lollipop API level, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public b_2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V")) {
            if (com.facebook.ads.internal.l.a_2.a(context)) {
                a = new com.facebook.ads.internal.view.e.d.a_2(context, attrs, defStyle, defStyleRes);
            } else {
                a = new com.facebook.ads.internal.view.e.d.b(context, attrs, defStyle, defStyleRes);
            }
            a();
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;II)V");
    }

    /**
     * One-time wiring shared by all constructors: test mode, a starting volume of 1.0, the state
     * listener, adding the delegate as a centered full-size child, and the touch listener. Calling
     * it twice would add the listener and child again.
     */
    private void a() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->a()V");
        // `g()` repeats the constructor's check, so this branch normally matches the case where
        // the `a_2` variant was built. The `instanceof` guard keeps the cast from failing if the
        // two calls disagree.
        if (g() && a instanceof com.facebook.ads.internal.view.e.d.a_2) {
            ((com.facebook.ads.internal.view.e.d.a_2) a).setTestMode(AdInternalSettings.isTestMode(getContext()));
        }
        // Starts the delegate at full requested volume; `setVolume` later overrides this value.
        a.setRequestedVolume(1.0f);
        // From here on, the delegate's state and size changes reach `a(state)` and `a(width,
        // height)`, until `k()` passes null.
        a.setVideoStateChangeListener(this);
        // `MATCH_PARENT` on both axes plus `CENTER_IN_PARENT` makes the delegate fill this layout.
        // Centering only shows when the child ends up measured smaller than the layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        View view = (View) a;
        if (view != null) {
            addView(view, layoutParams);
        }
        setOnTouchListener(r);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a()V");
    }

    /**
     * Passes the position straight to the delegate's `a(int)`; no event is posted here.
     */
    public void a(int position) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->a(I)V");
        a.a(position);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a(I)V");
    }

    @Override
    public void a(final int width, final int height) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->a(II)V");
        n_2.post(new Runnable() {

            @Override
            public void run() {
                o.a(new com.facebook.ads.internal.view.e.b.p(width, height));
            }
        });
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a(II)V");
    }

    /**
     * Forwards the start reason to the delegate after the guard below may reset `p`.
     */
    public void a(com.facebook.ads.internal.view.e.a.a_2 startReason) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/a/a;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/a/a;)V");
        // After state `g` sets `p`, a new start would otherwise leave `p` true, and the next state
        // `d` tick would post nothing. For example, `g` sets `p` to true; this call sees state `g`
        // and sets `p` to false; the next state `d` then ticks every 250 ms. A `p` left by state
        // `h` is not reset here.
        if (p && a.getState() == com.facebook.ads.internal.view.e.d.d.g) {
            p = false;
        }
        a.a(startReason);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/a/a;)V");
    }

    /**
     * Registers a listener to be attached by `c()` and detached by `d()`. Adding one does not
     * attach it by itself.
     */
    public void a(b eventListener) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/a/b;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/a/b;)V");
        // No null or duplicate check: a null entry would fail on the `instanceof` branch's else
        // path in `c()` and `d()`.
        l.add(eventListener);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/a/b;)V");
    }

    /**
     * The delegate's state callback. It maps each state to bus events and controls the tick chain
     * on `m`. States not matched below post nothing.
     */
    @Override
    public void a(final com.facebook.ads.internal.view.e.d.d state) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/d/d;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/d/d;)V");
        // Position and duration are read now, at the moment of the callback, because the runnable
        // runs later and the delegate may have moved on by then. Only the `g` branch uses them.
        final int currentPosition = getCurrentPosition();
        final int duration = getDuration();
        // All of the mapping runs on `n_2`, so the state branches, the bus posts and the `p`
        // writes happen on one thread. The tick runnable on `m` reads `p` there as well.
        n_2.post(new Runnable() {

            @Override
            public void run() {
                // State `c` posts `b_3` only. It neither touches `p` nor clears `m`, so a running
                // tick chain continues.
                if (state == com.facebook.ads.internal.view.e.d.d.c) {
                    o.a(b_3);
                } else if (state == com.facebook.ads.internal.view.e.d.d.h) {
                    // Setting `p` without clearing `m` lets the tick that is already queued run
                    // once more, see `p` and stop without re-posting.
                    p = true;
                    o.a(c);
                } else if (state == com.facebook.ads.internal.view.e.d.d.g) {
                    // State `g` both sets `p` and clears `m`, so no further tick runs. It then
                    // posts a fresh `b` event carrying the position and duration captured above.
                    p = true;
                    m.removeCallbacksAndMessages(null);
                    o.a(new com.facebook.ads.internal.view.e.b.b(currentPosition, duration));
                } else if (state == com.facebook.ads.internal.view.e.d.d.d) {
                    // State `d` posts `h`, drops any older chain so that two never run at once,
                    // then schedules ticks. With `p` false, `d_3` posts at about 250, 500, 750 ms
                    // and so on. The chain ends when `p` turns true or `m` is cleared.
                    o.a(h);
                    m.removeCallbacksAndMessages(null);
                    m.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The tick re-posts itself (`this`) only while `p` is false. If `p` is
                            // already true when state `d` arrives, the first tick posts nothing
                            // and the chain ends.
                            if (!p) {
                                o.a(d_3);
                                m.postDelayed(this, 250L);
                            }
                        }
                    }, 250L);
                } else if (state == com.facebook.ads.internal.view.e.d.d.e) {
                    // State `e` posts `f` and stops the tick chain without changing `p`, so a
                    // later state `d` can tick again.
                    o.a(f);
                    m.removeCallbacksAndMessages(null);
                } else if (state == com.facebook.ads.internal.view.e.d.d.a) {
                    // State `a` posts `g` and stops the tick chain, also leaving `p` unchanged.
                    o.a(g);
                    m.removeCallbacksAndMessages(null);
                }
            }
        });
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a(Lcom/facebook/ads/internal/view/e/d/d;)V");
    }

    /**
     * Forwards the flag to the delegate's `a(boolean)` unchanged.
     */
    public void a(boolean playOnReady) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->a(Z)V");
        a.a(playOnReady);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->a(Z)V");
    }

    /**
     * Attaches every registered listener. Entries of type `a.c` are also views: each is added as a
     * child and given `a(this)` only when it has no parent, so repeated calls do not add it twice.
     * Other listeners get `a(this)` on every call, with no such guard.
     */
    public void c() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->c()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->c()V");
        for (b eventListener : l) {
            if (eventListener instanceof com.facebook.ads.internal.view.e.a.c) {
                final com.facebook.ads.internal.view.e.a.c videoOverlayView = (com.facebook.ads.internal.view.e.a.c) eventListener;
                if (videoOverlayView.getParent() == null) {
                    if (videoOverlayView != null) {
                        // The view is added before `a(this)` runs, so the listener is already in
                        // this layout's hierarchy when it is attached.
                        addView(videoOverlayView);
                    }
                    videoOverlayView.a(this);
                }
            } else {
                eventListener.a(this);
            }
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->c()V");
    }

    /**
     * Reverse of `c()`. Overlay views that currently have a parent get `b(this)` first and are
     * then removed; other listeners always get `b(this)`. Overlays without a parent are skipped,
     * so a second call is harmless for them.
     */
    public void d() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->d()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->d()V");
        for (b eventListener : l) {
            if (eventListener instanceof com.facebook.ads.internal.view.e.a.c) {
                final com.facebook.ads.internal.view.e.a.c videoOverlayView = (com.facebook.ads.internal.view.e.a.c) eventListener;
                // This checks for any parent, not specifically this layout. `removeView` leaves a
                // view alone if it belongs to a different parent, but `b(this)` would still have
                // been called.
                if (videoOverlayView.getParent() != null) {
                    videoOverlayView.b(this);
                    removeView(videoOverlayView);
                }
            } else {
                eventListener.b(this);
            }
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->d()V");
    }

    /**
     * Posts the shared `e` event through `n_2` and then calls `a.b()` directly. Called on the
     * handler's own thread, the delegate call therefore happens before subscribers see the event.
     */
    public void e() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->e()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->e()V");
        n_2.post(new Runnable() {
            @Override
            public void run() {
                // `getEventBus()` returns `o` here, because the enclosing method already passed
                // the gate.
                getEventBus().a(e);
            }
        });
        a.b();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->e()V");
    }

    /**
     * Forwards to the delegate's `c()` with no event and no change to `p` or the tick chain.
     */
    public void f() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->f()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->f()V");
        a.c();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->f()V");
    }

    /**
     * Returns the same check the constructors used to pick the delegate type, read again from
     * `getContext()` on each call. `a()` uses it to decide whether to set test mode.
     */
    @Override
    public boolean g() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->g()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->g()Z");
        boolean result = com.facebook.ads.internal.l.a_2.a(getContext());
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->g()Z");
        return result;
    }

    /**
     * Returns 0 when the gate is off; otherwise the delegate's current value. `a(state)` also
     * reads it to fill the `g`-state event.
     */
    @Override
    public int getCurrentPosition() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getCurrentPosition()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->getCurrentPosition()I");
        int currentPosition = a.getCurrentPosition();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getCurrentPosition()I");
        return currentPosition;
    }

    /**
     * Same pattern as `getCurrentPosition`: 0 when the gate is off, otherwise read from the
     * delegate each time.
     */
    public int getDuration() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getDuration()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->getDuration()I");
        int duration = a.getDuration();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getDuration()I");
        return duration;
    }

    /**
     * Returns null when the gate is off, so outside callers must check. The internal callers `e()`
     * and `setVolume` reach it only after passing the gate.
     */
    public com.facebook.ads.internal.j.e<f, com.facebook.ads.internal.j.d> getEventBus() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getEventBus()Lcom/facebook/ads/internal/j/e;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->getEventBus()Lcom/facebook/ads/internal/j/e;");
        com.facebook.ads.internal.j.e<f, com.facebook.ads.internal.j.d> eventBus = o;
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getEventBus()Lcom/facebook/ads/internal/j/e;");
        return eventBus;
    }

    /**
     * The delegate's value, passed on as a long; 0 when the gate is off.
     */
    @Override
    public long getInitialBufferTime() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getInitialBufferTime()J");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->getInitialBufferTime()J");
        long initialBufferTime = a.getInitialBufferTime();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getInitialBufferTime()J");
        return initialBufferTime;
    }

    /**
     * When the gate is off, returns whatever `DexBridge.generateEmptyObject` yields for the state
     * type, not a value read from the delegate.
     */
    public com.facebook.ads.internal.view.e.d.d getState() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getState()Lcom/facebook/ads/internal/view/e/d/d;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (com.facebook.ads.internal.view.e.d.d) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/e/d/d;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->getState()Lcom/facebook/ads/internal/view/e/d/d;");
        com.facebook.ads.internal.view.e.d.d state = a.getState();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getState()Lcom/facebook/ads/internal/view/e/d/d;");
        return state;
    }

    /**
     * Exposes `n_2`, the handler that already carries the state callbacks, so work posted through
     * it is ordered with those callbacks.
     */
    protected Handler getStateHandler() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getStateHandler()Landroid/os/Handler;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (Handler) DexBridge.generateEmptyObject("Landroid/os/Handler;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->getStateHandler()Landroid/os/Handler;");
        Handler handler = n_2;
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getStateHandler()Landroid/os/Handler;");
        return handler;
    }

    /**
     * Casts the delegate field itself. This differs from `getVideoView`, which returns
     * `a.getView()`. When the gate is off, returns a new, unattached `TextureView` built on the
     * application context.
     */
    public TextureView getTextureView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getTextureView()Landroid/view/TextureView;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new TextureView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->getTextureView()Landroid/view/TextureView;");
        TextureView textureView = (TextureView) a;
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getTextureView()Landroid/view/TextureView;");
        return textureView;
    }

    /**
     * Forwarded from the delegate; 0 when the gate is off.
     */
    public int getVideoHeight() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getVideoHeight()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->getVideoHeight()I");
        int videoHeight = a.getVideoHeight();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getVideoHeight()I");
        return videoHeight;
    }

    /**
     * Reads the start reason from the delegate, namely what was last passed through
     * `a(startReason)` if the delegate stores it. No copy is kept in this class.
     */
    @Override
    public com.facebook.ads.internal.view.e.a.a_2 getVideoStartReason() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getVideoStartReason()Lcom/facebook/ads/internal/view/e/a/a;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (com.facebook.ads.internal.view.e.a.a_2) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/e/a/a;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->getVideoStartReason()Lcom/facebook/ads/internal/view/e/a/a;");
        com.facebook.ads.internal.view.e.a.a_2 startReason = a.getStartReason();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getVideoStartReason()Lcom/facebook/ads/internal/view/e/a/a;");
        return startReason;
    }

    /**
     * Returns the delegate's own `getView()`. When the gate is off, returns a new empty `View` on
     * the application context.
     */
    public View getVideoView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getVideoView()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->getVideoView()Landroid/view/View;");
        View view = a.getView();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getVideoView()Landroid/view/View;");
        return view;
    }

    /**
     * Forwarded from the delegate; 0 when the gate is off.
     */
    public int getVideoWidth() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getVideoWidth()I");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->getVideoWidth()I");
        int videoWidth = a.getVideoWidth();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getVideoWidth()I");
        return videoWidth;
    }

    /**
     * Reads the delegate's volume, which may differ from the value last requested through
     * `setVolume`; 0.0 when the gate is off.
     */
    @Override
    public float getVolume() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->getVolume()F");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return 0.0f;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->getVolume()F");
        float volume = a.getVolume();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->getVolume()F");
        return volume;
    }

    /**
     * Calls the delegate's `b(boolean)` with true, whereas `e()` calls the no-argument `b()` and
     * also posts an event.
     */
    public void h() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->h()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->h()V");
        a.b(true);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->h()V");
    }

    /**
     * Answers from `q`, which only `setIsFullScreen` writes, and not from the delegate.
     */
    @Override
    public boolean i() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->i()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->i()Z");
        boolean fullScreen = q;
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->i()Z");
        return fullScreen;
    }

    /**
     * Result of the delegate's `d()`; false when the gate is off.
     */
    public boolean j() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->j()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->j()Z");
        boolean result = a.d();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->j()Z");
        return result;
    }

    /**
     * Releases the player. The listener is dropped before a.e(), so callbacks that e() triggers no
     * longer reach a(state); the progress chain is stopped here instead.
     */
    public void k() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->k()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->k()V");
        a.setVideoStateChangeListener(null);
        a.e();
        m.removeCallbacksAndMessages(null);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->k()V");
    }

    /**
     * Posts the shared `k` event before the superclass attach runs. Subscribers therefore see it
     * before any child's own attach callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->onAttachedToWindow()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onAttachedToWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->onAttachedToWindow()V");
        o.a(k);
        super.onAttachedToWindow();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->onAttachedToWindow()V");
    }

    /**
     * Posts the shared `j` event before the superclass detach, while the children are still
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->onDetachedFromWindow()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDetachedFromWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->onDetachedFromWindow()V");
        o.a(j);
        super.onDetachedFromWindow();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->onDetachedFromWindow()V");
    }

    /**
     * This is the only override that skips logging and timing. With the gate off, the view
     * measures as 0 by 0 and takes no space in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * The only forwarding method with a null check on `a`. It forwards the anchor view to the
     * delegate's `setControlsAnchorView` unchanged.
     */
    public void setControlsAnchorView(View view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setControlsAnchorView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->setControlsAnchorView(Landroid/view/View;)V");
        if (a != null) {
            a.setControlsAnchorView(view);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setControlsAnchorView(Landroid/view/View;)V");
    }

    /**
     * Stores the flag for `i()` and forwards it. Both must be set together or `i()` and the
     * delegate would disagree.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setIsFullScreen(Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->setIsFullScreen(Z)V");
        this.q = isFullScreen;
        a.setFullScreen(isFullScreen);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setIsFullScreen(Z)V");
    }

    /**
     * Behaves the same with the gate on or off. The only difference is the logging and timing
     * around `super.setLayoutParams`.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.setLayoutParams(params);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        super.setLayoutParams(params);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
    }

    /**
     * Hands the string to the delegate's `setVideoMPD` unchanged. Unlike `setVideoURI`, it does
     * not attach listeners or reset `p`.
     */
    public void setVideoMPD(String mpd) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setVideoMPD(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->setVideoMPD(Ljava/lang/String;)V");
        a.setVideoMPD(mpd);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setVideoMPD(Ljava/lang/String;)V");
    }

    /**
     * A null URI detaches all listeners through `d()` and does not call `setup`. A non-null URI
     * attaches them through `c()` before `a.setup(uri)`, so they are in place for the state
     * callbacks that setup triggers.
     */
    public void setVideoURI(Uri uri) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setVideoURI(Landroid/net/Uri;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->setVideoURI(Landroid/net/Uri;)V");
        if (uri == null) {
            d();
        } else {
            c();
            a.setup(uri);
        }
        // Runs on both branches, so the next state `d` after loading a new source, or after
        // clearing it, always starts ticking.
        p = false;
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setVideoURI(Landroid/net/Uri;)V");
    }

    /**
     * Parses with `Uri.parse` and delegates to the `Uri` overload. A null string becomes a null
     * `Uri`, which detaches listeners there.
     */
    public void setVideoURI(String uri) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setVideoURI(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/e/b;->setVideoURI(Ljava/lang/String;)V");
        setVideoURI(uri != null ? Uri.parse(uri) : null);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setVideoURI(Ljava/lang/String;)V");
    }

    /**
     * Records the requested volume on the delegate, then posts the shared `i` event synchronously.
     * The event is not queued on `n_2`, unlike `e()`.
     */
    public void setVolume(float volume) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/e/b;->setVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/e/b;->setVolume(F)V");
        a.setRequestedVolume(volume);
        // Posted without checking whether the volume changed, so setting the same value twice
        // posts two events.
        getEventBus().a(i);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/e/b;->setVolume(F)V");
    }

}
