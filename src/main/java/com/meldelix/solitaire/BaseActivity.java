/*
 * Base activity for the solitaire screens that ties the Android lifecycle to ad loading, analytics
 * sessions, local notification scheduling and a forced-update prompt driven by EOS experiment
 * variables. Subclasses supply startNewGame and call createBanner, loadInterstitial and
 * showInterstitial; ad events come back through the listener interfaces and become analytics
 * counters. The forcedUpdate flag is shared state: it is saved across recreation, re-shown on
 * resume, and raised on start or whenever EOS reports a change, which it can only do between
 * onResume and onPause while this activity is registered as a listener. pausedAt links onPause to
 * onResume to measure time spent in the background.
 */
package com.meldelix.solitaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.meldelix.ads.BannerAdView;
import com.meldelix.ads.Identifiable;
import com.meldelix.ads.InterstitialAdManager;
import com.meldelix.auth.AuthSession;
import com.meldelix.eos.EosManager;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.solitaire.ads.AdManager;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Random;

/**
 * The activity is its own banner, interstitial and EOS listener, so it passes this when creating
 * ads; the banner and interstitial callbacks below share names and are told apart only by their
 * parameter lists.
 */
public abstract class BaseActivity extends FragmentActivity
        implements BannerAdView.BannerEventListener,
        InterstitialAdManager.InterstitialEventListener,
        Identifiable, EosManager.Listener {

    /**
     * Null until onCreate runs; used by both banner and interstitial revenue tracking.
     */
    protected com.facebook.appevents.g facebookLogger;
    protected boolean adsEnabled;
    protected boolean adsPaused;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Copied from the layout params of the most recently created banner, so they can hold a
     * negative LayoutParams constant rather than a pixel size.
     */
    protected double bannerWidth;
    protected double bannerHeight;
    protected DisplayMetrics displayMetrics;
    protected Random random = new Random();
    protected boolean awaitingSignIn = false;
    /**
     * Stored in seconds, not milliseconds; set in onPause and cleared in onResume so each pause is
     * reported once.
     */
    protected long pausedAt = 0L;               // 0 = running, otherwise = pausedAt as unix epoch
    /**
     * Created in onCreate, so it is bound to the main thread's looper.
     */
    protected Handler handler;
    protected BannerAdView bannerAd;
    /**
     * Replaced on every loadInterstitial call, and the previous manager is destroyed first.
     */
    protected InterstitialAdManager interstitialAd;
    /**
     * Every use in this class checks for null first, so its hits are skipped while it is unset.
     */
    protected Tracker analyticsTracker;
    /**
     * Must be assigned before a sign-in result with request code 9001 arrives, because
     * onActivityResult calls connect on it.
     */
    protected GoogleApiClient apiClient;

    protected SharedPreferences prefs;
    protected AdManager adConfig;
    protected LocalNotificationScheduler pushManager;
    protected BaseSolitaireApplication appConfig;

    // forced update management
    protected boolean connecting = false;
    protected boolean resolving = false;
    protected boolean forcedUpdate = false;             // if true, we're showing a forced update dialog
    /**
     * Non-null while a prompt is on screen; this stops repeated checks from stacking dialogs, and
     * it is reset when OK is pressed so a later check can show the prompt again.
     */
    protected AlertDialog forcedUpdateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get app level config
        appConfig = PelrorexApplication.getInstance();
        adsEnabled = false;

        // get some basic resources
        prefs = StoredPrefs.getPrefs(this);
        // This is the fully qualified com.meldelix.solitaire.AnalyticsManager, a different class
        // from the imported com.meldelix.analytics.AnalyticsManager used everywhere else in this
        // file.
        facebookLogger = com.meldelix.solitaire.AnalyticsManager.getInstance().getFacebookLogger();
        pushManager = LocalNotificationScheduler.getInstance();
        handler = new Handler();

        // get the ad configuration
        adConfig = AdManager.getInstance();

        // load the EOS experiments
        AuthSession.getInstance().ensureAuthenticated(EosManager.getInstance().fetchAssignments( getApplicationContext(), "storedData", 5004300, appConfig.getClientId(), appConfig.getExperiments() ) );

        // capture screen stats
        displayMetrics = getResources().getDisplayMetrics();
        // Raw pixel sizes read once per creation; after that they change only when the activity is
        // recreated.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // manage forced updates
        if (savedInstanceState == null) {
            // if the user clicked on a notification, handle it now
            handleNotificationIntent();
        } else {
            // resume the forced update if necessary
            forcedUpdate = savedInstanceState.getBoolean("forcedUpdateEnabled", false);
            // A recreated activity skips the notification intent, so a click is tracked only once.
            // It restores the flag instead, because onDestroy dismissed the old dialog and a new
            // one must be shown.
            resumeForcedUpdate();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save the forced update state
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the prompt is lost when the activity is
        // recreated.
        outState.putBoolean("forcedUpdateEnabled", forcedUpdate);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // if the user clicked on a notification, handle it now
        super.onNewIntent(intent);
        // handleNotificationIntent reads getIntent(), so without setIntent it would examine the
        // old launch intent instead of the new one.
        setIntent(intent);
        handleNotificationIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // track the visit
        String zid = String.valueOf(AuthSession.getInstance().getZid());
        // A visit is tracked on every start, including a return from the background, and the
        // immediate forced-update check follows.
        AnalyticsManager.peekInstance().trackVisit(zid);

        // verify that we don't need to do a forced update
        checkImmediateForcedUpdate();
    }

    @Override
    protected void onPause() {
        // Pending ad callbacks are cancelled first, so no load results arrive while the activity
        // is paused.
        super.onPause();
        if (bannerAd != null) {
            bannerAd.cancelPending();
        }
        if (interstitialAd != null) {
            interstitialAd.cancelPendingCallbacks();
        }

        // stop analytics
        AnalyticsManager.peekInstance().endSession();
        // Recorded after the analytics session ends; the EOS listener is removed and notifications
        // are rescheduled for the time the user is away.
        pausedAt = System.currentTimeMillis() / 1000L;

        // remove the EOS listener
        EosManager.getInstance().removeListener(this);

        // reschedule notifications
        pushManager.reschedule(this, false);
    }

    @Override
    protected void onResume() {
        // Notifications are cancelled because the user is back, and the EOS listener is added
        // before any forced-update check can depend on it.
        super.onResume();

        // reset any local notifications
        pushManager.cancelNotifications(this);

        // add the EOS listener
        EosManager.getInstance().addListener(this);

        // track analytics
        AnalyticsManager.peekInstance().startSession();
        // Only a warm resume reports a value. For example, pausing at 1000 s and resuming at 1090
        // s sends diff 90 with FOREGROUNDED/WARM_START. A first resume has pausedAt 0 and sends
        // nothing.
        if (pausedAt > 0L) {
            long now = System.currentTimeMillis() / 1000L;
            long diff = now - pausedAt;
            pausedAt = 0L;

            AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.SESSION,
                    AnalyticsEvents.Placement.FOREGROUNDED, AnalyticsEvents.AdProvider.WARM_START,
                    null, null, null, diff);
        }

        // manage forced updates
        resumeForcedUpdate();
    }

    @Override
    public void onDestroy() {
        // Releases both ad objects, and dismisses the dialog so its window does not outlive the
        // activity; the saved forcedUpdate flag brings it back later.
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroyAds();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (forcedUpdateDialog != null) {
            forcedUpdateDialog.dismiss();
        }
    }

    /**
     * Tracks a click only when the intent carries NOTIFICATION_ID, a non-null message id and a
     * period of 0 or more; a missing period defaults to -1 and is skipped.
     */
    private void handleNotificationIntent() {

        Intent intent = getIntent();
        if (intent.hasExtra(LocalNotificationScheduler.NOTIFICATION_ID)) {
            // we started from a notification, track that now
            Bundle extra = intent.getExtras();
            String msgId = extra.getString(LocalNotificationScheduler.NOTIFICATION_MSG_ID);
            int period = extra.getInt(LocalNotificationScheduler.NOTIFICATION_PERIOD, -1);
            if (msgId != null && period >= 0) {
                pushManager.trackNotificationClicked(msgId, period);
            }
        }
    }

    private void trackBannerRequest() {
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.BANNER, AnalyticsEvents.AdProvider.TOP_BANNER,
                null, null, AnalyticsEvents.Action.REQUEST, 1L, null);
    }

    private void trackBannerShown(String network) {
        // The running total is kept in preferences, so it survives restarts and counts across
        // sessions.
        int count = prefs.getInt("bannerShownCount", 0) + 1;
        saveIntPref("bannerShownCount", count);

        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.BANNER, AnalyticsEvents.AdProvider.TOP_BANNER,
                network, null, AnalyticsEvents.Action.VIEW, 1L, null);

        // Fires on every tenth banner: counts 1 to 9 do nothing and 10 sends one 0.01 USD revenue
        // event tagged 10_Banners plus an AdjustTracker call, then 20, 30 and so on.
        if (count % 10 == 0) {
            Bundle params = new Bundle();
            params.putString("fb_currency", "USD");
            params.putString("fb_content_type", "10_Banners");
            facebookLogger.a(new BigDecimal(0.01), Currency.getInstance("USD"), params);
            AdjustTracker.trackAdRevenue();
        }
    }

    private void trackBannerFailed(String network) {
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.BANNER, AnalyticsEvents.AdProvider.TOP_BANNER,
                network, null, AnalyticsEvents.Action.FAIL, 1L, null);
    }

    /**
     * Unlike banners, every interstitial shown reports revenue at once, then sends two Google
     * Analytics hits that differ only by label.
     */
    private void trackInterstitialShown() {
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        params.putString("fb_content_type", "Interstitial");
        facebookLogger.a(new BigDecimal(0.01), Currency.getInstance("USD"), params);
        AdjustTracker.trackAdRevenue();

        if (analyticsTracker != null) {
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ad_event")
                    .setAction("ad_shown")
                    .setLabel("Interstitial")
                    .build());
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ad_event")
                    .setAction("ad_shown")
                    .setLabel("Interstitial_Shown")
                    .build());
        }

    }

    /** BANNERS **/
    protected void createBanner() {
        // The layout must already be set and must contain mainlayout as a RelativeLayout, so call
        // this after setContentView; any previous banner is destroyed so two are never attached.
        Log.d("Banners", "Creating banner ad");
        RelativeLayout mainView = (RelativeLayout)this.findViewById(R.id.mainlayout);
        if (bannerAd != null) {
            bannerAd.destroyAds();
        }
        bannerAd = BannerAdView.create(this, adConfig.isEnabled(AdManager.AdNetwork.AMAZON_DTB), adConfig, this, this);
        bannerWidth = bannerAd.getLayoutParams().width;
        bannerHeight = bannerAd.getLayoutParams().height;
        if (bannerAd != null) {
            mainView.addView(bannerAd);
        }
    }

    /** INTERSTITIALS **/
    public void loadInterstitial() {
        // load an interstitial ad
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Each call builds a new manager and starts loading, so calling this while an ad is ready
        // discards that ad.
        interstitialAd = InterstitialAdManager.create(this, adConfig.isEnabled(AdManager.AdNetwork.AMAZON_DTB), adConfig, this, this);
        interstitialAd.load();
    }

    /**
     * If no manager exists or its ad is not ready, a load starts so a later call can show one; if
     * it is ready, the impression is counted and the ad shown.
     */
    public void showInterstitial() {
        if (analyticsTracker != null) {
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ad_event")
                    .setAction("call")
                    .setLabel("displayInterstitial")
                    .build());
        }
        if(interstitialAd != null) {
            if (interstitialAd.isReady()) {
                if (analyticsTracker != null) {
                    analyticsTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ad_event")
                            .setAction("ad_loaded")
                            .setLabel("Interstitial_Ready")
                            .build());
                }

                try {
                    // The count goes up before show, so a show that throws is still counted; the
                    // exception is logged and not rethrown.
                    incrementInterstitialImpressions();
                    interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Interstitial", "Failed: " + e.getMessage());
                }
            } else {
                if (analyticsTracker != null) {
                    analyticsTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("ad_event")
                            .setAction("ad_failed")
                            .setLabel("Interstitial_NotReady")
                            .build());
                }
                loadInterstitial();
            }
        } else {
            // if we didn't load it yet...
            loadInterstitial();
        }
    }

    /**
     * Writes the incremented count to the storedData preferences, the same file name passed to
     * EosManager.fetchAssignments in onCreate.
     */
    public void incrementInterstitialImpressions()
    {
        SharedPreferences eosPrefs = getSharedPreferences("storedData", Context.MODE_PRIVATE);
        int count = prefs.getInt("intImpressionCount", 0) + 1;

        SharedPreferences.Editor editor = eosPrefs.edit();
        editor.putInt("intImpressionCount", count);
        editor.apply();
        editor.commit();

        Log.d("FULLSCEEEN", "IMPRESSION CNT: " + count);
    }

    @Override
    public void onAdRequested(AnalyticsEvents.AdProvider adProvider) {
        Log.d("FULLSCREEN", "Requested");
        // Each interstitial callback becomes an AD_TRACKING counter with the INTERSTITIAL
        // placement and an action matching the event.
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.INTERSTITIAL, adProvider, null, null, AnalyticsEvents.Action.REQUEST, 1L, null);
    }
    @Override
    public void onAdLoaded(long loadTime, AnalyticsEvents.AdProvider adProvider, String adUnit) {
        Log.d("FULLSCREEN", "LOADED");
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.INTERSTITIAL, adProvider, null, null, AnalyticsEvents.Action.LOAD, 1L, null);
    }
    @Override
    public void onAdFailed(AnalyticsEvents.AdProvider adProvider, String adUnit, String errorMessage) {
        Log.d("FULLSCREEN", "FAILED");
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.INTERSTITIAL, adProvider, adUnit, errorMessage, AnalyticsEvents.Action.FAIL, 1L, null);
    }
    @Override
    public void onAdNotShown(AnalyticsEvents.AdProvider adProvider, String adUnit) {
        // Only logs; no counter is recorded for an ad that was not shown.
        Log.d("FULLSCREEN", "SHOWN");

    }
    @Override
    public void onAdShown(AnalyticsEvents.AdProvider adProvider, String adUnit) {
        Log.d("FULLSCREEN", "SHOWN");
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.INTERSTITIAL, adProvider, adUnit, null, AnalyticsEvents.Action.VIEW, 1L, null);
        // Besides the VIEW counter, a shown interstitial also drives the revenue and Google
        // Analytics reporting.
        trackInterstitialShown();
    }
    @Override
    public void onAdClicked(long loadTime, AnalyticsEvents.AdProvider adProvider, String adUnit) {
        Log.d("FULLSCREEN", "CLICKED");
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.INTERSTITIAL, adProvider, adUnit, loadTime, AnalyticsEvents.Action.CLICK, 1L, null);
        if (analyticsTracker != null) {
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ui_action")
                    .setAction("ad_clicked")
                    .setLabel("Interstitial")
                    .build());
        }
    }
    @Override
    public void onAdDismissed(long totalTime, AnalyticsEvents.AdProvider adProvider, String adUnit) {
        Log.d("FULLSCREEN", "CLOSED");
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.INTERSTITIAL, adProvider, adUnit, totalTime, AnalyticsEvents.Action.DISMISS, 1L, null);
    }


    @Override
    public void onRefreshRequested() {
        // Banner refreshes count as banner requests.
        trackBannerRequest();
    }

    @Override
    public void onAdLoaded(long loadTime, String n) {
        // shown a banner
        trackBannerShown(n);
    }
    @Override
    public void onAdFailed(String n) {
        trackBannerFailed(n);
    }
    @Override
    public void onAdClicked(String n) {
        if (analyticsTracker != null) {
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("ui_action")
                    .setAction("ad_clicked")
                    .setLabel("Banner")
                    .build());
        }
    }
    /**
     * Does nothing, because banner views are already counted when the banner loads.
     */
    @Override
    public void onAdShown(String n) {
    }

    /**
     * Records a game-end counter marked COMPLETE or INCOMPLETE by whether the game was won, with value 0.
     */
    protected void trackGameEnd( boolean won, int time, int score, int moves ) {
        // track the event
        AnalyticsEvents.AdProvider state = won ? AnalyticsEvents.AdProvider.COMPLETE : AnalyticsEvents.AdProvider.INCOMPLETE;
        // A won game maps to COMPLETE and a lost one to INCOMPLETE; time, score and moves fill the
        // slots after the state.
        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.GAMES, AnalyticsEvents.Placement.GAME_END,
                state, time, score, moves, 0L, null);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // Request 9001 resets the sign-in flags, then reconnects apiClient on RESULT_OK and passes
        // any other result to the helper with the sign_in_failed string.
        switch (requestCode) {
            case 9001:
                // sign in resolved
                resolving = false;
                connecting = false;
                if (resultCode == Activity.RESULT_OK) {
                    apiClient.connect();
                } else {
                    com.google.a.a.a.a_2.a(this, requestCode, resultCode, R.string.sign_in_failed);
                }
                break;
            case 9002:
                // Achievements was tried before sign in
                if (awaitingSignIn) {
                    // A new game starts without replay only if a sign-in was awaited.
                    startNewGame(false);
                }
                break;
            default:
                break;
        }
        // The super call runs for every request code, so results meant for fragments are still
        // delivered.
        super.onActivityResult(requestCode, resultCode, data);
    }


    //Save int preference
    public void saveIntPref(String preference, int value) {
        // Writes through StoredPrefs into the same preferences that prefs reads.
        StoredPrefs.putInt(prefs, preference, value);
    }

    /**
     * EOS calls this when assignments change; only the immediate mode is checked here.
     */
    @Override
    public void onChanged() {
        // check for a forced update
        checkImmediateForcedUpdate();
    }

    // returns true if the delayed forced update experiment is enabled
    protected boolean checkDelayedForcedUpdate() {
        // Only ever sets forcedUpdate to true, so the result stays true even if this mode is no
        // longer required.
        if (isForcedUpdateRequired("delayed")) {
            forcedUpdate = true;
            showForcedUpdateDialog();
        }
        return forcedUpdate;
    }

    // returns true if the immediate forced update experiment is enabled
    protected boolean checkImmediateForcedUpdate() {
        // Runs from onStart and onChanged; once forcedUpdate is true it stays true for this
        // activity and its saved state.
        if (isForcedUpdateRequired("immediate")) {
            forcedUpdate = true;
            showForcedUpdateDialog();
        }
        return forcedUpdate;
    }

    // resumes an in progress forced update
    protected void resumeForcedUpdate() {
        // The null guard in showForcedUpdateDialog stops a second dialog when both onCreate and
        // onResume call this.
        if (forcedUpdate) {
            showForcedUpdateDialog();
        }
    }

    protected boolean isForcedUpdateRequired(String mode) {
        boolean required = false;
        EosManager eos = EosManager.getInstance();
        // The match ignores case, and a missing mode (null) never matches.
        String updateMode = eos.getVariable(EosManager.Experiment.ForcedUpdate, "mode");
        if (mode.equalsIgnoreCase(updateMode)) {
            String minVersionString = eos.getVariable(EosManager.Experiment.ForcedUpdate, "minVersion");
            if (minVersionString != null && !minVersionString.isEmpty()) {
                try {
                    // compare the version to see if we should update
                    long version = 41L;
                    long minVersion = Long.parseLong(minVersionString);
                    if (version < minVersion) {
                        required = true;
                    }
                } catch (NumberFormatException nfe) {
                    Log.d("experiments", "Unable to parse minVersion for forced update experiment: " + minVersionString);
                }
            }
        }
        return required;
    }

    /**
     * Does nothing while a prompt is already showing.
     */
    protected void showForcedUpdateDialog() {
        // show the Market dialog
        if (forcedUpdateDialog == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // Not cancelable, so touching outside the dialog does not close it; the back key is
            // handled by the key listener below.
            dialog.setCancelable(false);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage(R.string.forcedUpdateMessage);
            dialog.setIcon(R.mipmap.ic_launcher);

            dialog.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                /**
                 * This method will be invoked when a button in the dialog is clicked.
                 *
                 * @param dialog The dialog that received the click.
                 * @param which  The button that was clicked
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // go down to OK to launch the Market request
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store listing. The button click closes the dialog, and clearing
                    // the field lets the still-set forcedUpdate flag show it again on the next
                    // resume.
                    intent.setData(Uri.parse("market://details?id=com.pelrorex.spiderSolitaireGooglePlay"));
                    startActivity(intent);
                    forcedUpdateDialog = null;
                }
            });

            // handle the back key
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                /**
                 * Called when a key is dispatched to a dialog.  This allows listeners to
                 * get a chance to respond before the dialog.
                 *
                 * @param dialog the DialogInterface the key has been dispatched to
                 * @param keyCode the code for the physical key that was pressed
                 * @param event the KeyEvent object containing full information about
                 *        the event
                 * @return {@code true} if the listener has consumed the event,
                 *         {@code false} otherwise
                 */
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes only the back key's ACTION_UP and leaves the activity; other keys,
                    // including back's ACTION_DOWN, return false and the non-cancelable dialog
                    // stays open.
                    boolean result = true;
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        // trap the back key and leave the activity
                        onBackPressed();
                    } else {
                        result = false;
                    }
                    return result;
                }
            });

            // show dialog
            forcedUpdateDialog = dialog.show();
        }
    }

    /**
     * Called with false after request 9002 returns while a sign-in is awaited.
     */
    protected abstract void startNewGame( boolean replay );
}
