// Stand-in for an Audience Network video event (ad SDK, not shipped): the video completed, with
// the position and duration it had.
package com.facebook.ads.internal.view.e.b;

public class b extends com.facebook.ads.internal.j.d {
    private final int position;
    private final int duration;

    public b(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
