/*
 * Member injector that assigns a Provider of li to field a of li.a_2 instances. The static factory
 * a wraps the given provider in a new ll. injectMembers casts any object to li.a_2, so another
 * type throws ClassCastException, and a null instance throws NullPointerException.
 */
package com.vungle.publisher;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import javax.inject.Provider;

public final class ll implements a.b {
    private static boolean $assertionsOff;
    /**
     * Set once in the constructor and shared by every injection this instance performs.
     */
    private final Provider<li> b;

    public static a.b<li.a_2> a(Provider<li> provider) {
        return new ll(provider);
    }

    @Override
    public void injectMembers(Object instance) {
        a((li.a_2) instance);
    }

    public void a(li.a_2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Stores the provider itself rather than calling get() on it.
            instance.a = this.b;
        }
    }

    // The assertion flag is only computed when the SDK is enabled; otherwise the null check always runs
    static {
        $assertionsOff = false;
        Logger.d("Vungle|SafeDK: Execution> Lcom/vungle/publisher/ll;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.vungle")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.vungle", "Lcom/vungle/publisher/ll;-><clinit>()V");
            safedk_ll_clinit_99e0dcd44803fa20559c2a71ce57790c();
            stats.stopMeasure("Lcom/vungle/publisher/ll;-><clinit>()V");
        }
    }

    /**
     * Reads the class's assertion status; the static initializer calls this only when the
     * com.vungle SDK is enabled, and times the call.
     */
    static void safedk_ll_clinit_99e0dcd44803fa20559c2a71ce57790c() {
        $assertionsOff = !ll.class.desiredAssertionStatus();
    }

    public ll(Provider<li> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.b = provider;
    }
}
