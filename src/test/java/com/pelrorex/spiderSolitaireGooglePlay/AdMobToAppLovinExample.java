/*
 * Plays the legacy AdMob SDK's part in a single run and prints each callback instead of asserting.
 * Its output shows in what order the failure, received, shown and dismissed reports arrive.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.a_2;
import com.google.ads.mediation.customevent.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the legacy AdMob SDK's part: creates the custom event, requests, shows, destroys; prints the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AdMobToAppLovinExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobMediationInterEvent event = new AdMobMediationInterEvent();
        event.requestInterstitialAd(new c() {
            public void a() { System.out.println("a: failed to receive ad"); }
            public void b() { System.out.println("b: ad shown"); }
            public void c() { System.out.println("c: ad dismissed"); }
            public void d() { System.out.println("d: ad received"); }
        }, activity, "AppLovin", null, new a_2(), null);
        // The request answers through the main looper, so the looper is idled before showing.
        shadowOf(Looper.getMainLooper()).idle();
        event.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy a second show prints nothing, so only the closing line follows it.
        event.destroy();
        event.showInterstitial();
        System.out.println("destroyed; a second show reports nothing");
    }
}
