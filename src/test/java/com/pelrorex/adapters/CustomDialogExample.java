/*
 * Stands in for the ad SDK's side of a custom interstitial. It builds a
 * PelrorexCustomDialogInterstitial, loads it with server extras, waits for the load callback while
 * running the main looper, and then shows it. The two dialogs that result are read back through
 * Robolectric's ShadowAlertDialog and printed rather than asserted.
 */
package com.pelrorex.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

/**
 * Does MoPub's part: creates the custom event, loads it with the server extras (a dialog with an
 * icon, then the rate widget with a link), shows it, and prints the callbacks and the dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon is passed as a file: URI pointing to the launcher PNG in the source tree, so
        // the path is relative to the working directory.
        String icon = new File("src/main/res/mipmap/ic_launcher.png").toURI().toString();
        show(activity, Map.of("action", "0", "title", "Spider Solitaire", "message", "Enjoying the game?",
                "confirm", "Rate it", "destURL", "market://details?id=" + activity.getPackageName(), "iconURL", icon));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The icon's intrinsic width is printed to show that the image at iconURL was loaded into
        // android.R.id.icon.
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
                + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] icon " + ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable().getIntrinsicWidth() + " px");

        // Action 2 leaves out confirm and iconURL, and its layout is read through the rate
        // widget's own view ids, not the standard dialog parts.
        show(activity, Map.of("action", "2", "title", "Rate us", "message", "Five stars?",
                "destURL", "market://details?id=" + activity.getPackageName()));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("rate widget: " + ((TextView) dialog.findViewById(R.id.txtTitle)).getText() + " / "
                + ((TextView) dialog.findViewById(R.id.txtMsg)).getText() + " ["
                + ((Button) dialog.findViewById(R.id.btnRateNow)).getText() + "] ["
                + ((Button) dialog.findViewById(R.id.btnNoThanks)).getText() + "]");
    }

    private static void show(Activity activity, Map<String, String> serverExtras) throws InterruptedException {
        // A one-element array gives the anonymous listener something it can write to, since
        // captured locals must be effectively final.
        final boolean[] loaded = new boolean[1];
        PelrorexCustomDialogInterstitial event = new PelrorexCustomDialogInterstitial();
        event.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { loaded[0] = true; System.out.println("onInterstitialLoaded"); }
            public void onInterstitialFailed(MoPubErrorCode e) { System.out.println("onInterstitialFailed " + e.name()); }
            public void onInterstitialShown() { System.out.println("onInterstitialShown"); }
            public void onInterstitialClicked() { System.out.println("onInterstitialClicked"); }
            public void onInterstitialDismissed() { System.out.println("onInterstitialDismissed"); }
        }, Map.of(), serverExtras);
        // Polls up to 200 times, sleeping 10 ms each time, so about two seconds of real time. The
        // real sleep lets work off the main thread move on, and idle runs whatever it posted to
        // the main looper.
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // showInterstitial runs whether or not the load callback arrived within the loop's limit.
        event.showInterstitial();
    }
}
