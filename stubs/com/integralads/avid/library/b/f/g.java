// Stand-in for the IAS AVID session context (obfuscated name as spelled): partner version and
// whether the session is deferred.
package com.integralads.avid.library.b.f;

public class g {
    public final String partnerVersion;
    public final boolean deferred;

    public g(String partnerVersion, boolean deferred) {
        this.partnerVersion = partnerVersion;
        this.deferred = deferred;
    }
}
