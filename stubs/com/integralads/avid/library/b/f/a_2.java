// Stand-in for the IAS AVID ad session (the obfuscated name the files spell): keeps the ad view and
// activity registered with it, its friendly obstructions, and whether it was ended.
package com.integralads.avid.library.b.f;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> {
    public final g context;
    public View adView;
    public Activity activity;
    public final List<View> obstructions = new ArrayList<>();
    public boolean ended;
    private final com.integralads.avid.library.b.c.a_2 deferredListener;

    a_2(g context) {
        this.context = context;
        deferredListener = context != null && context.deferred ? new com.integralads.avid.library.b.c.a_2() : null;
    }

    /** Registers the ad view. */
    public void a(View view, Activity activity) {
        adView = view;
        this.activity = activity;
    }

    /** Unregisters the ad view, when it is the one registered. */
    public void a(View view) {
        if (adView == view) {
            adView = null;
        }
    }

    /** Ends the session. */
    public void b() {
        adView = null;
        ended = true;
    }

    /** Adds a friendly obstruction, a view not counted against the ad's viewability. */
    public void b(View view) {
        obstructions.add(view);
    }

    /** The deferred-session listener, only for a session opened as deferred. */
    public com.integralads.avid.library.b.c.a_2 c() {
        return deferredListener;
    }
}
