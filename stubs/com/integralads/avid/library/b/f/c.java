// Stand-in for the IAS AVID session manager (obfuscated name as spelled): opens sessions of each kind.
package com.integralads.avid.library.b.f;

import android.content.Context;

public class c {
    public static d a(Context context, g sessionContext) {
        return new d(sessionContext);
    }

    public static f b(Context context, g sessionContext) {
        return new f(sessionContext);
    }

    public static e c(Context context, g sessionContext) {
        return new e(sessionContext);
    }
}
