// Stand-in for an Audience Network video event (ad SDK, not shipped): the video view was attached to a window.
package com.facebook.ads.internal.view.e.b;

public class x extends com.facebook.ads.internal.j.d {
}
