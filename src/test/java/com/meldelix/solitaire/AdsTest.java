/*
 * Launches MainActivity with Robolectric and follows its banner and interstitial ads through the
 * counts that Events records. Each test signs in and sets the FacebookInterstitial experiment to
 * control before launch. It then moves the clock with idle(seconds) and reads how many tracked
 * events or logs match the given fields. MoPubInterstitial.failWith is a static switch that makes
 * interstitial loads fail, so it is cleared after every test.
 */
package com.meldelix.solitaire;

import static com.meldelix.solitaire.Events.idle;
import static com.meldelix.solitaire.Events.logged;
import static com.meldelix.solitaire.Events.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The banner, the interstitial and the ad events they report, from the running game. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // The experiment is set before launch because a test that wants the Facebook variant
        // overrides it before calling launch().
        Events.signIn();
        Events.experiment("FacebookInterstitial", "control");
    }

    @After
    public void stop() {
        // failWith is static and outlives the test, so a failure set here would otherwise break
        // the loads of later tests.
        MoPubInterstitial.failWith = null;
        Events.signOut();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Five seconds of idling let the banner make its first load before any assertion.
        idle(5);
    }

    /** Index of the banner's MoPub view on show, -1 for none. */
    private int shownView() {
        // The banner holds several MoPub views and shows one at a time, so the index tells which
        // load is on screen: 0 after launch and 1 after a refresh.
        for (int i = 0; i < activity.bannerAd.getChildCount(); i++) {
            if (activity.bannerAd.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theBannerIsShownRefreshedPausedWithTheGameAndDestroyed() {
        launch();
        ViewGroup board = activity.findViewById(R.id.mainlayout);
        assertSame(board, activity.bannerAd.getParent());
        // 50 dp converted to pixels and rounded, for example 50 × 1.5 = 75 at a density of 1.5.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), (int) activity.bannerHeight);
        assertEquals(0, shownView());
        assertEquals(1, tracked("k:BANNER p:TOP_BANNER", "g:VIEW"));
        // The request count after launch is kept as the baseline, so that only later requests are
        // compared.
        long requests = tracked("k:BANNER p:TOP_BANNER", "g:REQUEST");

        // After 5 s of launch idling plus these 30 s, the banner has refreshed once: the second
        // view is shown and one more request is counted.
        idle(30);
        assertEquals(1, shownView());
        assertEquals(requests + 1, tracked("k:BANNER p:TOP_BANNER", "g:REQUEST"));

        // The new-game menu opens over the board and brings the banner to the front.
        MainActivity.newGameButton.performClick();
        idle(1);
        assertSame(activity.bannerAd, board.getChildAt(board.getChildCount() - 1));

        // Paused past the next refresh (due 59 s after launch).
        controller.pause();
        // 5 + 30 + 1 + 25 = 61 s of idling in all, past the 59 s refresh, yet the request count
        // stays the same because the banner pauses with the activity.
        idle(25);
        assertEquals(1, shownView());
        assertEquals(requests + 1, tracked("k:BANNER p:TOP_BANNER", "g:REQUEST"));

        controller.stop().destroy();
        // Destroying the activity removes every view the banner held.
        assertEquals(0, activity.bannerAd.getChildCount());
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void aMidSizedAmazonTabletGetsThe600x90Banner() {
        // This manufacturer, with no phone radio and a 600 dp wide screen, must get a banner of
        // 600 × 90 dp.
        ShadowBuild.setManufacturer("Amazon");
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        launch();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(600 * density), (int) activity.bannerWidth);
        assertEquals(Math.round(90 * density), (int) activity.bannerHeight);
    }

    @Test
    public void anInterstitialLoadsAtANewGameAndIsShownThenDismissedAtTheNext() {
        launch();
        // The first new game loads an interstitial without showing it; the next new game below
        // shows it.
        activity.startNewGame(false);
        idle(5);
        assertTrue(activity.interstitialAd.isReady());
        assertEquals(1, tracked("k:INTERSTITIAL p:MOPUB", "g:LOAD"));

        activity.startNewGame(false);
        idle(5);
        assertEquals(1, tracked("k:INTERSTITIAL p:MOPUB", "g:VIEW"));
        // In the test environment the shown interstitial is dismissed within the same idle period,
        // so the view and the dismiss are each counted once.
        assertEquals(1, tracked("k:INTERSTITIAL p:MOPUB", "g:DISMISS"));
        // The impression is also revenue for Adjust and Facebook app events.
        assertEquals(1, logged("Adjust", "event AdjustAdRevenueToken"));
        assertEquals(1, logged("AppEvents", "purchase 0.01", "Interstitial"));
    }

    @Test
    public void anInterstitialThatFailsIsLoadedAgain15SecondsLater() {
        launch();
        // Every load from now on fails with INTERNAL_ERROR until the field is cleared below.
        MoPubInterstitial.failWith = MoPubErrorCode.INTERNAL_ERROR;
        activity.loadInterstitial();
        idle(1);
        assertEquals(1, tracked("k:INTERSTITIAL p:MOPUB", "failed to load its ad", "g:FAIL"));

        MoPubInterstitial.failWith = null;
        // 1 + 13 = 14 s after the failure, no reload has happened yet; the next 2 s reach 16 s,
        // past the 15 s delay.
        idle(13);
        assertFalse(activity.interstitialAd.isReady());
        idle(2);
        assertTrue(activity.interstitialAd.isReady());
        // The failed attempt is counted as FAIL, so LOAD counts only the successful reload.
        assertEquals(1, tracked("k:INTERSTITIAL p:MOPUB", "g:LOAD"));
    }

    @Test
    public void theFacebookVariantLoadsAndShowsAFacebookInterstitial() {
        // Overrides the control group set in start() before launch, so the activity picks the
        // Facebook interstitial.
        Events.experiment("FacebookInterstitial", "variant1");
        launch();
        activity.loadInterstitial();
        idle(1);
        assertEquals(1, tracked("k:INTERSTITIAL p:FACEBOOK", "g:LOAD"));
        activity.showInterstitial();
        idle(1);
        assertEquals(1, tracked("k:INTERSTITIAL p:FACEBOOK", "fb_320x480", "g:VIEW"));
    }

    @Test
    public void theBannerHasNoWeightedLoadTimeBeforeItsFirstLoad() {
        launch();
        activity.createBanner();
        // A banner that was created again and has not loaded yet reports a weighted load time of
        // 0.
        assertEquals(0, activity.bannerAd.getWeightedAdLoadTime());
    }
}
