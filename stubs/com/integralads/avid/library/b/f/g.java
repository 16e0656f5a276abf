// Stand-in for the IAS AVID session context (obfuscated name as spelled): whether the session is
// deferred.
package com.integralads.avid.library.b.f;

public class g {
    public final boolean deferred;

    public g(String partnerVersion, boolean deferred) {
        this.deferred = deferred;
    }
}
