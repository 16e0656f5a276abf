// Stand-in for the IAS AVID deferred-session listener (obfuscated name as spelled): x_() marks the
// deferred ad ready to record.
package com.integralads.avid.library.b.c;

public class a_2 {
    public boolean ready;

    public void x_() {
        ready = true;
    }
}
