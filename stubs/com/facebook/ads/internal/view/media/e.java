// Stand-in for Audience Network's video view interface (ad SDK, not shipped with the project).
package com.facebook.ads.internal.view.media;

public interface e {
    boolean g();

    int getCurrentPosition();

    long getInitialBufferTime();

    com.facebook.ads.internal.view.e.a.a_2 getVideoStartReason();

    float getVolume();

    boolean i();
}
