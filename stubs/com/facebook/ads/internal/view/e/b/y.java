// Stand-in for an Audience Network video event (ad SDK, not shipped): the video view was detached from its window.
package com.facebook.ads.internal.view.e.b;

public class y extends com.facebook.ads.internal.j.d {
}
