// Stand-in for an Audience Network video event (ad SDK, not shipped): the video started playing.
package com.facebook.ads.internal.view.e.b;

public class j extends com.facebook.ads.internal.j.d {
}
