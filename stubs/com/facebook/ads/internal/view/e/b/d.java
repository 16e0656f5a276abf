// Stand-in for an Audience Network video event (ad SDK, not shipped): the video failed.
package com.facebook.ads.internal.view.e.b;

public class d extends com.facebook.ads.internal.j.d {
}
