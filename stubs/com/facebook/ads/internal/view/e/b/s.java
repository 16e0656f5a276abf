// Stand-in for an Audience Network video event (ad SDK, not shipped): the player went idle.
package com.facebook.ads.internal.view.e.b;

public class s extends com.facebook.ads.internal.j.d {
}
