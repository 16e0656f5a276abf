// Stand-in for the legacy AdMob SDK's custom event interstitial listener (ad SDK, not shipped with
// the project), under the obfuscated name the project uses: a failed, b shown, c dismissed,
// d received.
package com.google.ads.mediation.customevent;

public interface c {
    void a();

    void b();

    void c();

    void d();
}
