// Stand-in for an Audience Network video event (ad SDK, not shipped): the volume changed.
package com.facebook.ads.internal.view.e.b;

public class v extends com.facebook.ads.internal.j.d {
}
