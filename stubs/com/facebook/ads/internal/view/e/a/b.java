// Stand-in for Audience Network's video plugin, told when the video view attaches or detaches it
// (ad SDK, not shipped with the project).
package com.facebook.ads.internal.view.e.a;

import com.facebook.ads.internal.view.e.b_2;

public interface b {
    void a(b_2 videoView);

    void b(b_2 videoView);
}
