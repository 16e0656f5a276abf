// Stand-in for Audience Network's video player states, under the obfuscated name the project's
// files use (ad SDK, not shipped): a idle, b preparing, c prepared, d playing, e paused,
// g completed, h error.
package com.facebook.ads.internal.view.e.d;

public enum d {
    a,
    b,
    c,
    d,
    e,
    g,
    h
}
