// Stand-in for the Facebook SDK's access-token manager, under the obfuscated name the project's
// files use (the SDK is not shipped): counts the "current token changed" notices it is given.
package com.facebook;

public final class b {
    private static final b instance = new b();
    private int changes;

    public static b a() {
        return instance;
    }

    /** The current access token changed. */
    public synchronized void d() {
        changes++;
    }

    public synchronized int changeCount() {
        return changes;
    }
}
