// Stand-in for the IAS AVID video playback listener (obfuscated name as spelled): records each video
// event it is told of, in order, under the name the callers give it.
package com.integralads.avid.library.b.h;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final List<String> events = new ArrayList<>();

    public void A_() { events.add("start"); }
    public void B_() { events.add("playedState"); }
    public void a(String message) { events.add("error " + message); }
    public void a(Integer volume) { events.add("volume " + volume); }
    public void e() { events.add("completeState"); }
    public void f() { events.add("complete"); }
    public void g() { events.add("clickThrough"); }
    public void h() { events.add("firstQuartile"); }
    public void i() { events.add("midpoint"); }
    public void j() { events.add("thirdQuartile"); }
    public void k() { events.add("paused"); }
    public void l() { events.add("resumed"); }
    public void m() { events.add("enterFullscreen"); }
    public void n() { events.add("exitFullscreenState"); }
    public void o() { events.add("closed"); }
    public void p() { events.add("skipped"); }
    public void q() { events.add("enterFullscreenState"); }
    public void r() { events.add("exitFullscreen"); }
    public void y_() { events.add("impression"); }
    public void z_() { events.add("played"); }
}
