// Stand-in for an Audience Network video event (ad SDK, not shipped): the video view was told to complete.
package com.facebook.ads.internal.view.e.b;

public class r extends com.facebook.ads.internal.j.d {
}
