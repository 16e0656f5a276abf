/*
 * Tests the interstitial custom event through its request, show and destroy calls. The listener's
 * four methods each append one word to heard: failed, shown, dismissed or received. The tests
 * check that a loaded ad shows and closes, and that a load without a network only fails. They also
 * check that destroy silences both a later show and an answer still on its way.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.ads.mediation.a_2;
import com.google.ads.mediation.customevent.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobMediationInterEventTest {

    private final StringBuilder heard = new StringBuilder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdMobMediationInterEvent event = new AdMobMediationInterEvent();

    private void request() {
        event.requestInterstitialAd(new c() {
            public void a() { heard.append("failed "); }
            public void b() { heard.append("shown "); }
            public void c() { heard.append("dismissed "); }
            public void d() { heard.append("received "); }
        }, activity, "label", null, new a_2(), null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsShowsAndAfterDestroyShowsNoMore() {
        request();
        idle();
        event.showInterstitial();
        // One show reports both shown and dismissed by the time the looper is idle.
        idle();
        event.destroy();
        event.showInterstitial();
        idle();
        assertEquals("received shown dismissed ", heard.toString());
    }

    @Test
    public void aLoadWithoutNetworkFailsAndLeavesNothingToShow() {
        // Clearing the active network makes the request report failure, and the later show then
        // reports nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request();
        idle();
        event.showInterstitial();
        idle();
        assertEquals("failed ", heard.toString());
    }

    @Test
    public void anAnswerArrivingAfterDestroyIsDropped() {
        request();
        // Destroying before the looper runs drops the answer, so the answer must be posted to the
        // main looper rather than given inside the request call.
        event.destroy();
        idle();
        assertEquals("", heard.toString());
    }
}
