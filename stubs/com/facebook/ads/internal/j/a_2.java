// Stand-in for Audience Network's error record, under the obfuscated name the project's files use
// (ad SDK, not shipped): a cause with the message that tells where it happened.
package com.facebook.ads.internal.j;

public final class a_2 {
    final Throwable cause;
    final String message;

    private a_2(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    public static a_2 a(Throwable cause, String message) {
        return new a_2(cause, message);
    }
}
