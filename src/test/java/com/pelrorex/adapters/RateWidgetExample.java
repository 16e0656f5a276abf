/*
 * Plays the ad SDK's side once against a started MainActivity and prints what happens instead of
 * asserting it. It loads the rate widget with a full set of extras and shows it. It then counts
 * how many of the five star buttons sit directly on the main layout and prints that count with the
 * overlay text. With no assertions it passes even when the flow breaks, so its output is what to
 * read.
 */
package com.pelrorex.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageButton;

import com.meldelix.solitaire.MainActivity;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * Does MoPub's part: creates the custom event, loads it with the running MainActivity and the
 * server extras, shows it, and prints the callbacks and the rating overlay shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RateWidgetExample {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs five seconds of main looper time so the activity's startup work is done before the
        // ad is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PelrorexRateWidgetCustomInterstitial event = new PelrorexRateWidgetCustomInterstitial();
        event.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { System.out.println("onInterstitialLoaded"); }
            public void onInterstitialFailed(MoPubErrorCode e) { System.out.println("onInterstitialFailed " + e.name()); }
            public void onInterstitialShown() { System.out.println("onInterstitialShown"); }
            public void onInterstitialClicked() { System.out.println("onInterstitialClicked"); }
            public void onInterstitialDismissed() { System.out.println("onInterstitialDismissed"); }
        }, Map.of(), Map.of("rateTitle", "Enjoying Spider Solitaire?",
                "strGoodReviewMessage", "Thanks! Would you rate us in the store?",
                "strGoodReviewConfirm", "Rate now", "strGoodReviewDismiss", "Not now",
                "strBadReviewMessage", "Thanks, we will keep improving the game.", "strBadReviewDismiss", "OK",
                "strRateStyle", "stars", "destURL", "market://details?id=" + activity.getPackageName(), "redirect5", "no"));
        event.showInterstitial();
        ImageButton[] stars = {MainActivity.starButton1, MainActivity.starButton2, MainActivity.starButton3,
                MainActivity.starButton4, MainActivity.starButton5};
        // Counts by parent identity, so a star placed in any other container is missed; five means
        // the whole row is on the board.
        int onBoard = 0;
        for (ImageButton star : stars) {
            onBoard += star.getParent() == activity.findViewById(com.pelrorex.spiderSolitaireGooglePlay.R.id.mainlayout) ? 1 : 0;
        }
        System.out.println("rating overlay: \"" + MainActivity.infoText.getText() + "\" with " + onBoard + " stars");
    }
}
