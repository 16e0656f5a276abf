// Stand-in for Audience Network's player listener (ad SDK, not shipped): told of each state change
// and of each seek (old position, new position).
package com.facebook.ads.internal.view.e.d;

public interface e {
    void a(d state);

    void a(int oldPosition, int newPosition);
}
