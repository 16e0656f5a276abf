// Stand-in for an Audience Network video event (ad SDK, not shipped): the video is prepared.
package com.facebook.ads.internal.view.e.b;

public class l extends com.facebook.ads.internal.j.d {
}
