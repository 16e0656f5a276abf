/*
 * Drives the custom-dialog interstitial the way the ad SDK would and checks how it behaves for
 * each action code. Action 0 builds an alert dialog with an icon loaded from a URL. Actions 1 and
 * 2 show a rate widget, and action 7 shows a plain dialog. Each test loads with server extras and
 * waits for the listener, then shows the ad and clicks its buttons. It then checks the callback
 * trace in heard, the view intent that was started and the preference flags the event writes.
 */
package com.pelrorex.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusOneButton;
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

@RunWith(RobolectricTestRunner.class)
public class PelrorexCustomDialogInterstitialTest {

    private static final String DEST = "https://example.invalid/rate";
    /**
     * Collects every listener callback as space-separated words, so one string comparison checks
     * the full order; it keeps growing across loads unless a test clears it.
     */
    private final StringBuilder heard = new StringBuilder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PelrorexCustomDialogInterstitial event = new PelrorexCustomDialogInterstitial();

    /**
     * Starts a load and waits for it to answer, since the icon arrives from a background thread.
     * The wait polls at most 200 times at 10 ms, about two seconds, and stops as soon as heard
     * holds anything. Because heard is cumulative, a second load in the same test ends the wait at
     * once.
     */
    private void load(Map<String, String> serverExtras) throws InterruptedException {
        start(serverExtras);
        // The icon loads on a background thread; its answer comes back through the main looper.
        for (int i = 0; i < 200 && heard.length() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // Runs tasks posted after the loop stopped; for a second load in one test this is the only
        // wait it gets.
        idle();
    }

    /**
     * Loads without waiting; the local extras are always an empty map.
     */
    private void start(Map<String, String> serverExtras) {
        event.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            public void onInterstitialLoaded() { heard.append("loaded "); }
            public void onInterstitialFailed(MoPubErrorCode e) { heard.append("failed ").append(e.name()).append(' '); }
            public void onInterstitialShown() { heard.append("shown "); }
            public void onInterstitialClicked() { heard.append("clicked "); }
            public void onInterstitialDismissed() { heard.append("dismissed "); }
        }, Map.of(), serverExtras);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives a file URI to an image in the source tree, resolved against the working directory, so
     * the icon is read from disk; a name that is not there yields a URI whose load fails.
     */
    private static String icon(String name) {
        return new File("src/main/res/mipmap/" + name).toURI().toString();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PelrorexCustomDialogInterstitial.preferencesName, 0);
    }

    /**
     * Takes the next intent the activity started; with none it is null and the first assertion
     * throws, so call this only when a launch is expected.
     */
    private void assertOpened(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void dialogWithIconIsShownAndItsConfirmButtonOpensTheDestination() throws Exception {
        load(Map.of("action", "0", "title", "Rate", "message", "Like it?", "confirm", "Yes",
                "destURL", DEST, "iconURL", icon("ic_launcher.png")));
        assertEquals("loaded ", heard.toString());
        event.showInterstitial();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate", shadowOf(dialog).getTitle());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        assertEquals(activity.getString(R.string.No_Thanks), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The flag is written while showing, before any button is pressed.
        assertTrue(prefs().getBoolean("rateShown", false));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("loaded shown clicked dismissed ", heard.toString());
        assertOpened(DEST);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateWidgetWithLinkRatesOrClosesAndTheRateWidgetClosesWithItsOneButton() throws Exception {
        load(Map.of("action", "2", "destURL", DEST, "dismiss", "Later"));
        event.showInterstitial();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Later", ((android.widget.Button) dialog.findViewById(R.id.btnNoThanks)).getText());
        dialog.findViewById(R.id.btnRateNow).performClick();
        assertOpened(DEST);
        assertEquals("loaded shown clicked dismissed ", heard.toString());

        // Emptied so the second load's wait loop sees nothing yet and waits for its own callback.
        heard.setLength(0);
        load(Map.of("action", "1", "destURL", DEST));
        event.showInterstitial();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prefs().getBoolean("didRateWidgetShow", false));
        LinearLayout rateLayout = (LinearLayout) dialog.findViewById(R.id.btnRateLayout);
        // For action 1 a PlusOneButton is the first child of the rate layout. Its click opens the
        // destination without a clicked callback. Here the rate-now button only closes, as the
        // trace ends in shown dismissed.
        PlusOneButton plusOne = (PlusOneButton) rateLayout.getChildAt(0);
        plusOne.performClick();
        assertOpened(DEST);
        dialog.findViewById(R.id.btnRateNow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("loaded shown dismissed ", heard.toString());
    }

    @Test
    public void missingExtrasFailTheLoadAsAConfigurationError() throws Exception {
        // The empty map and the map with an action and title but no destURL each report a
        // configuration error of their own.
        load(Map.of());
        load(Map.of("action", "1", "title", "Rate"));
        assertEquals("failed ADAPTER_CONFIGURATION_ERROR failed ADAPTER_CONFIGURATION_ERROR ", heard.toString());
    }

    @Test
    public void aMissingIconFailsTheLoadOnce() throws Exception {
        load(Map.of("action", "0", "iconURL", icon("missing.png")));
        // Waits again after the failure to show that no second callback follows.
        Thread.sleep(100);
        idle();
        assertEquals("failed INTERNAL_ERROR ", heard.toString());
    }

    @Test
    public void anIconArrivingAfterTheAdWasInvalidatedIsDropped() throws Exception {
        start(Map.of("action", "0", "iconURL", icon("ic_launcher.png")));
        // Invalidating before the background icon load answers must leave the listener silent; the
        // 200 ms sleep lets that load finish before the looper runs.
        event.onInvalidate();
        Thread.sleep(200);
        idle();
        assertEquals("", heard.toString());
    }

    @Test
    public void anUnknownActionShowsAPlainDialogWhoseOkButtonOnlyCloses() throws Exception {
        // With action 7, the OK press reports a click and a dismissal, starts nothing and sets no
        // rate flag.
        load(Map.of("action", "7", "title", "News"));
        event.showInterstitial();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("loaded shown clicked dismissed ", heard.toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs().contains("rateShown"));
    }
}
