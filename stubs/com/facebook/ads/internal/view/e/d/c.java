// Stand-in for Audience Network's player view interface in its newer package (ad SDK, not
// shipped): the same player as media.c, under the name the player e/d/a_2 implements.
package com.facebook.ads.internal.view.e.d;

public interface c extends com.facebook.ads.internal.view.media.c {
}
