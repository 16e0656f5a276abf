/*
 * Starts MainActivity under Robolectric and opens each screen the way a player would: through the
 * menu and back keys, the gear, trophy and New Game buttons, and the rows and buttons inside them.
 * It then checks the resulting views, started intents, dialogs, prefs and tracker logs. Screens
 * are found by walking the view tree for shown text, popups through the application shadow and
 * dialogs through ShadowDialog. Static switches on GoogleApiClient and MoPubNative decide whether
 * sign-in and the native ad fail. Teardown restores them, along with the signed-out session, so
 * the next test starts from the defaults.
 */
package com.meldelix.solitaire;

import static com.meldelix.solitaire.Events.logged;
import static com.meldelix.solitaire.Events.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meldelix.auth.AuthSession;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeErrorCode;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The screens and dialogs MainActivity builds, opened from their controls in the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityScreensTest {

    /**
     * Every started activity is kept, so teardown destroys all of them even when a test starts
     * more than one.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    private MainActivity activity;

    private MainActivity start(Intent intent) {
        // A null intent starts the activity the plain way, as start() does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        idle();
        return activity;
    }

    private MainActivity start() {
        return start(null);
    }

    @After
    public void stop() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // The failure switches are static, so they are put back here: no sign-in failure, and a
        // native ad that gets no fill, the default the other tests rely on.
        GoogleApiClient.failWith = null;
        MoPubNative.failWith = NativeErrorCode.NETWORK_NO_FILL;
        Events.signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("storedData", Context.MODE_PRIVATE);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private ViewGroup board() {
        return activity.findViewById(R.id.mainlayout);
    }

    /** The shown TextView (or Button) under root whose text is text, or null. */
    private static TextView find(View root, String text) {
        // The text must match exactly and the view must be shown, so a hidden or closed screen
        // yields null, which tests assert to show it closed.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TextView statsButton(int text) {
        // Statistics buttons are looked up by their label within the main layout.
        return find(board(), activity.getString(text));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSettingsMenuOpensFromGearAndMenuKeyAndEachRowDoesItsJob() {
        start();
        // A full down and up of the menu key, as the hardware key sends it.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        // The version label also shows the session's zid.
        assertEquals("3.2.1.0 zid: " + AuthSession.getInstance().getZid(),
                ((TextView) content.findViewById(R.id.versionLbl)).getText().toString());
        // The data request row is hidden unless GdprIsActive is set.
        assertEquals(View.GONE, content.findViewById(R.id.request_data).getVisibility());

        // Small cards: the cards on the board take the compact images at once, and the choice is kept.
        CardView card = activity.getTopCard(1);
        int largeImage = drawableRes(card);
        content.findViewById(R.id.smallCardImg).performClick();
        assertFalse(prefs().getBoolean("largeCards", true));
        assertNotEquals(largeImage, drawableRes(card));
        // The card now shows the image its Card reports for the compact set.
        assertEquals(card.card.getImageId(), drawableRes(card));

        content.findViewById(R.id.shareLbl).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps the SEND intent in EXTRA_INTENT, and the shared text ends with
        // the app's store details id.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pelrorex.spiderSolitaireGooglePlay"));

        content.findViewById(R.id.privacyLbl).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        content.findViewById(R.id.termsLbl).performClick();
        assertTrue(nextStarted().getData().toString().endsWith("terms-of-service"));

        int boardViews = board().getChildCount();
        content.findViewById(R.id.backLbl).performClick();
        assertFalse(menu.isShowing());
        assertEquals("the dimmed backdrop goes with the menu", boardViews - 1, board().getChildCount());

        MainActivity.settingsButton.performClick();
        assertTrue(popup().isShowing());
        // Reopened from the gear, the menu shows the small-card choice highlighted, taken from the
        // saved setting.
        assertEquals(R.drawable.s7highlighted, drawableRes(popup().getContentView().findViewById(R.id.smallCardImg)));
    }

    @Test
    public void withGdprOnTheSettingsMenuOffersTheDataRequest() {
        // Set before start, so the flag is already saved when the activity and its menu come up.
        prefs().edit().putBoolean("GdprIsActive", true).commit();
        start();
        MainActivity.settingsButton.performClick();
        PopupWindow menu = popup();
        View request = menu.getContentView().findViewById(R.id.request_data);
        assertEquals(View.VISIBLE, request.getVisibility());

        request.performClick();
        assertFalse(menu.isShowing());
        // The data request screen is now the newest popup, found by its PIN field.
        assertNotNull("the data request dialog is shown", popup().getContentView().findViewById(R.id.request_data_PIN));
    }

    @Test
    public void statisticsShowTheStoredFiguresAndResetAsksThenClears() {
        prefs().edit().putInt("countWonSuit1", 3).putInt("gameCount1", 17).putInt("gameBestScore1Suit", 1234)
                .putInt("gameBestMove1Suit", 151).putInt("gameBestTime1Suit", 125).putInt("totalTime2", 3725)
                .putInt("countWonSuit4", 2).putInt("gameCount4", 19).commit();
        start();
        // 125 seconds shows as 2:05 and 3725 seconds as 1:02:05 (3600 + 120 + 5). The figures 2
        // and 19 are the four-suit wins and games.
        MainActivity.trophyButton.performClick();
        // 18 one-suit games played: the 17 stored and the game dealt at the start.
        for (String figure : Arrays.asList("3", "18", "1234", "151", "2:05", "1:02:05", "2", "19")) {
            assertNotNull(figure, find(board(), figure));
        }

        statsButton(R.string.Reset).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Nothing is cleared while the confirmation is only shown.
        assertEquals(3, prefs().getInt("countWonSuit1", -1));
        // Here the negative button is the one that confirms the reset.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        for (String key : Arrays.asList("countWonSuit1", "gameCount1", "gameBestScore1Suit", "gameBestTime1Suit", "totalTime2")) {
            assertEquals(key, 0, prefs().getInt(key, -1));
        }
        assertNull("the statistics close after a reset", statsButton(R.string.Reset));

        // Stats in the settings menu opens them too, in place of those open; Done closes them and
        // brings the menu back.
        MainActivity.trophyButton.performClick();
        MainActivity.settingsButton.performClick();
        PopupWindow menu = popup();
        menu.getContentView().findViewById(R.id.txtStats).performClick();
        assertFalse(menu.isShowing());
        // A total time of zero after the reset shows as 0:00:00.
        assertNotNull("the zeroed figures", find(board(), "0:00:00"));
        statsButton(R.string.Done).performClick();
        assertNull(statsButton(R.string.Done));
        assertTrue(popup().isShowing());
    }

    @Test
    public void playGamesSignsInAtStartAndOpensTheLeaderboardAndAchievements() {
        start();
        // With no failure set, the client connects during start and the signed-in state is saved.
        assertTrue(activity.apiClient.isConnected());
        assertTrue(activity.userSignedIn);
        assertTrue(prefs().getBoolean("mUserSignedIn", false));

        // The trophy opens the statistics and the Play Games menu.
        MainActivity.trophyButton.performClick();
        // Item 0 of the Play Games list dialog opens the achievements screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        statsButton(R.string.Leaderboard).performClick();
        Intent leaderboard = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The leaderboard opened is the games-won one.
        assertEquals(activity.getString(R.string.leaderboard_gamesWon), leaderboard.getStringExtra("leaderboardId"));
        statsButton(R.string.Achievement).performClick();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void theStatisticsButtonsReconnectADisconnectedClient() {
        start();
        // Disconnects without the activity knowing, so the Leaderboard button finds no connection.
        activity.apiClient.disconnect();
        MainActivity.settingsButton.performClick();
        popup().getContentView().findViewById(R.id.txtStats).performClick();
        // The first click reconnects the client; the second opens the leaderboard.
        statsButton(R.string.Leaderboard).performClick();
        idle();
        assertTrue(activity.apiClient.isConnected());
        statsButton(R.string.Leaderboard).performClick();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aFailedSignInGoesThroughItsResolutionAndOnActivityResult() {
        // Every connection fails with a result that carries a PendingIntent, which the app
        // launches as the sign-in resolution.
        GoogleApiClient.failWith = new ConnectionResult(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
        start();
        assertFalse(activity.userSignedIn);

        MainActivity.trophyButton.performClick();
        idle();
        // The resolution is started as an IntentSender with request code 9001, the same code fed
        // to onActivityResult below.
        assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // Cancelled: the sign-in error is shown once.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.sign_in_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.userSignedIn);

        // Resolved: the client connects again and the player is signed in.
        MainActivity.trophyButton.performClick();
        idle();
        // Cleared before the result, so the reconnect that RESULT_OK triggers succeeds.
        GoogleApiClient.failWith = null;
        shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, null);
        idle();
        assertTrue(activity.apiClient.isConnected());
        assertTrue(activity.userSignedIn);
        assertTrue(prefs().getBoolean("mUserSignedIn", false));
    }

    @Test
    public void theTermsOfServiceShowOnFirstStartAndNotOnceAccepted() {
        start();
        // With no acceptance saved, the terms dialog is the newest dialog after start.
        Dialog tos = ShadowDialog.getLatestDialog();
        assertTrue(tos.isShowing());
        assertEquals(activity.getString(R.string.TOS_Title), ((TextView) tos.findViewById(R.id.TopText)).getText().toString());
        assertEquals(activity.getString(R.string.TOS_Message_New), ((TextView) tos.findViewById(R.id.MidText)).getText().toString());
        tos.findViewById(R.id.TermsOfService).performClick();
        assertTrue(nextStarted().getData().toString().endsWith("terms-of-service"));
        tos.findViewById(R.id.PrivacyPolicy).performClick();
        assertTrue(nextStarted().getData().toString().endsWith("policy"));

        // The bottom button accepts the terms and closes the dialog.
        tos.findViewById(R.id.BotButton).performClick();
        assertFalse(tos.isShowing());
        // What onCreate runs at the next start.
        activity.showTermsOfServiceIfNeeded();
        assertSame("no new dialog", tos, ShadowDialog.getLatestDialog());
    }

    private int menuTop() {
        // The New Game menu's position is its top margin in the main layout.
        return ((RelativeLayout.LayoutParams) activity.adContainer.getLayoutParams()).topMargin;
    }

    private void tapBoard(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sent to the activity rather than a view, as a tap on the table, with 50 ms between down
        // and up.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theNewGameMenuSlidesUpFromNewGameAndClosesOnATapOutsideAndBackLeaves() {
        start();
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertTrue("hidden below the screen", menuTop() >= height - 1);

        MainActivity.newGameButton.performClick();
        idle();
        int top = menuTop();
        // Open, the menu lies wholly on screen: its top is below the screen's top edge and its
        // bottom above the screen's bottom edge.
        assertTrue(top > 0 && top + activity.adContainer.getLayoutParams().height < height);
        assertNotNull(find(activity.adContainer, activity.getString(R.string.New_Game) + " - \u2664"));

        // A tap at x 20, halfway down the screen, lands on the table outside the menu.
        tapBoard(20, height / 2f);
        assertTrue("closed", menuTop() > height);

        // The back key then leaves the game.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With the menu closed, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoadedNativeAdIsRenderedAboveTheMenuRowsAndItsClickTracked() {
        // Clears the failure so the native ad loads; signing in turns event logging on, which
        // tracked() needs.
        MoPubNative.failWith = null;
        Events.signIn();
        start();
        assertTrue(activity.adAvailable);
        TextView title = activity.adContainer.findViewById(R.id.native_title);
        assertNotNull(title);

        MainActivity.newGameButton.performClick();
        idle();
        assertTrue(title.isShown());
        ((View) title.getParent().getParent()).performClick();
        // Clicking the view two levels above the title counts as an ad click and is tracked
        // exactly once.
        assertEquals(1, tracked("k:BANNER p:NEW_GAME_BANNER", "g:CLICK"));
    }

    @Test
    public void aFailedNativeAdLeavesTheMenuRowsAlone() {
        start();
        assertFalse(activity.adAvailable);
        assertNull(activity.adContainer.findViewById(R.id.native_title));

        MainActivity.newGameButton.performClick();
        idle();
        int menuRows = activity.adContainer.getLayoutParams().height;
        // Without an ad, the menu is shorter than five 66 dp rows. At xhdpi the density is 2, so
        // the height must be under 5 * 66 * 2 = 660 pixels.
        assertTrue(menuRows < (int) (5 * 66 * activity.getResources().getDisplayMetrics().density));
        assertNotNull(find(activity.adContainer, activity.getString(R.string.New_Game) + " - \u2664"));
    }

    @Test
    public void screenAndEventHitsLanguageAndCampaignReachTheTrackers() {
        // Launched from a VIEW link whose utm parameters become the campaign fields of the screen
        // hit.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?utm_source=mail&utm_campaign=spring")));
        assertTrue(logged("GoogleAnalytics", "screen SpiderSolitaire GooglePlay") > 0);
        // &cs and &cn carry the link's utm_source and utm_campaign.
        assertTrue(logged("GoogleAnalytics", "&t=screenview", "&cs=mail", "&cn=spring") > 0);
        // Start saves the current locale and the time it was checked.
        assertEquals(Locale.getDefault().toString(), prefs().getString("language", null));
        assertTrue(prefs().getLong("languageCheckTS", 0) > 0);

        MainActivity.settingsButton.performClick();
        // Opening settings sends a ui_action event labelled Settings, and the big-card choice
        // sends LargeCardsOn.
        assertTrue(logged("GoogleAnalytics", "&t=event", "&ec=ui_action", "&el=Settings") > 0);
        popup().getContentView().findViewById(R.id.bigCardImg).performClick();
        assertTrue(logged("GoogleAnalytics", "&el=LargeCardsOn") > 0);
    }
}
