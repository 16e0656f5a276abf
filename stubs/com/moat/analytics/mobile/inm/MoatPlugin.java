// Stand-in for Moat's plugin type (Moat ships only inside the ad SDK): makes a custom tracker.
package com.moat.analytics.mobile.inm;

public interface MoatPlugin<T> {
    T create();
}
