// Stand-in for an Audience Network video event (ad SDK, not shipped): the video paused.
package com.facebook.ads.internal.view.e.b;

public class h extends com.facebook.ads.internal.j.d {
}
