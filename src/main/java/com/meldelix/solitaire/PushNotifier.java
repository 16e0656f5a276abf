/*
 * register() only writes the zid to the log under the "PushNotifier" tag; the private constructor
 * keeps the class static-only.
 */
package com.meldelix.solitaire;

import android.util.Log;

/**
 * Registers the signed-in player for push messages. No push service is part of this build, so the
 * registration is logged.
 */
public final class PushNotifier {

    private PushNotifier() {
    }

    public static void register(String zid) {
        Log.i("PushNotifier", "registered " + zid);
    }
}
