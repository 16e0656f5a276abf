// Stand-in for Audience Network's event-bus subscriber (ad SDK, not shipped with the project).
package com.facebook.ads.internal.j;

public interface f {
    void onEvent(d event);
}
