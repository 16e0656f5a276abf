/*
 * Checks the rate-widget interstitial against a started MainActivity. Loading and showing it lays
 * a star overlay onto the main layout. Tapping a star stores the rating, then acts by the rating
 * and the redirect5 extra: it shows a rating-request dialog, opens the store link directly, or
 * shows a low-rating dialog. The overlay views are static fields of MainActivity, so tests check
 * whether they are still attached to the board.
 */
package com.pelrorex.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.solitaire.MainActivity;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PelrorexRateWidgetCustomInterstitialTest {

    private static final String STORE = "market://details?id=com.pelrorex.spiderSolitaireGooglePlay";
    private final StringBuilder heard = new StringBuilder();
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Moves the main looper clock forward five seconds and runs everything due by then,
        // including delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Loads and shows the rate widget with the server extras, less those named in without. */
    private void show(String redirect5, String... without) {
        // Lets the activity's startup work finish before the overlay is added.
        idle();
        // Copied into a HashMap because the Map.of result cannot be changed, and callers drop keys
        // through without.
        Map<String, String> extras = new HashMap<>(Map.of("rateTitle", "Like it?",
                "strGoodReviewMessage", "Review us?", "strGoodReviewConfirm", "Sure", "strGoodReviewDismiss", "Later",
                "strBadReviewMessage", "Sorry", "strBadReviewDismiss", "Close", "strRateStyle", "s", "destURL", STORE,
                "redirect5", redirect5));
        for (String key : without) {
            extras.remove(key);
        }
        // A new event on each call, so show can run twice in one test.
        PelrorexRateWidgetCustomInterstitial event = new PelrorexRateWidgetCustomInterstitial();
        event.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { heard.append("loaded "); }
            public void onInterstitialFailed(MoPubErrorCode e) { heard.append("failed "); }
            public void onInterstitialShown() { heard.append("shown "); }
            public void onInterstitialClicked() { heard.append("clicked "); }
            public void onInterstitialDismissed() { heard.append("dismissed "); }
        }, Map.of(), extras);
        // Shown right after loading with no idle, and tests read heard at once, so both callbacks
        // must arrive within these calls.
        event.showInterstitial();
    }

    /**
     * True only when the backdrop, the text and all five stars have the main layout as their
     * direct parent; one missing view gives false.
     */
    private boolean overlayShown() {
        ViewGroup board = activity.findViewById(R.id.mainlayout);
        for (View view : new View[] {MainActivity.dismissButton, MainActivity.infoText, MainActivity.starButton1,
                MainActivity.starButton2, MainActivity.starButton3, MainActivity.starButton4, MainActivity.starButton5}) {
            if (view.getParent() != board) {
                return false;
            }
        }
        return true;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("storedData", 0);
    }

    private void assertOpened(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void fiveStarsAskForAReviewWhoseConfirmOpensTheStoreUrlFromTheExtras() {
        show("no");
        // The widget reports dismissed right after loaded, with no shown callback, while the
        // overlay stays up.
        assertEquals("loaded dismissed ", heard.toString());
        assertTrue(overlayShown());
        assertEquals("Like it?", MainActivity.infoText.getText().toString());
        MainActivity.starButton5.performClick();
        // The star tap stores the rating under rateGiven before any dialog appears.
        assertEquals(5, prefs().getInt("rateGiven", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Review us?", shadowOf(dialog).getMessage());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertOpened(STORE);
        assertFalse(overlayShown());
    }

    @Test
    public void fiveStarsWithRedirectGoStraightToTheStoreAndWithoutAUrlToTheListing() {
        show("yes");
        MainActivity.starButton5.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpened(STORE);
        assertFalse(overlayShown());

        // redirect5 in capitals still redirects, and without destURL the store's web listing for
        // the app package is opened instead.
        show("YES", "destURL");
        MainActivity.starButton5.performClick();
        assertOpened("https://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay");
    }

    @Test
    public void oneToFourStarsGiveTheBadReviewDialog() {
        show("no");
        MainActivity.starButton4.performClick();
        assertEquals(4, prefs().getInt("rateGiven", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry", shadowOf(dialog).getMessage());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Closing the low-rating dialog sets rateBadReview, removes the overlay and launches
        // nothing.
        assertTrue(prefs().getBoolean("rateBadReview", false));
        assertFalse(overlayShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheBackdropClosesTheOverlayWithoutARating() {
        show("no");
        // The backdrop button closes the overlay without storing a rating.
        MainActivity.dismissButton.performClick();
        assertFalse(overlayShown());
        assertFalse(prefs().contains("rateGiven"));
    }
}
