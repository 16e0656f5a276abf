/*
 * initialize() calls callback.onComplete() on the caller's thread before it returns, so code
 * placed after the call already runs after completion.
 */
package com.meldelix.solitaire;

import android.content.Context;

/**
 * Starts the SDK set-up the game screen waits for. The SDKs of this build are started by the
 * application, so the callback comes at once.
 */
public final class SdkInitializer {

    public interface Callback {
        void onComplete();
    }

    private SdkInitializer() {
    }

    public static void initialize(Context context, Callback callback) {
        callback.onComplete();
    }
}
