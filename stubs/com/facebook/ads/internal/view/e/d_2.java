// Stand-in for Audience Network's player class e.d, under the de-clashed name the project's files
// use (ad SDK, not shipped): only its listener a_2, the player listener e.d.e.
package com.facebook.ads.internal.view.e;

public interface d_2 {
    interface a_2 extends com.facebook.ads.internal.view.e.d.e {
    }
}
