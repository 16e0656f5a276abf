// Stand-in for an Audience Network video event (ad SDK, not shipped): a 250 ms progress tick while playing.
package com.facebook.ads.internal.view.e.b;

public class n extends com.facebook.ads.internal.j.d {
}
