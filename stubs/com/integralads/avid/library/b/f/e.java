// Stand-in for the IAS AVID managed video ad session (obfuscated name as spelled): a session that
// also keeps its injected scripts and hands out one video-event listener.
package com.integralads.avid.library.b.f;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class e extends a_2<View> {
    public final List<String> scripts = new ArrayList<>();
    private final com.integralads.avid.library.b.h.a_2 videoEvents = new com.integralads.avid.library.b.h.a_2();

    e(g context) {
        super(context);
    }

    /** Injects a measurement script. */
    public void a(String script) {
        scripts.add(script);
    }

    public com.integralads.avid.library.b.h.a_2 d() {
        return videoEvents;
    }
}
