// Stand-in for Audience Network's video start reason, under the obfuscated name the project's
// files use (ad SDK, not shipped): a = not started, b = started by the user.
package com.facebook.ads.internal.view.e.a;

public enum a_2 {
    a,
    b
}
