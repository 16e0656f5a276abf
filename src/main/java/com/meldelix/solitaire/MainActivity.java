package com.meldelix.solitaire;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.tune.Tune;
import com.tune.TuneDeeplinkListener;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.auth.AuthSession;
import com.meldelix.gdpr.GdprManager;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import android.util.DisplayMetrics;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import com.pelrorex.spiderSolitaireGooglePlay.CardFlipAnimation;
import java.util.Random;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import java.util.EnumSet;
import android.annotation.TargetApi;
import java.util.TimerTask;
import android.view.ContextMenu;
import android.view.MenuItem;
import com.safedk.android.internal.special.SpecialsBridge;
import java.util.ListIterator;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import java.util.Collections;
import android.graphics.Rect;
import com.google.android.gms.common.ConnectionResult;
import com.pelrorex.spiderSolitaireGooglePlay.CardMoveAnimation;
import java.util.Iterator;
import android.view.ViewGroup;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import java.text.DecimalFormat;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.mopub.nativeads.MoPubAdRenderer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import java.util.Map;
import android.app.Activity;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;

public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener,
		MoPubNative.MoPubNativeNetworkListener {

	public static ImageView bottomBarImage;
	public static ImageView backgroundImage;
	public static TextView timeView;
	public static TextView movesLabel;
	public static TextView timeLabel;
	public static TextView scoreValue;
	public static TextView movesValue;
	public static TextView timeValue;
	public static TextView messageText;
	public static Button newGameButton;
	public static Button undoButton;
	public static ImageButton menuButton;
	public static ImageButton hintButton;
	public static ImageButton dealButton;
	public static ImageView columnPlaceholder1;
	public static ImageView columnPlaceholder2;
	public static ImageView columnPlaceholder3;
	public static ImageView columnPlaceholder4;
	public static ImageView columnPlaceholder5;
	public static ImageView columnPlaceholder6;
	public static ImageView columnPlaceholder7;
	public static ImageView columnPlaceholder8;
	public static ImageView columnPlaceholder9;
	public static ImageView columnPlaceholder10;
	public static ImageButton optionButton1;
	public static ImageButton optionButton2;
	public static ImageButton optionButton3;
	public static ImageButton optionButton4;
	public static ImageButton optionButton5;
	public static ImageButton optionButton6;
	public static ImageButton optionButton7;
	public static ImageButton optionButton8;
	public static TextView statusText;
	// Vertical spacing between stacked cards; recomputed from the card height in layoutTableauColumn.
	/**
	 * Vertical step used by layoutColumn after the second face-up card, and added to the landing
	 * point of dealt cards. It is static and public, so a change affects every column.
	 */
	/**
	 * Static and overwritten by every layoutCards call.
	 */
	/**
	 * Static pixel spacing shared by all instances: cardOffset between face-up cards, and
	 * cardSpacing between face-down cards in computeStackOffset.
	 */
	public static int cardOffset = 50;
	/**
	 * Vertical step used by layoutColumn for face-down cards and the first face-up card.
	 */
	/**
	 * Static and overwritten by every layoutCards call.
	 */
	public static int cardSpacing = 75;
	public static Timer gameTimer = new Timer();
	public static int moveCount = 0;
	public static int elapsedSeconds = 0;
	public static int currentScore = 0;
	/**
	 * Zero means no best value is recorded yet.
	 */
	public static int bestMoves = 0;
	public static int bestTime = 0;
	public static int bestScore = 0;

	/**
	 * Top-left corner of each tableau column. These must be set before layoutPile is used.
	 */
	public Point columnOrigin1;
	public Point columnOrigin2;
	public Point columnOrigin3;
	public Point columnOrigin4;
	public Point columnOrigin5;
	public Point columnOrigin6;
	public Point columnOrigin7;
	public Point columnOrigin8;
	public Point columnOrigin9;
	public Point columnOrigin10;
	public Point rightStackPoint1;
	public Point rightStackPoint2;
	public Point rightStackPoint3;
	public Point rightStackPoint4;
	public Point discardPosition;
	//deal and foundation positions
	public Point dealPosition;
	public Point dealPosition2;
	public Point foundation1Position;
	public Point foundation2Position;
	public Point foundation3Position;
	public Point foundation4Position;
	public Point foundation5Position;
	public Point foundation6Position;
	public PointF dragStartPoint;
	public PointF dragOffset;
	// Card dimensions, derived from the screen size.
	public int cardWidth;
	public int cardHeight;
	/**
	 * Persisted under "autoMove".
	 */
	private boolean autoMoveEnabled;
	// The dealt deck; also holds the card codes saved for replaying the last hand.
	private Deck deck;
	private int animationsDone;
	private boolean hasFlippedCard;
	private ImageView stockImage2;
	private ImageView placeholder2;
	Tracker appTracker;
	SoundPool soundPool;
	/**
	 * This is the context used for the reset confirmation dialog.
	 */
	protected Context appContext;
	protected boolean gameOver;
	public boolean adAvailable;
	public boolean isMusicOn;
	/**
	 * When true, Done on the statistics panel reopens the settings menu.
	 */
	protected boolean reopenSettingsMenu;
	/**
	 * Both are in pixels and set by populateLoadedNativeAd: the container height, and the top the
	 * container moves to when adAtBottom.
	 */
	public int adHeight;
	public boolean adDisabled;
	public int adTopPosition;
	public RelativeLayout adContainer;
	public boolean adVisible;
	private ImageView stockImage3;
	private ImageView stockImage4;
	private ImageView stockImage5;
	private int dragStartX;
	private int dragStartY;
	private boolean animating;
	private int dragIndex;
	private boolean adRequested;
	private RequestParameters adRequestParams;
	private MoPubNative moPubNative;
	private AdapterHelper adapterHelper;
	private ViewBinder viewBinder;
	private PopupWindow settingsPopup;
	private boolean adAtBottom;
	private RelativeLayout adPanel;
	private boolean adLoaded;
	private ScrollView adScrollView;
	private RelativeLayout helpLayout;
	private Button helpCloseButton;
	private ScrollView settingsScrollView;
	private RelativeLayout statisticsLayout;
	private boolean settingsShown;

	// Card views of the eight completed-suit foundations.
	/**
	 * There are eight foundation piles, one for each completed run. On a win, checkForWin sends
	 * all their cards away and replaces each list with an empty one.
	 */
	public ArrayList <CardView> foundation1 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation2 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation3 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation4 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation5 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation6 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation7 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation8 = new ArrayList <CardView>();
	// Card views of the ten tableau columns.
	private ArrayList<CardView> column1 = new ArrayList <CardView>();
	private ArrayList<CardView> column2 = new ArrayList <CardView>();
	private ArrayList<CardView> column3 = new ArrayList <CardView>();
	private ArrayList<CardView> column4 = new ArrayList <CardView>();
	private ArrayList<CardView> column5 = new ArrayList <CardView>();
	private ArrayList<CardView> column6 = new ArrayList <CardView>();
	private ArrayList<CardView> column7 = new ArrayList <CardView>();
	private ArrayList<CardView> column8 = new ArrayList <CardView>();
	private ArrayList<CardView> column9 = new ArrayList <CardView>();
	private ArrayList<CardView> column10 = new ArrayList <CardView>();
	/**
	 * Undo entries, restored by splitting the saved undo string on "|".
	 */
	/**
	 * Each entry is written out as is and joined with "|" by pileToString(100). An entry that
	 * itself contains "|" would not split back into the same entries.
	 */
	/**
	 * One entry per move. A stock deal is stored as "99,99:" followed by ten "-number" items
	 * joined by commas.
	 */
	private ArrayList<String> moveHistory = new ArrayList <String>();
	// A List of the cards currently selected for a move.
	/**
	 * Order matters: isCurrentRunValid checks each card against the one before it, so index 0 must
	 * be the highest-ranked card of the run.
	 */
	public ArrayList <CardView> selectedCards = new ArrayList <CardView>();
	final int animationDuration = 400;
	final int flipDelay = 100;
	final int dragSlop = -5;
	final int settleDelay = 300;
	public boolean gameWon = false;
	public boolean isUndoEnabled = false;
	// play services api client and connection attributes:
	/**
	 * This decides which branch the leaderboard and achievement taps take when no client is
	 * connected.
	 */
	public boolean userSignedIn = false;
	public boolean gamePaused = false;
	private boolean isFirstRun = true;
	private final String tosAcceptedKey = "tosAccepted";
	int [] soundIds = new int[4];
	private View nativeAdView = null;
	public String rateDialogTitle = "Rate App";
	public String rateDialogMessage = "Glad to hear you enjoy our Solitaire app. If you have time we would love for you to write a short review.";
	public String feedbackThanksMessage = "Thank you for your feedback!";
	public String rateDismissLabel = "Dismiss";
	public String rateExtraText = "";
	public String feedbackDismissLabel = "Dismiss";
	public String cardStyle = "Style_Default";
	public int cardStyleIndex = 0;
	public int backgroundIndex = 0;
	public String pendingMessage = null;
	public String ratePositiveLabel = "YES";

	private void originalOnCreate(Bundle savedInstanceState) {
		superOnCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appContext = this;

		initSoundPool();
		adScrollView = new ScrollView(this);

		appTracker = ((PelrorexApplication) getApplication())
				.getTracker(BaseSolitaireApplication.TrackerType.APP_TRACKER);
		appTracker.enableAdvertisingIdCollection(true);

		analyticsTracker = ((PelrorexApplication) getApplication())
				.getTracker(BaseSolitaireApplication.TrackerType.APP_TRACKER);

		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();

		markExistingTuneUser();

		// Add click tracker for local push notification open
		if (getIntent().hasExtra(LocalNotificationScheduler.NOTIFICATION_ID)) {
			Log.d("Local Notify",
					"Open From "
							+ getIntent().getIntExtra(LocalNotificationScheduler.NOTIFICATION_ID, 0));
			int local_open_count = 1 + prefs.getInt("local_open_count", 0);
			SharedPreferences.Editor editor = prefs.edit(); // load the editor
			editor.putInt("local_open_count", local_open_count);
			editor.apply();
			editor.commit();
		}

		animating = false;
		dragIndex = 0;

		layoutBoard();

		// Before loadState, whose first-start catch counts the game it deals.
		showTermsOfServiceIfNeeded();

		// load previous game state if it exists
		try {
			loadState();
		} // start a new game
		catch (Exception e) {
			resetBoard();
			layoutBoard();
			startNewDeal(false);
			arrangeColumns();
			// Counted as the New Game menu's rows count the games they deal.
			int suits = prefs.getInt("suitNumber", 1);
			String suitCount = "gameCount" + (suits == 3 ? 4 : suits);
			prefs.edit().putInt("gameCount", prefs.getInt("gameCount", 0) + 1)
					.putInt(suitCount, prefs.getInt(suitCount, 0) + 1).apply();
		}

		Tune.getInstance().checkForDeferredDeeplink(new TuneDeeplinkHandler(this));
		fetchDeferredAppLinkData(this, new FacebookDeeplinkHandler(this));

		SdkInitializer.initialize(this, new SdkInitializer.Callback() {
			@Override
			public void onComplete() {
			}
		});

		initGdpr();

		// Register for push notifications
		if(AuthSession.getInstance().isAuthenticated()){
			PushNotifier.register(String.valueOf(AuthSession.getInstance().getZid()));
		}
	}

	private void initGdpr() {
		Runnable resetRunnable = new Runnable() {
			@Override public void run() {
				soundMuted = 0;
				bestMoves = 0;
				bestScore = 0;
				bestTime = 0;
				elapsedSeconds = 0;
				resetBoard();
				recreate();

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("gameCount", -1);
				editor.apply();
			}
		};
		Runnable dismissRunnable = new Runnable() {
			@Override public void run() {
				if (settingsPopup != null) {
					settingsPopup.dismiss();
				}
				hideStatistics();
			}
		};
		GdprManager.getInstance().init(MainActivity.this, ((RelativeLayout)findViewById(R.id.mainlayout)), resetRunnable, dismissRunnable);
	}

	@SuppressLint("NewApi")
	public void showTermsOfServiceIfNeeded() {
		String tos_key = prefs.getString(tosAcceptedKey, "");
		if (!tos_key.equals(tosAcceptedKey)) {
			final Dialog tosDialog = new Dialog(this);
			tosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tosDialog.setContentView(R.layout.tos_alert);
			tosDialog.setCancelable(false);
			tosDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			TextView titleText = (TextView) tosDialog
					.findViewById(R.id.TopText);
			titleText.setText(R.string.TOS_Title);
			TextView text = (TextView) tosDialog.findViewById(R.id.MidText);

			int gameCount = prefs.getInt("gameCount", 0);
			if (gameCount > 0) {
				text.setText(R.string.TOS_Message_Existing);
			} else {
				text.setText(R.string.TOS_Message_New);
			}

			text.setMovementMethod(LinkMovementMethod.getInstance());
			TextView tosLink = (TextView) tosDialog.findViewById(R.id.TermsOfService);
			tosLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://m.publisher.example/legal/terms-of-service"));
					startActivity(intent);
				}
			});
			TextView privacyLink = (TextView) tosDialog.findViewById(R.id.PrivacyPolicy);
			privacyLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://m.publisher.example/privacy/policy"));
					startActivity(intent);
				}
			});
			Button gotItButton = (Button) tosDialog
					.findViewById(R.id.BotButton);
			gotItButton.setText(R.string.TOS_Accept);
			gotItButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StoredPrefs.putString(prefs, tosAcceptedKey, tosAcceptedKey);
					AnalyticsManager.peekInstance().trackEventWithValue(
							AnalyticsEvents.Category.TOS, null, null, null,
							null, null, 1L);
					tosDialog.dismiss();
				}
			});
			tosDialog.show();
		}

	}

	public void initSoundPool() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			soundPool = new SoundPool.Builder()
					.setAudioAttributes(audioAttributes).setMaxStreams(4)
					.build();
		} else {
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		}
		if (soundPool != null) {
			soundIds[0] = soundPool.load(getApplicationContext(),
					R.raw.cardon, 1);
			soundIds[1] = soundPool.load(getApplicationContext(),
					R.raw.cardoff, 2);
			soundIds[2] = soundPool.load(getApplicationContext(),
					R.raw.deal, 3);
			soundIds[3] = soundPool.load(getApplicationContext(),
					R.raw.bassslapwin, 4);
		}
	}

	public void markExistingTuneUser() {
		try {
			int gameCount = prefs.getInt("gameCount", 0);
			if (gameCount > 0) {
				Tune.getInstance().setExistingUser(true);
			}
		} catch (Exception e) {
			Log.d("Verify is existing user", "Failed");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		hideMenuOverlay();
		showSettingsMenu();
		return true;
	}

	/*
	 * Lifecycle overrides
	 */
	@Override
	public void onResume() {
		Log.d("GAME", "onResume");
		super.onResume();
		refreshCardImages();
		removeToolViews();
		Tune.getInstance().setReferralSources(this);
		Tune.getInstance().measureSession();
		applySettings();
		startGameLoop();
		updateStatusBar();
		adapterHelper = new AdapterHelper(this, 0, 2);
		loadNativeAd();
		hideMenuOverlay();
		hideStatistics();

		Boolean hadLanguage = false;
		Boolean isNewCheck = false;
		String curLanguage = Locale.getDefault().toString();
		String sharedPrefLanguage = prefs.getString("language", tosAcceptedKey);

		// Determine if this is a brand-new language
		if (!curLanguage.equals(sharedPrefLanguage)) {
			isNewCheck = true;
			if (!tosAcceptedKey.equals(sharedPrefLanguage)) {
				hadLanguage = true;
			}
		}
		// Otherwise, get last-checked date
		else {
			long languageCheckTS = prefs.getLong("languageCheckTS", 0);
			long currentTime = System.currentTimeMillis();
			long oneDay = TimeUnit.DAYS.toMillis(1l);
			long timeDiff = currentTime - languageCheckTS;

			// check language again if it's after one day
			if (timeDiff >= oneDay) {
				isNewCheck = true;
			}
		}

		// If we decide this is a new check, send it off, persist this date as
		// last check support
		if (isNewCheck) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("language", curLanguage);
			prefsEditor.putLong("languageCheckTS", System.currentTimeMillis());
			String profile = String.valueOf(AuthSession.getInstance().getZid());
			AnalyticsManager.peekInstance().trackLanguage(profile, curLanguage,
					hadLanguage);
			prefsEditor.apply();
			prefsEditor.commit();
		}

		// Record once that a Tune MAT id is available
		try {
			if (Tune.getInstance().getMatId() != null) {
				if (!prefs.getBoolean("usedMATID", false)) {
					SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putBoolean("usedMATID", true);
					prefsEditor.apply();
					prefsEditor.commit();
				} else {
					Log.d("Tune", "Logged ID");
				}
			}
		} catch (Exception e) {
		}

		if (GdprManager.getInstance().isEnabled()) {
			findViewById(R.id.mainlayout).post(new Runnable() {
				@Override
				public void run() {
					GdprManager.getInstance().refreshStatus();
				}
			});
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		if(gameTimer != null){
			gameTimer.cancel();
		}
		saveState();
	}

	private void originalOnStart() {
		superOnStart();
		apiClient.connect();

		appTracker.setScreenName("SpiderSolitaire GooglePlay");
		appTracker.send(new HitBuilders.AppViewBuilder().build());

		// Get a URL which can potentially have a campaign tracking URL.
		// It could be from an incoming Intent from another application
		// or a marketplace intent.
		Uri uri = getIntent().getData();
		if (uri != null) {
			// Add campaign tracker
			Tracker t = ((PelrorexApplication) getApplication())
					.getTracker(BaseSolitaireApplication.TrackerType.APP_TRACKER);
			t.setScreenName("SpiderSolitaire GooglePlay");
			String url = uri.toString();
			t.send((new HitBuilders.ScreenViewBuilder()
					.setCampaignParamsFromUrl(url)).build());
		}

	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	/*
	 * Activity for the ten-column, eight-foundation board. Pile contents are kept as CardView lists
	 * and persisted to prefs between sessions.
	 */
	/**
	 * Static, so these values outlive a single activity instance. They are saved by saveState and
	 * restored by loadState.
	 */
	/**
	 * These counters are static, so every instance of this activity reads and writes the same
	 * score, time and move values.
	 */
	public static int score = 0;

	/**
	 * Where each foundation's cards are stacked.
	 */
	public Point foundation7Position;
	public Point foundation8Position;

	/**
	 * Read from prefs only when the saved piles fail the 13-card check. suitNumber then defaults
	 * to 1.
	 */
	private boolean gameWasWon;
	/**
	 * Suit choice as written to prefs: 1, 2, or 3 for the four-suit row. Replay counts both 3 and
	 * 4 as four-suit games.
	 */
	private int suitNumber;

	/**
	 * Restored from "mExplicitSignOut" and "mUserSignedIn" at the start of loadState.
	 */
	/**
	 * When true, leaderboard and achievement taps never reach initGoogleApiClient.
	 */
	public boolean apiClientDisabled;

	public void saveState(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("newFeatureDialog", true);
		editor.putInt("gameScore", score);
		editor.putInt("gameMove", moveCount);
		editor.putInt("gameTime", elapsedSeconds);
		editor.putInt("muteFlag", soundMuted);

		// A zero best value is not written, so any best value stored earlier stays in place.
		if(bestMoves != 0){
			editor.putInt("gameBestMove", bestMoves);
		}

		if(bestScore != 0){
			editor.putInt("gameBestScore", bestScore);
		}

		if(bestTime != 0){
			editor.putInt("gameBestTime", bestTime);
		}

		editor.putBoolean("autoMove", autoMoveEnabled);

		String undoStringColumn1 = pileToString(1);
		String undoStringColumn2 = pileToString(2);
		String undoStringColumn3 = pileToString(3);
		String undoStringColumn4 = pileToString(4);
		String undoStringColumn5 = pileToString(5);
		String undoStringColumn6 = pileToString(6);
		String undoStringColumn7 = pileToString(7);
		String undoStringColumn8 = pileToString(8);
		String undoStringColumn9 = pileToString(9);
		String undoStringColumn10 = pileToString(10);

		String undoStringFoundation1 = pileToString(101);
		String undoStringFoundation2 = pileToString(102);
		String undoStringFoundation3 = pileToString(103);
		String undoStringFoundation4 = pileToString(104);
		String undoStringFoundation5 = pileToString(105);
		String undoStringFoundation6 = pileToString(106);
		String undoStringFoundation7 = pileToString(107);
		String undoStringFoundation8 = pileToString(108);

		String gameDeckCards = null;

		// The stock is written as comma-separated card numbers. It stays null when the stock is
		// empty, and loadState reads null as an empty stock.
		if(deck.cards.size() > 0){
			gameDeckCards = "";
			for(Card card : deck.cards){
				gameDeckCards = gameDeckCards + card.number + ",";
			}
			// Drops the trailing comma. Example: cards 5 and 12 build "5,12," and are saved as
			// "5,12".
			gameDeckCards = gameDeckCards.substring(0, gameDeckCards.length()-1);
		}

		// The replay string is written only when present, so an earlier stored one is kept
		// otherwise.
		if(deck != null && deck.cardCodes != null){
			editor.putString("ReplayLastHand", deck.cardCodes);
		}

		// Code 100 serializes the undo history, which loadState splits back on "|".
		String currentUndos = pileToString(100);

		editor.putString("gameDeckCards", gameDeckCards);
		editor.putString("gameCardSlotSet1", undoStringColumn1);
		editor.putString("gameCardSlotSet2", undoStringColumn2);
		editor.putString("gameCardSlotSet3", undoStringColumn3);
		editor.putString("gameCardSlotSet4", undoStringColumn4);
		editor.putString("gameCardSlotSet5", undoStringColumn5);
		editor.putString("gameCardSlotSet6", undoStringColumn6);
		editor.putString("gameCardSlotSet7", undoStringColumn7);
		editor.putString("gameCardSlotSet8", undoStringColumn8);
		editor.putString("gameCardSlotSet9", undoStringColumn9);
		editor.putString("gameCardSlotSet10", undoStringColumn10);
		editor.putString("gameCompleteCardSlot1", undoStringFoundation1);
		editor.putString("gameCompleteCardSlot2", undoStringFoundation2);
		editor.putString("gameCompleteCardSlot3", undoStringFoundation3);
		editor.putString("gameCompleteCardSlot4", undoStringFoundation4);
		editor.putString("gameCompleteCardSlot5", undoStringFoundation5);
		editor.putString("gameCompleteCardSlot6", undoStringFoundation6);
		editor.putString("gameCompleteCardSlot7", undoStringFoundation7);
		editor.putString("gameCompleteCardSlot8", undoStringFoundation8);
		editor.putString("undoStringSet", currentUndos);

		// commit writes synchronously, so the save has finished before this method returns.
		editor.commit();
	}

	/**
	 * Clears every pile, then counts the cards in all saved pile strings. If the count fails the
	 * 13-card check, only the game counter is bumped. Otherwise scores, stock, undo history and
	 * all piles are rebuilt and laid out.
	 */
	public void loadState()
	{
		this.column1 = new ArrayList<CardView>();
		this.column2 = new ArrayList<CardView>();
		this.column3 = new ArrayList<CardView>();
		this.column4 = new ArrayList<CardView>();
		this.column5 = new ArrayList<CardView>();
		this.column6 = new ArrayList<CardView>();
		this.column7 = new ArrayList<CardView>();
		this.column8 = new ArrayList<CardView>();
		this.column9 = new ArrayList<CardView>();
		this.column10 = new ArrayList<CardView>();
		this.foundation1 = new ArrayList<CardView>();
		this.foundation2 = new ArrayList<CardView>();
		this.foundation3 = new ArrayList<CardView>();
		this.foundation4 = new ArrayList<CardView>();
		this.foundation5 = new ArrayList<CardView>();
		this.foundation6 = new ArrayList<CardView>();
		this.foundation7 = new ArrayList<CardView>();
		this.foundation8 = new ArrayList<CardView>();
		this.selectedCards = new ArrayList<CardView>();
		this.moveHistory = new ArrayList<String>();

		userSignedIn = prefs.getBoolean("mUserSignedIn", false);
		apiClientDisabled = prefs.getBoolean("mExplicitSignOut", false);

		String undoSlot1 = prefs.getString("gameCardSlotSet1", null);
		String undoSlot2 = prefs.getString("gameCardSlotSet2", null);
		String undoSlot3 = prefs.getString("gameCardSlotSet3", null);
		String undoSlot4 = prefs.getString("gameCardSlotSet4", null);
		String undoSlot5 = prefs.getString("gameCardSlotSet5", null);
		String undoSlot6 = prefs.getString("gameCardSlotSet6", null);
		String undoSlot7 = prefs.getString("gameCardSlotSet7", null);
		String undoSlot8 = prefs.getString("gameCardSlotSet8", null);
		String undoSlot9 = prefs.getString("gameCardSlotSet9", null);
		String undoSlot10 = prefs.getString("gameCardSlotSet10", null);
		String completeSlot1 = prefs.getString("gameCompleteCardSlot1", null);
		String completeSlot2 = prefs.getString("gameCompleteCardSlot2", null);
		String completeSlot3 = prefs.getString("gameCompleteCardSlot3", null);
		String completeSlot4 = prefs.getString("gameCompleteCardSlot4", null);
		String completeSlot5 = prefs.getString("gameCompleteCardSlot5", null);
		String completeSlot6 = prefs.getString("gameCompleteCardSlot6", null);
		String completeSlot7 = prefs.getString("gameCompleteCardSlot7", null);
		String completeSlot8 = prefs.getString("gameCompleteCardSlot8", null);
		String currentDeck = prefs.getString("gameDeckCards", null);
		String currentUndos = prefs.getString("undoStringSet", null);

		// Total number of saved cards; a count that is not a multiple of 13 means the save is corrupt.
		int totalCards = 0;

		String[] currentDeckArray;
		if(currentDeck != null){
			currentDeckArray = currentDeck.split(",");
			// "".split(",") returns a single empty string, so this check lets a saved empty pile
			// count as zero cards instead of one.
			if(!currentDeckArray[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + currentDeckArray.length;
			}
		} else {
			currentDeckArray = null;
		}

		String[] undoSlot1Array;
		if(undoSlot1 != null){
			undoSlot1Array = undoSlot1.split(",");
			if(!undoSlot1Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot1Array.length;
			}
		} else {
			undoSlot1Array = null;
		}

		String[] undoSlot2Array;
		if(undoSlot2 != null){
			undoSlot2Array = undoSlot2.split(",");
			if(!undoSlot2Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot2Array.length;
			}
		} else {
			undoSlot2Array = null;
		}

		String[] undoSlot3Array;
		if(undoSlot3 != null){
			undoSlot3Array = undoSlot3.split(",");
			if(!undoSlot3Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot3Array.length;
			}
		} else {
			undoSlot3Array = null;
		}

		String[] undoSlot4Array;
		if(undoSlot4 != null){
			undoSlot4Array = undoSlot4.split(",");
			if(!undoSlot4Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot4Array.length;
			}
		} else {
			undoSlot4Array = null;
		}

		String[] undoSlot5Array;
		if(undoSlot5 != null){
			undoSlot5Array = undoSlot5.split(",");
			if(!undoSlot5Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot5Array.length;
			}
		} else {
			undoSlot5Array = null;
		}

		String[] undoSlot6Array;
		if(undoSlot6 != null){
			undoSlot6Array = undoSlot6.split(",");
			if(!undoSlot6Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot6Array.length;
			}
		} else {
			undoSlot6Array = null;
		}

		String[] undoSlot7Array;
		if(undoSlot7 != null){
			undoSlot7Array = undoSlot7.split(",");
			if(!undoSlot7Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot7Array.length;
			}
		} else {
			undoSlot7Array = null;
		}

		String[] undoSlot8Array;
		if(undoSlot8 != null){
			undoSlot8Array = undoSlot8.split(",");
			if(!undoSlot8Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot8Array.length;
			}
		} else {
			undoSlot8Array = null;
		}

		String[] undoSlot9Array;
		if(undoSlot9 != null){
			undoSlot9Array = undoSlot9.split(",");
			if(!undoSlot9Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot9Array.length;
			}
		} else {
			undoSlot9Array = null;
		}

		String[] undoSlot10Array;
		if(undoSlot10 != null){
			undoSlot10Array = undoSlot10.split(",");
			if(!undoSlot10Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot10Array.length;
			}
		} else {
			undoSlot10Array = null;
		}

		String[] completeSlot1Array;
		if(completeSlot1 != null){
			completeSlot1Array = completeSlot1.split(",");
			if(!completeSlot1Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot1Array.length;
			}
		} else {
			completeSlot1Array = null;
		}

		String[] completeSlot2Array;
		if(completeSlot2 != null){
			completeSlot2Array = completeSlot2.split(",");
			if(!completeSlot2Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot2Array.length;
			}
		} else {
			completeSlot2Array = null;
		}

		String[] completeSlot3Array;
		if(completeSlot3 != null){
			completeSlot3Array = completeSlot3.split(",");
			if(!completeSlot3Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot3Array.length;
			}
		} else {
			completeSlot3Array = null;
		}

		String[] completeSlot4Array;
		if(completeSlot4 != null){
			completeSlot4Array = completeSlot4.split(",");
			if(!completeSlot4Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot4Array.length;
			}
		} else {
			completeSlot4Array = null;
		}

		String[] completeSlot5Array;
		if(completeSlot5 != null){
			completeSlot5Array = completeSlot5.split(",");
			if(!completeSlot5Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot5Array.length;
			}
		} else {
			completeSlot5Array = null;
		}

		String[] completeSlot6Array;
		if(completeSlot6 != null){
			completeSlot6Array = completeSlot6.split(",");
			if(!completeSlot6Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot6Array.length;
			}
		} else {
			completeSlot6Array = null;
		}

		String[] completeSlot7Array;
		if(completeSlot7 != null){
			completeSlot7Array = completeSlot7.split(",");
			if(!completeSlot7Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot7Array.length;
			}
		} else {
			completeSlot7Array = null;
		}

		String[] completeSlot8Array = null;
		if(completeSlot8 != null){
			completeSlot8Array = completeSlot8.split(",");
			if(!completeSlot8Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot8Array.length;
			}
		}

		// A complete deal is made of whole 13-card runs, so any total that is not a multiple of 13
		// means the saved piles are inconsistent. Example: a full save holds 104 cards (8 x 13)
		// and passes; a save holding 103 cards falls into this branch, and the board is not
		// rebuilt from it.
		if(totalCards % 13 != 0){
			try{
				int gamesWon = prefs.getInt("gameWonCount", 0);
				int totalTime = prefs.getInt("totalTime", 0);

				int gamesStarted = prefs.getInt("gameCount", 0);

				gameWasWon = prefs.getBoolean("gameWasWon", false);
				suitNumber = prefs.getInt("suitNumber", 1);

				SharedPreferences.Editor edit = prefs.edit();
				// Counts the inconsistent save as a newly started game.
				edit.putInt("gameCount", gamesStarted+1);
				edit.apply();
				edit.commit();
			} catch (Exception e){

			}

			startNewGame(false);

		} else {

			moveCount = prefs.getInt("gameMove", 0);
			score = prefs.getInt("gameScore", 0);
			elapsedSeconds = prefs.getInt("gameTime", 0);

			soundMuted = prefs.getInt("muteFlag", 0);
			bestMoves = prefs.getInt("gameBestMove", 0);
			bestScore = prefs.getInt("gameBestScore", 0);
			bestTime = prefs.getInt("gameBestTime", 0);
			gameWasWon = prefs.getBoolean("gameWasWon", false);
			
			this.deck = new Deck(1);

			// A saved stock with fewer than 10 card numbers is restored as an empty stock.
			if(currentDeckArray == null || currentDeckArray.length < 10){
				deck.cards = new ArrayList<Card>();
			} else {
				deck.cards = new ArrayList<Card>();

				for(String num : currentDeckArray){

					// Every saved entry must be an integer string. Integer.parseInt throws
					// NumberFormatException otherwise, and nothing here catches it.
					int cardNumber = Integer.parseInt(num);

					Card cardToAdd = new Card(cardNumber);
					// Stock cards are restored face-down. Side 0 is drawn with the card back in
					// refreshCardImages.
					cardToAdd.side = CARDBACK;
					deck.cards.add(cardToAdd);
				}
			}

			moveHistory = new ArrayList<String>();

			// Undo entries are separated by "|". When the string has no "|", the whole string
			// becomes one entry (none when it is empty). split takes a regex, so the pipe must be
			// escaped.
			if(currentUndos.indexOf("|") == -1){
				if(!currentUndos.isEmpty()) moveHistory.add(currentUndos);
			} else {
				String[] moveArray = currentUndos.split("\\|");
				for(String moveString : moveArray){
					moveHistory.add(moveString);
				}
			}

			if(prefs.getString("ReplayLastHand", null) != null){
				deck.cardCodes = prefs.getString("ReplayLastHand", null);
			}

			// These pile codes, 1 to 10 for columns and 101 to 108 for foundations, must match the
			// codes saveState passes to pileToString.
			for (int i = 1; i < 11; i+=1){
				switch(i){

				case 1:
					loadPile(undoSlot1Array, i);
					break;
				case 2:
					loadPile(undoSlot2Array, i);
					break;
				case 3:
					loadPile(undoSlot3Array, i);
					break;
				case 4:
					loadPile(undoSlot4Array, i);
					break;
				case 5:
					loadPile(undoSlot5Array, i);
					break;

				case 6:
					loadPile(undoSlot6Array, i);
					break;
				case 7:
					loadPile(undoSlot7Array, i);
					break;
				case 8:
					loadPile(undoSlot8Array, i);
					break;
				case 9:
					loadPile(undoSlot9Array, i);
					break;
				case 10:
					loadPile(undoSlot10Array, i);
					break;

				}
			}

			for (int i = 101; i < 109; i+=1){
				switch(i){
				case 101:
					loadPile(completeSlot1Array, i);
					break;
				case 102:
					loadPile(completeSlot2Array, i);
					break;
				case 103:
					loadPile(completeSlot3Array, i);
					break;
				case 104:
					loadPile(completeSlot4Array, i);
					break;
				case 105:
					loadPile(completeSlot5Array, i);
					break;

				case 106:
					loadPile(completeSlot6Array, i);
					break;
				case 107:
					loadPile(completeSlot7Array, i);
					break;
				case 108:
					loadPile(completeSlot8Array, i);
					break;
				}
			}

			System.gc();

			layoutAllPiles();

			createStockViews();

		}

	}

	/**
	 * Each pile layout adds its card views to the main layout. A view that already has a parent
	 * makes RelativeLayout.addView throw, so piles must not already be attached when this runs.
	 */
	public void layoutAllPiles(){
		for(int i = 1; i < 11; i++)
		{
			layoutPile(i);
		}

		for(int i = 101; i < 109; i++)
		{
			layoutPile(i);
		}
	}

	/**
	 * Side 0 shows the card back, and any other side shows the card's face image.
	 */
	public void refreshCardImages(){

		for(int i=1; i < 11; i++){
			for(CardView card : getColumn(i)){

				if(card.card.side != CARDBACK){
					card.setImageDrawable(getResources().getDrawable(card.card.getImageId()));
				} else {
					card.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
				}
				layoutColumn(i);
			}
		}
	}

	/**
	 * Columns use codes 1 to 10 and foundations 101 to 108, and any other code does nothing. The
	 * matching origin or position Point must be set before this is called.
	 */
	public void layoutPile(int pile){
		switch(pile){

		case 1:
			this.layoutTableauColumn(column1, columnOrigin1.x, columnOrigin1.y);
			break;
		case 2:
			this.layoutTableauColumn(column2, columnOrigin2.x, columnOrigin2.y);
			break;
		case 3:
			this.layoutTableauColumn(column3, columnOrigin3.x, columnOrigin3.y);
			break;
		case 4:
			this.layoutTableauColumn(column4, columnOrigin4.x, columnOrigin4.y);
			break;
		case 5:
			this.layoutTableauColumn(column5, columnOrigin5.x, columnOrigin5.y);
			break;
		case 6:
			this.layoutTableauColumn(column6, columnOrigin6.x, columnOrigin6.y);
			break;
		case 7:
			this.layoutTableauColumn(column7, columnOrigin7.x, columnOrigin7.y);
			break;
		case 8:
			this.layoutTableauColumn(column8, columnOrigin8.x, columnOrigin8.y);
			break;
		case 9:
			this.layoutTableauColumn(column9, columnOrigin9.x, columnOrigin9.y);
			break;
		case 10:
			this.layoutTableauColumn(column10, columnOrigin10.x, columnOrigin10.y);
			break;
		case 101:
			this.addCardsToLayout(foundation1, foundation1Position.x, foundation1Position.y);
			break;
		case 102:
			this.addCardsToLayout(foundation2, foundation2Position.x, foundation2Position.y);
			break;
		case 103:
			this.addCardsToLayout(foundation3, foundation3Position.x, foundation3Position.y);
			break;
		case 104:
			this.addCardsToLayout(foundation4, foundation4Position.x, foundation4Position.y);
			break;
		case 105:
			this.addCardsToLayout(foundation5, foundation5Position.x, foundation5Position.y);
			break;
		case 106:
			this.addCardsToLayout(foundation6, foundation6Position.x, foundation6Position.y);
			break;
		case 107:
			this.addCardsToLayout(foundation7, foundation7Position.x, foundation7Position.y);
			break;
		case 108:
			this.addCardsToLayout(foundation8, foundation8Position.x, foundation8Position.y);
			break;
		}
	}
	
	/**
	 * All cards go to the same spot, each later card brought in front of the earlier ones. Unlike
	 * addCardsToLayout, the views are not added to the layout.
	 */
	public void positionCards(ArrayList<CardView> cards, int startx, int starty){
		
		int topMargin = starty;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
		
		for(int i=0; i<cards.size(); i++){
			
			CardView currentCardView = cards.get(i);
			
			layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = startx;
			
			currentCardView.bringToFront();
			currentCardView.setPosition(startx, topMargin);
			currentCardView.setLayoutParams(layoutParams);
					
		}
	}
	
	/**
	 * Stacks the cards on one spot, later cards on top, and attaches each view to the main layout.
	 */
	public void addCardsToLayout(ArrayList<CardView> cards, int startx, int starty){
		
		int topMargin = starty;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		
		for(int i=0; i<cards.size(); i++){
			
			CardView currentCardView = cards.get(i);
			
			layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = startx;
			
			currentCardView.bringToFront();
			currentCardView.setPosition(startx, topMargin);
			currentCardView.setLayoutParams(layoutParams);
			
			if(currentCardView != null)
			{
				mainLayout.addView(currentCardView);
			}
			
		}
	}
	
	/**
	 * Lays out one tableau column: face-down cards tightly stacked, face-up cards fanned wider.
	 * Every view is added to the main layout.
	 */
	public void layoutTableauColumn(ArrayList<CardView> cards, int startx, int starty){
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;

		if(displayWidth > dm.heightPixels){

			// Card size is recomputed on every column layout from the current display. Landscape
			// example: 1920 px wide gives width 154 and height 215.
			cardWidth = (int) (displayWidth/12.4);
			cardHeight = (int) (cardWidth*1.4);

		} else {

			// Portrait example: 1080 px wide gives width 102 and height 142, then cardOffset 33
			// and cardSpacing 16.
			cardWidth = (int) (displayWidth/10.5);
			cardHeight = (int) (cardWidth*1.4);

		}

		cardOffset = (int) (cardHeight / 4.3);
		cardSpacing = (int) (cardHeight / 8.6);

		boolean largeMode = prefs.getBoolean("largeCards", true);

		// The preference defaults to true when absent. Large mode widens the face-up fan by 1.6,
		// for example 33 becomes 52.
		if(largeMode){
			cardOffset = (int) (cardHeight / 4.3);
			cardOffset = (int) (cardOffset * 1.6);
		} else {
			cardOffset = (int) (cardHeight / 4.3);
		}

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		
		// Cards up to and including the first face-up card sit at starty + cardSpacing * i. From
		// the second face-up card on, each card sits at the first face-up card's top plus
		// cardOffset per extra face-up card. Example: starty 100, spacing 16, offset 52, three
		// face-down cards then face-up ones: tops are 100, 116, 132, 148, 200 and 252.
		int previousMargin = 0;
		int faceUpCount = 0;
		boolean fanned = false;
		int topMargin = starty;
		for(int i=0; i<cards.size(); i++){
			
			CardView currentCardView = cards.get(i);
			
			// Face-up cards are fanned out further than the face-down ones above them.
			if(currentCardView.card.side == CARDFRONT_ACTIVESTATE){
				faceUpCount++;
			}

			// The fan only starts at the second face-up card, so the first face-up card keeps the
			// tight spacing and becomes the anchor in previousMargin.
			if(faceUpCount > 1){
				fanned = true;
			}
			
			layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			
			if(fanned){
				int displayCards = faceUpCount-1;
				topMargin = previousMargin + (cardOffset*displayCards);
			} else {
				topMargin = starty + (cardSpacing*i);
			}
			
			// previousMargin is recorded only while exactly one face-up card has been seen, so
			// later cards measure from that first face-up card.
			if(faceUpCount == 1){
				previousMargin = topMargin;
			}
			
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = startx;
			
			currentCardView.bringToFront();
			currentCardView.setPosition(startx, topMargin);
			currentCardView.setLayoutParams(layoutParams);
			
			if(currentCardView != null)
			{
				mainLayout.addView(currentCardView);
			}
			
		}
	}

	/*
	 * Holds the Spider Solitaire board: ten columns under pile flags 1 to 10, eight foundations under
	 * flags 101 to 108, and the move history, which pileToString reads under flag 100. The same flag
	 * numbers are used by loadPile, addCardToPile and pileToString, so they must stay in step.
	 */
    /**
     * Rebuilds one pile from saved card numbers, in array order, so cards[0] becomes the first
     * card of the pile. A negative number means a face-down card and its magnitude is the card
     * number. For example, {"-12", "25"} gives card 12 face-down, then card 25 face-up. Flags
     * other than 1 to 10 and 101 to 108 are ignored. An empty array throws
     * ArrayIndexOutOfBoundsException, and a null first element throws NullPointerException.
     */
    public void loadPile(String[] cards, int flag) {
        // A saved empty pile arrives as a single empty string. In that case the pile keeps
        // whatever it already held; it is not cleared.
        if (cards[0].toString().equals("") == false) {
            switch (flag) {
                case 1:
                    // The pile gets a fresh list before filling, so afterwards it holds exactly
                    // the listed cards and nothing left over from before. Cases 2 to 10 repeat
                    // this block for their own columns.
                    column1 = new ArrayList<CardView>();
                    for (String card : cards) {
                        int value = 0;
                        // Integer.parseInt throws NumberFormatException on anything that is not a
                        // plain integer, including surrounding spaces. One bad entry aborts the
                        // load partway, leaving this pile only partly rebuilt.
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        // value is already non-negative here, so the card number is the magnitude
                        // of the saved value: "-12" and "12" both give card 12.
                        Card temp = new Card(Math.abs(value));
                        // Side 0 is face-down and 1 is face-up, matching what pileToString writes.
                        // A card numbered 0 always loads face-up, because -0 parses as 0.
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }

                    break;
                case 2:
                    column2 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 3:
                    column3 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 4:
                    column4 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }

                    break;
                case 5:
                    column5 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 6:
                    column6 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 7:
                    column7 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 8:
                    column8 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 9:
                    column9 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                case 10:
                    column10 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);
                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));
                        if (cardNum < 0) {
                            temp.side = CARDBACK;
                        } else {
                            temp.side = CARDFRONT_ACTIVESTATE;
                        }
                        addCardToPile(temp, flag);
                    }
                    break;
                // Foundation cases 101 to 108 ignore the sign and always load face-up, since
                // pileToString never writes negatives for foundations.
                case 101:
                    foundation1 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 102:
                    foundation2 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 103:
                    foundation3 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 104:
                    foundation4 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 105:
                    foundation5 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 106:
                    foundation6 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 107:
                    foundation7 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                case 108:
                    foundation8 = new ArrayList<CardView>();

                    for (String card : cards) {
                        int value = 0;
                        int cardNum = Integer.parseInt(card);

                        if (cardNum < 0) {
                            value = cardNum;
                            value = value * -1;
                        } else {
                            value = cardNum;
                        }
                        Card temp = new Card(Math.abs(value));

                        temp.side = CARDFRONT_ACTIVESTATE;
                        addCardToPile(temp, flag);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps a card in a new view, shows its face or its back, and appends it to the end of the
     * pile named by flag. Loading a pile in array order therefore keeps that order.
     */
    public void addCardToPile(Card card, int flag) {

        // The activity is passed for both constructor arguments; it implements
        // CardAnimationListener and CardTouchListener.
        CardView card1 = new CardView(this, this);
        card1.card = card;
        // index is copied from rank at creation and is not updated here if rank changes later.
        card1.index = card1.card.rank;
        // The card records its owning pile's flag. This is set only when the view is created.
        card1.card.flag = flag;

        // Only side 1 shows the face image; every other value shows the card back.
        if (card1.card.side == CARDFRONT_ACTIVESTATE) {
            card1.setImageDrawable(getResources().getDrawable(
                    card1.card.getImageId()));
        } else {
            card1.setImageDrawable(getResources().getDrawable(
                    R.drawable.backofcard));
        }

        // With an unknown flag the view is built but not kept in any pile.
        switch (flag) {
            case 1:// column 1
                column1.add(card1);
                break;
            case 2:// column 2
                column2.add(card1);
                break;
            case 3:// column 3
                column3.add(card1);
                break;
            case 4: // column 4
                column4.add(card1);
                break;
            case 5: // column 5
                column5.add(card1);
                break;
            case 6: // column 6
                column6.add(card1);
                break;
            case 7: // column 7
                column7.add(card1);
                break;
            case 8: // column 8
                column8.add(card1);
                break;
            case 9: // column 9
                column9.add(card1);
                break;
            case 10: // column 10
                column10.add(card1);
                break;
            case 101:
                foundation1.add(card1);
                break;
            case 102:
                foundation2.add(card1);
                break;
            case 103:
                foundation3.add(card1);
                break;
            case 104:
                foundation4.add(card1);
                break;
            case 105:
                foundation5.add(card1);
                break;
            case 106:
                foundation6.add(card1);
                break;
            case 107:
                foundation7.add(card1);
                break;
            case 108:
                foundation8.add(card1);
                break;
            default:
                break;
        }

    }

    /**
     * Persists the current sign-in flag and clears mExplicitSignOut on every save, so saving after
     * an explicit sign-out wipes that record.
     */
    public void saveSignInState() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mUserSignedIn", userSignedIn);
        editor.putBoolean("mExplicitSignOut", false);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * Serializes one pile to the format loadPile reads. Column cards are joined with ",", and
     * face-down cards are written negated: face-down 5 then face-up 18 gives "-5,18". Foundations
     * are written without signs. Flag 100 gives the move history joined with "|". An empty pile or
     * an unknown flag gives "".
     */
    public String pileToString(int flag) {
        StringBuilder buffer = new StringBuilder();

        switch (flag) {
            case 1:
                for (int i = 0; i < column1.size(); i++) {
                    CardView card = column1.get(i);
                    int cardNum = card.card.number;
                    // Any side other than 0 counts as face-up here, while addCardToPile only shows
                    // the face for side 1.
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        // A face-down card 0 is written as "0" and will load back face-up.
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 2:
                for (int i = 0; i < column2.size(); i++) {
                    CardView card = column2.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 3:
                for (int i = 0; i < column3.size(); i++) {
                    CardView card = column3.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 4:
                for (int i = 0; i < column4.size(); i++) {
                    CardView card = column4.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 5:
                for (int i = 0; i < column5.size(); i++) {
                    CardView card = column5.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 6:
                for (int i = 0; i < column6.size(); i++) {
                    CardView card = column6.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 7:
                for (int i = 0; i < column7.size(); i++) {
                    CardView card = column7.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 8:
                for (int i = 0; i < column8.size(); i++) {
                    CardView card = column8.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 9:
                for (int i = 0; i < column9.size(); i++) {
                    CardView card = column9.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            case 10:
                for (int i = 0; i < column10.size(); i++) {
                    CardView card = column10.get(i);
                    int cardNum = card.card.number;
                    if (card.card.side != CARDBACK) {
                        buffer.append(String.valueOf(cardNum)).append(",");
                    } else {
                        buffer.append(String.valueOf(cardNum * -1)).append(",");
                    }
                }
                break;
            // Flag 100 exists only here; loadPile has no case for it, so the history is not
            // restored through loadPile.
            case 100:
                for (int i = 0; i < moveHistory.size(); i++) {
                    buffer.append(moveHistory.get(i)).append("|");
                }
                break;
            // No sign is written for foundation cards, so a face-down state on a foundation card
            // is lost on save.
            case 101:
                for (int i = 0; i < foundation1.size(); i++) {
                    buffer.append(String.valueOf(foundation1.get(i).card.number)).append(",");
                }
                break;
            case 102:
                for (int i = 0; i < foundation2.size(); i++) {
                    buffer.append(String.valueOf(foundation2.get(i).card.number)).append(",");
                }
                break;
            case 103:
                for (int i = 0; i < foundation3.size(); i++) {
                    buffer.append(String.valueOf(foundation3.get(i).card.number)).append(",");
                }
                break;
            case 104:
                for (int i = 0; i < foundation4.size(); i++) {
                    buffer.append(String.valueOf(foundation4.get(i).card.number)).append(",");
                }
                break;
            case 105:
                for (int i = 0; i < foundation5.size(); i++) {
                    buffer.append(String.valueOf(foundation5.get(i).card.number)).append(",");
                }
                break;
            case 106:
                for (int i = 0; i < foundation6.size(); i++) {
                    buffer.append(String.valueOf(foundation6.get(i).card.number)).append(",");
                }
                break;
            case 107:
                for (int i = 0; i < foundation7.size(); i++) {
                    buffer.append(String.valueOf(foundation7.get(i).card.number)).append(",");
                }
                break;
            case 108:
                for (int i = 0; i < foundation8.size(); i++) {
                    buffer.append(String.valueOf(foundation8.get(i).card.number)).append(",");
                }
                break;
            default:
                break;
        }

        // Every entry is followed by its separator, so a non-empty buffer always ends with one.
        // Removing the last separator drops just that trailing one: "3,4," becomes "3,4".
        if (buffer.length() > 0) {
            if (flag != 100) {
                int pos = buffer.lastIndexOf(",");
                if (pos != -1) {
                    buffer.deleteCharAt(pos);
                }
            } else {
                int pos = buffer.lastIndexOf("|");
                if (pos != -1) {
                    buffer.deleteCharAt(pos);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * True for an empty or single-card selection. Otherwise every card must stack on the card
     * before it, for example same-suit ranks 9, 8, 7. The check stops at the first pair that
     * fails.
     */
    private boolean isCurrentRunValid() {
        boolean validSelection = true;
        if (selectedCards.size() > 0) {
            for (int i = 1; i < selectedCards.size(); i++) {
                if (!(canStackOn(selectedCards.get(i - 1),
                        selectedCards.get(i)))) {
                    validSelection = false;
                    break;
                }
            }
        }
        return validSelection;
    }

    /**
     * True only when cardView2 is exactly one rank below cardView1 and both have the same suit.
     * For example, rank 10 hearts over rank 9 hearts passes, but rank 10 hearts over rank 9 spades
     * fails. Argument order matters: 9 over 10 fails.
     */
    private boolean canStackOn(CardView cardView1, CardView cardView2) {
        boolean validSelection = false;
        if ((cardView1.card.rank - cardView2.card.rank) == 1) {
            // Only the suits s, c, h and d, in either case, are matched. Two cards with the same
            // suit outside these four still fail. A null suit on cardView1 throws
            // NullPointerException.
            if ((cardView1.card.suit.equalsIgnoreCase("s") && cardView2.card.suit
                    .equalsIgnoreCase("s"))
                    || (cardView1.card.suit.equalsIgnoreCase("c") && cardView2.card.suit
                    .equalsIgnoreCase("c"))
                    || (cardView1.card.suit.equalsIgnoreCase("h") && cardView2.card.suit
                    .equalsIgnoreCase("h"))
                    || (cardView1.card.suit.equalsIgnoreCase("d") && cardView2.card.suit
                    .equalsIgnoreCase("d"))) {
                validSelection = true;
            } else {
                validSelection = false;
            }

        } else {
            validSelection = false;
        }
        return validSelection;
    }

	/*
	 * Main game screen. layoutBoard() builds every board view in code and publishes their positions
	 * through the static and instance fields below.
	 */
	/**
	 * Both of these are recomputed from the card height on every layoutBoard() call, so the
	 * initial values only hold until the first layout.
	 */
	private int boardTop;

	/**
	 * These statics are replaced with new views on each layout, so references taken earlier point
	 * at views no longer in the layout.
	 */
	public static ImageView columnHighlight1;
	public static ImageView columnHighlight2;
	public static ImageView columnHighlight3;
	public static ImageView columnHighlight4;
	public static ImageView columnHighlight5;
	public static ImageView columnHighlight6;
	public static ImageView columnHighlight7;
	public static ImageView columnHighlight8;
	public static ImageView columnHighlight9;
	public static ImageView columnHighlight10;

	public static TextView scoreView;
	public static TextView movesView;
	
	public static TextView bestMoveView;
	public static TextView bestLabel;
	public static TextView bestTimeView;
	
	public static TextView messageView;
	
	/**
	 * Registered for a context menu when leaderboard or achievements is tapped with userSignedIn
	 * set but no connected client.
	 */
	public static ImageButton trophyButton;
	public static ImageButton muteButton;
	public static ImageButton settingsButton;

	public int completedAnimations;

    /**
     * Rebuilds the whole board for the current screen size and orientation. removeAllViews() runs
     * first, so this can be called again (for example after rotation) without stacking duplicate
     * views.
     */
    private void layoutBoard() {
    	
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		mainLayout.removeAllViews();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		int longSideHeight;
		int shortSideWidth;
		// In landscape, 12.4 card widths span the screen: 1 card of room at the left, 10 columns,
		// 0.4 of a card shared by 11 gaps, and 1 card at the right. Example: width 1920 gives
		// cardWidth 154 and cardHeight 215.
		if(width>height)
		{
			cardWidth = (int)((width)/12.4);
			cardHeight = (int)(cardWidth * 1.4);
			shortSideWidth = height;
			longSideHeight = width;
		}
		else
		{
			// In portrait, 10.5 card widths span the screen: 10 columns plus half a card shared by
			// 11 gaps. Example: width 1080 gives 1080/10.5 = 102.8, so cardWidth 102 and
			// cardHeight 142.
			cardWidth = (int)((width)/10.5);
			cardHeight = (int)(cardWidth * 1.4);
			shortSideWidth = width;
			longSideHeight = height;
		}

		// Example with cardHeight 142: offset 33 and spacing 16. With large cards the offset
		// becomes 33 * 1.6 = 52.8, truncated to 52.
		cardOffset = (int)(cardHeight/4.3);
		cardSpacing = (int)(cardHeight/8.6);

		// When the preference has never been set, the default is true, so the larger offset
		// applies.
		if(prefs.getBoolean("largeCards", true)) {
			cardOffset = (int)(cardHeight/4.3);
			cardOffset = (int)(cardOffset*1.6);
		}else {
			cardOffset = (int)(cardHeight/4.3);
		}

		Resources res = this.getResources();

		metrics = this.getResources().getDisplayMetrics();
		// Pixels are converted to dips using xdpi relative to the 160 dpi baseline. Example: 1080
		// px at xdpi 480 gives 1080 / 3 = 360 dips.
		int screenWidthDips = Math.round(width / (float)(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		int screenHeightDips = Math.round(height / (float)(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

		adsPaused = false;
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only devices without telephony pick a banner size by
		// width: at least 728 dips gives 728x90, 534 to 727 gives 600x90, and anything else gives
		// 320x50. Phones always get 320x50 with ads paused.
		if(tm.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE) {//not a phone
			if(screenWidthDips>=728) {
				bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, res.getDisplayMetrics());
				bannerWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 728, res.getDisplayMetrics());
			} else if ((screenWidthDips<728)&&(screenWidthDips>533)) {
				bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, res.getDisplayMetrics());
				bannerWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600, res.getDisplayMetrics());
			} else {
				bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, res.getDisplayMetrics());
				bannerWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, res.getDisplayMetrics());
			}
		} else {// a phone
			adsPaused = true;
			bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, res.getDisplayMetrics());
			bannerWidth =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, res.getDisplayMetrics());			
		}
		
		columnHighlight1 = new ImageView(this);
		columnHighlight2 = new ImageView(this);
		columnHighlight3 = new ImageView(this);
		columnHighlight4 = new ImageView(this);
		columnHighlight5 = new ImageView(this);
		columnHighlight6 = new ImageView(this);
		columnHighlight7 = new ImageView(this);
		columnHighlight8 = new ImageView(this);
		columnHighlight9 = new ImageView(this);
		columnHighlight10 = new ImageView(this);
		bottomBarImage = new ImageView(this);
		backgroundImage = new ImageView(this);

		columnHighlight1.setImageResource(R.drawable.cardoutline);        
		columnHighlight2.setImageResource(R.drawable.cardoutline);        
		columnHighlight3.setImageResource(R.drawable.cardoutline);        
		columnHighlight4.setImageResource(R.drawable.cardoutline);        
		columnHighlight5.setImageResource(R.drawable.cardoutline);        
		columnHighlight6.setImageResource(R.drawable.cardoutline);        
		columnHighlight7.setImageResource(R.drawable.cardoutline);        
		columnHighlight8.setImageResource(R.drawable.cardoutline);        
		columnHighlight9.setImageResource(R.drawable.cardoutline);        
		columnHighlight10.setImageResource(R.drawable.cardoutline);
		bottomBarImage.setImageResource(R.drawable.bottombar);
		// backgroundImage is a full-screen plain-colour view. It is added first so that every later
		// child of the RelativeLayout draws on top of it.
		backgroundImage.setBackgroundColor(Color.rgb(6,106,26));

        columnHighlight1.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight2.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight3.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight4.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight5.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight6.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight7.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight8.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight9.setScaleType(ImageView.ScaleType.FIT_XY);        
        columnHighlight10.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

		columnHighlight1.setPadding(0, 0, 0, 0);
		columnHighlight2.setPadding(0, 0, 0, 0);
        columnHighlight3.setPadding(0, 0, 0, 0);
		columnHighlight4.setPadding(0, 0, 0, 0);
		columnHighlight5.setPadding(0, 0, 0, 0);
		columnHighlight6.setPadding(0, 0, 0, 0);
		columnHighlight7.setPadding(0, 0, 0, 0);
		columnHighlight8.setPadding(0, 0, 0, 0);
		columnHighlight9.setPadding(0, 0, 0, 0);
		columnHighlight10.setPadding(0, 0, 0, 0);
        bottomBarImage.setPadding(0, 0, 0, 0);
        backgroundImage.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams layoutParamsOne1     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne2     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne3     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne4     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne5     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne6     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne7     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne8     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne9     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne10     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne11     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsOne12     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// This is 0.4 of a card width split over the 11 gaps around 10 columns. Example: cardWidth
		// 102 gives 40.8 / 11, which truncates to 3.
		int cardShiftHorizontal = (int)((cardWidth*0.4)/11);
		// portrait: the columns start below a row of stacks
		int columnTop = cardShiftHorizontal*2+cardHeight;
		int cardShiftVertical = 1*cardShiftHorizontal;
		// boardTop ends up as banner height plus columnTop, which is the same top edge given to
		// the column highlights further down.
		boardTop = (int)bannerHeight;
		int stackLeft;
		double columnWidth;
		double columnGap;
		double leftOffset;
		if(width>height) {
			stackLeft = cardWidth;
			// leftOffset is one unrounded landscape card width. It leaves room on the left for the
			// foundation fan, which sits half off-screen.
			leftOffset = longSideHeight/12.4;
			columnGap = (0.4*leftOffset)/11;
			columnTop = cardShiftVertical;
			columnWidth = leftOffset;
		} else {
			stackLeft = 0;
			columnWidth = width/10.5;
			leftOffset = 0;
			// Integer division happens before the cast. Example: cardWidth 102 gives 51 / 11 = 4.
			cardShiftHorizontal = (int)((cardWidth/2)/11); 
			columnGap = (columnWidth/2)/11;
		}
		
		boardTop += columnTop;
		
		// Column i (counting from 1) starts at (i-1) column widths plus i gaps plus leftOffset.
		// The gaps therefore sit before each column, with the 11th gap after the last one.
		layoutParamsOne1.leftMargin		 = (int)(columnWidth*0+columnGap*1+leftOffset);
		layoutParamsOne2.leftMargin		 = (int)(columnWidth*1+columnGap*2+leftOffset);
		layoutParamsOne3.leftMargin		 = (int)(columnWidth*2+columnGap*3+leftOffset);
		layoutParamsOne4.leftMargin		 = (int)(columnWidth*3+columnGap*4+leftOffset);
		layoutParamsOne5.leftMargin		 = (int)(columnWidth*4+columnGap*5+leftOffset);
		layoutParamsOne6.leftMargin		 = (int)(columnWidth*5+columnGap*6+leftOffset);
		layoutParamsOne7.leftMargin		 = (int)(columnWidth*6+columnGap*7+leftOffset);
		layoutParamsOne8.leftMargin		 = (int)(columnWidth*7+columnGap*8+leftOffset);
		layoutParamsOne9.leftMargin		 = (int)(columnWidth*8+columnGap*9+leftOffset);
		layoutParamsOne10.leftMargin		 = (int)(leftOffset+(columnGap*10+columnWidth*9));
		
		rightStackPoint1 = new Point();
		discardPosition = new Point();
		dealPosition = new Point();
		rightStackPoint4 = new Point();
		dealPosition2 = new Point();
		foundation1Position = new Point();
		foundation2Position = new Point();
		foundation3Position = new Point();
		foundation4Position = new Point();
		foundation5Position = new Point();
		foundation6Position = new Point();
		foundation7Position = new Point();
		foundation8Position = new Point();

		if(width>height) {
			// In landscape the left and right piles fan downward in steps of cardHeight/4. fanTop is
			// meant to centre that fan vertically around the middle of the screen.
			int foundationLength = (int)((cardWidth/4)*5);
			int fanTop = (height/2)-(foundationLength/2)-(cardHeight/2);
			
			dealPosition2.y = fanTop+cardShiftVertical;
			rightStackPoint4.y = fanTop+cardShiftVertical+(cardHeight/4)*1;
			dealPosition.y = fanTop+cardShiftVertical+(cardHeight/4)*2;
			discardPosition.y = fanTop+cardShiftVertical+(cardHeight/4)*3;
			rightStackPoint1.y = fanTop+cardShiftVertical+(cardHeight/4)*4;

			// Right-side piles are placed flush with the right edge, one pixel in.
			rightStackPoint1.x = (int)(width-(cardWidth+1));
			discardPosition.x = (int)(width-(cardWidth+1));
			dealPosition.x = (int)(width-(cardWidth+1));
			rightStackPoint4.x = (int)(width-(cardWidth+1));
			dealPosition2.x = (int)(width-(cardWidth+1));
			
			foundation1Position.y = fanTop+cardShiftVertical;
			foundation2Position.y = fanTop+cardShiftVertical+(cardHeight/4)*1;
			foundation3Position.y = fanTop+cardShiftVertical+(cardHeight/4)*2;
			foundation4Position.y = fanTop+cardShiftVertical+(cardHeight/4)*3;
			foundation5Position.y = fanTop+cardShiftVertical+(cardHeight/4)*4;
			foundation6Position.y = fanTop+cardShiftVertical+(cardHeight/4)*5;
			foundation7Position.y = fanTop+cardShiftVertical+(cardHeight/4)*6;
			foundation8Position.y = fanTop+cardShiftVertical+(cardHeight/4)*7;
			
			// A negative x places these piles half off the left edge of the screen.
			foundation1Position.x =  -(int)(cardWidth/2);
			foundation2Position.x =  -(int)(cardWidth/2);
			foundation3Position.x =  -(int)(cardWidth/2);
			foundation4Position.x =  -(int)(cardWidth/2);
			foundation5Position.x =  -(int)(cardWidth/2);
			foundation6Position.x =  -(int)(cardWidth/2);
			foundation7Position.x =  -(int)(cardWidth/2);
			foundation8Position.x =  -(int)(cardWidth/2);
			
		} else {
			// In portrait every pile sits in one row just below the banner, offset by the vertical
			// card shift.
			rightStackPoint1.y = (int)(cardShiftVertical+(int)bannerHeight);
			discardPosition.y = (int)(cardShiftVertical+(int)bannerHeight);
			dealPosition.y = (int)(cardShiftVertical+(int)bannerHeight);
			rightStackPoint4.y = (int)(cardShiftVertical+(int)bannerHeight);
			dealPosition2.y = (int)(cardShiftVertical+(int)bannerHeight);

			// The right-hand piles start after 5 card widths and 6 shifts. By this point
			// cardShiftHorizontal holds the portrait value. Example: 5*102 + 6*4 = 534, so the
			// piles land at 585, 636, 687, 738 and 789.
			int c = stackLeft+(cardWidth*5+cardShiftHorizontal*6);
			
			rightStackPoint1.x = (int)(c+(cardWidth/2)*1);
			discardPosition.x = (int)(c+(cardWidth/2)*2);
			dealPosition.x = (int)(c+(cardWidth/2)*3);
			rightStackPoint4.x = (int)(c+(cardWidth/2)*4);
			dealPosition2.x = (int)(c+(cardWidth/2)*5);
			
			foundation1Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation2Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation3Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation4Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation5Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation6Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation7Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation8Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			
			// cardWidth/2 is truncated before multiplying. Example: cardWidth 102 gives x = 51,
			// 102, 153 and so on, up to 408.
			foundation1Position.x =  (int)(cardWidth/2*1);
			foundation2Position.x =  (int)(cardWidth/2*2);
			foundation3Position.x =  (int)(cardWidth/2*3);
			foundation4Position.x =  (int)(cardWidth/2*4);
			foundation5Position.x =  (int)(cardWidth/2*5);
			foundation6Position.x =  (int)(cardWidth/2*6);
			foundation7Position.x =  (int)(cardWidth/2*7);
			foundation8Position.x =  (int)(cardWidth/2*8);
		}

		layoutParamsOne1.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne2.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne3.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne4.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne5.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne6.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne7.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne8.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne9.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		layoutParamsOne10.topMargin		 = (int)(columnTop)+(int)bannerHeight;
		// The bottom bar's height is one tenth of the short side, and it sits flush with the
		// bottom of the screen in both orientations.
		layoutParamsOne11.topMargin		 = (int)(height-shortSideWidth/10);
		layoutParamsOne12.topMargin		 = 0;

		layoutParamsOne1.width         = cardWidth;
		layoutParamsOne2.width         = cardWidth;
		layoutParamsOne3.width         = cardWidth;
		layoutParamsOne4.width         = cardWidth;
		layoutParamsOne5.width         = cardWidth;
		layoutParamsOne6.width         = cardWidth;
		layoutParamsOne7.width         = cardWidth;
		layoutParamsOne8.width         = cardWidth;
		layoutParamsOne9.width         = cardWidth;
		layoutParamsOne10.width         = cardWidth;
		layoutParamsOne11.width         = (int)(width);
		layoutParamsOne12.width         = (int)(width);

		layoutParamsOne1.height       = cardHeight;
		layoutParamsOne2.height       = cardHeight;
		layoutParamsOne3.height       = cardHeight;
		layoutParamsOne4.height       = cardHeight;
		layoutParamsOne5.height       = cardHeight;
		layoutParamsOne6.height       = cardHeight;
		layoutParamsOne7.height       = cardHeight;
		layoutParamsOne8.height       = cardHeight;
		layoutParamsOne9.height       = cardHeight;
		layoutParamsOne10.height       = cardHeight;
		layoutParamsOne11.height       = (int)(shortSideWidth/10);
		layoutParamsOne12.height       = (int)(height);

		columnHighlight1.setLayoutParams(layoutParamsOne1);
		columnHighlight2.setLayoutParams(layoutParamsOne2);
		columnHighlight3.setLayoutParams(layoutParamsOne3);
		columnHighlight4.setLayoutParams(layoutParamsOne4);
		columnHighlight5.setLayoutParams(layoutParamsOne5);
		columnHighlight6.setLayoutParams(layoutParamsOne6);
		columnHighlight7.setLayoutParams(layoutParamsOne7);
		columnHighlight8.setLayoutParams(layoutParamsOne8);
		columnHighlight9.setLayoutParams(layoutParamsOne9);
		columnHighlight10.setLayoutParams(layoutParamsOne10);
		bottomBarImage.setLayoutParams(layoutParamsOne11);
		backgroundImage.setLayoutParams(layoutParamsOne12);

		// Add order sets the drawing order: backdrop, then column outlines, then the bottom bar
		// image.
		if (backgroundImage != null) {  
			mainLayout.addView(backgroundImage); 
		} 

		if (columnHighlight1 != null) {  
			mainLayout.addView(columnHighlight1);  
		} 
		
		if (columnHighlight2 != null) {  
			mainLayout.addView(columnHighlight2);  
		} 
		
		if (columnHighlight3 != null) {  
			mainLayout.addView(columnHighlight3);  
		} 
		
		if (columnHighlight4 != null) {  
			mainLayout.addView(columnHighlight4);  
		} 
		
		if (columnHighlight5 != null) {  
			mainLayout.addView(columnHighlight5);  
		} 
		
		if (columnHighlight6 != null) {  
			mainLayout.addView(columnHighlight6);  
		} 
		
		if (columnHighlight7 != null) {  
			mainLayout.addView(columnHighlight7);  
		} 
		
		if (columnHighlight8 != null) {  
			mainLayout.addView(columnHighlight8);  
		} 
		
		if (columnHighlight9 != null) {  
			mainLayout.addView(columnHighlight9);  
		} 
		
		if (columnHighlight10 != null) {  
			mainLayout.addView(columnHighlight10);  
		} 
 
		if (bottomBarImage != null) {  
			mainLayout.addView(bottomBarImage); 
		} 

		columnOrigin1 = new Point();
		columnOrigin2 = new Point();
		columnOrigin3 = new Point();
		columnOrigin4 = new Point();
		columnOrigin5 = new Point();
		columnOrigin6 = new Point();
		columnOrigin7 = new Point();
		columnOrigin8 = new Point();
		columnOrigin9 = new Point();
		columnOrigin10 = new Point();

		// The column origins copy the final highlight margins, so cards placed at an origin line
		// up with their outline. This must run after the margins are set.
		columnOrigin1.x = layoutParamsOne1.leftMargin;
		columnOrigin1.y = layoutParamsOne1.topMargin;

		columnOrigin2.x = layoutParamsOne2.leftMargin;
		columnOrigin2.y = layoutParamsOne2.topMargin;

		columnOrigin3.x = layoutParamsOne3.leftMargin;
		columnOrigin3.y = layoutParamsOne3.topMargin;

		columnOrigin4.x = layoutParamsOne4.leftMargin;
		columnOrigin4.y = layoutParamsOne4.topMargin;

		columnOrigin5.x = layoutParamsOne5.leftMargin;
		columnOrigin5.y = layoutParamsOne5.topMargin;

		columnOrigin6.x = layoutParamsOne6.leftMargin;
		columnOrigin6.y = layoutParamsOne6.topMargin;

		columnOrigin7.x = layoutParamsOne7.leftMargin;
		columnOrigin7.y = layoutParamsOne7.topMargin;

		columnOrigin8.x = layoutParamsOne8.leftMargin;
		columnOrigin8.y = layoutParamsOne8.topMargin;

		columnOrigin9.x = layoutParamsOne9.leftMargin;
		columnOrigin9.y = layoutParamsOne9.topMargin;

		columnOrigin10.x = layoutParamsOne10.leftMargin;
		columnOrigin10.y = layoutParamsOne10.topMargin;

		// Text rows are one twentieth of the long side. Example: a height of 1920 in portrait
		// gives 96 px rows.
		int topBarHeight = longSideHeight/20;
        movesView = new TextView(this);
        scoreView = new TextView(this);
        timeView = new TextView(this);
        
        movesView.setPadding(0,0,0,0);
        scoreView.setPadding(0,0,0,0);
        timeView.setPadding(0,0,0,0);
        
		RelativeLayout.LayoutParams layoutParamsFour     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsFive     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsSix     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layoutParamsFour.leftMargin = (int)((width/3)*2);
		// The moves, score and time row sits directly above the bottom bar and is split into
		// thirds of the width.
		layoutParamsFour.topMargin = height-shortSideWidth/10-topBarHeight; 
		
		layoutParamsFour.width         = (int)(width/3);
		layoutParamsFour.height         = (int)topBarHeight;
		
		layoutParamsFive.leftMargin = (int)((width/3));
		layoutParamsFive.topMargin = height-shortSideWidth/10-topBarHeight; 

		layoutParamsFive.width         = (int)(width/3);
		layoutParamsFive.height         = (int)topBarHeight;

		layoutParamsSix.leftMargin = 0;
		layoutParamsSix.topMargin = height-shortSideWidth/10-topBarHeight; 

		layoutParamsSix.width         = (int)(width/3);
		layoutParamsSix.height         = (int)topBarHeight;
		
		movesView.setLayoutParams(layoutParamsFour);
		scoreView.setLayoutParams(layoutParamsFive);
		timeView.setLayoutParams(layoutParamsSix);

		if (movesView != null) {  
			mainLayout.addView(movesView); 
		} 

		if (scoreView != null) {  
			mainLayout.addView(scoreView); 
		} 

		if (timeView != null) {  
			mainLayout.addView(timeView); 
		} 
		
		movesView.setGravity(Gravity.CENTER);
		scoreView.setGravity(Gravity.CENTER);
		timeView.setGravity(Gravity.CENTER);
		
		timeView.setText(getString(R.string.Time) + ": 0:00");
		scoreView.setText(getString(R.string.Score) + ": 0");
		movesView.setText(getString(R.string.Moves) + ": 0");

		if(width>height) {
        	movesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.7));
        	scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.7));
        	timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.7));
		} else {
        	movesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.5));
        	scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.5));
        	timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.5));
		}
        
        movesView.setTextColor(Color.WHITE);
        scoreView.setTextColor(Color.WHITE);
        timeView.setTextColor(Color.WHITE);

        int bottomBarHeight = (int)(shortSideWidth/10);
        
        // Icon buttons are 0.75 of the bar height. Example: a short side of 1080 gives a 108 px
        // bar and 81 px icons.
        int buttonBarHeight = (int)(shortSideWidth/10*0.75);
        undoButton = new Button(this);
        newGameButton = new Button(this);
        trophyButton = new ImageButton(this); 
        muteButton = new ImageButton(this);
        settingsButton = new ImageButton(this); 

        undoButton.setPadding(0,0,0,0);
        newGameButton.setPadding(0,0,0,0);
        trophyButton.setPadding(0,0,0,0);
        muteButton.setPadding(0,0,0,0);
        settingsButton.setPadding(0,0,0,0);

		RelativeLayout.LayoutParams menuPanellayoutParams     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams newGamelayoutParams     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams sidePanellayoutParams   = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams muteSoundlayoutParams   = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams settingslayoutParams     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		menuPanellayoutParams.leftMargin = 0;
		menuPanellayoutParams.topMargin = height-shortSideWidth/10; 
		// The undo button's width is shortened by half a bar plus one pixel, so its area stops
		// just short of the settings icon.
		menuPanellayoutParams.width         = (int)(width/3-bottomBarHeight/2-1);
		menuPanellayoutParams.height         = bottomBarHeight;

		// The new-game button is shortened by the same amount from its left side, which keeps it
		// clear of the icon near the two-thirds mark.
		newGamelayoutParams.leftMargin = (width/3)*2+bottomBarHeight/2+1;
		newGamelayoutParams.topMargin = height-shortSideWidth/10; 
		newGamelayoutParams.width         = (int)(width/3-bottomBarHeight/2-1);
		newGamelayoutParams.height         = bottomBarHeight;

		settingslayoutParams.leftMargin = (int)((width/3-bottomBarHeight/2));
		// The icons are centred vertically within the bar. Example: for height 1920, bar 108 and
		// icon 81, the top is 1920 - 81 - 13 = 1826, while the bar itself starts at 1812.
		settingslayoutParams.topMargin = height-buttonBarHeight-(shortSideWidth/10-buttonBarHeight)/2; 
		settingslayoutParams.width         = buttonBarHeight;
		settingslayoutParams.height         = buttonBarHeight;

		// Settings, mute and drawer icons are placed near the one-third, half and two-thirds
		// marks, each shifted left by half the bar height.
		muteSoundlayoutParams.leftMargin = (int)((width/2)-bottomBarHeight/2);
		muteSoundlayoutParams.topMargin = height-buttonBarHeight-(shortSideWidth/10-buttonBarHeight)/2; 
		muteSoundlayoutParams.width         = buttonBarHeight;
		muteSoundlayoutParams.height         = buttonBarHeight;

		sidePanellayoutParams.leftMargin = (width/3)*2-bottomBarHeight/2;
		sidePanellayoutParams.topMargin = height-buttonBarHeight-(shortSideWidth/10-buttonBarHeight)/2; 
		sidePanellayoutParams.width         = buttonBarHeight;
		sidePanellayoutParams.height         = buttonBarHeight;

		undoButton.setLayoutParams(menuPanellayoutParams);
		newGameButton.setLayoutParams(newGamelayoutParams);
		trophyButton.setLayoutParams(sidePanellayoutParams);
		muteButton.setLayoutParams(muteSoundlayoutParams);
		settingsButton.setLayoutParams(settingslayoutParams);

		if (undoButton != null) {  
			mainLayout.addView(undoButton); 
		} 

		if (newGameButton != null) {  
			mainLayout.addView(newGameButton); 
		} 

		if (trophyButton != null) {  
			mainLayout.addView(trophyButton); 
		} 

		if (muteButton != null) {  
			mainLayout.addView(muteButton); 
		}
		
		if (settingsButton != null) {  
			mainLayout.addView(settingsButton); 
		} 
		
		undoButton.setBackgroundColor(Color.TRANSPARENT);
		newGameButton.setBackgroundColor(Color.TRANSPARENT);
		trophyButton.setBackgroundColor(Color.TRANSPARENT);
		muteButton.setBackgroundColor(Color.TRANSPARENT);
		settingsButton.setBackgroundColor(Color.TRANSPARENT);

		trophyButton.setImageDrawable(getResources().getDrawable( R.drawable.trophy));
		
		// Only the value 1 shows the muted icon. Any other value shows the unmuted one.
		if(soundMuted==1) {
			muteButton.setImageDrawable(getResources().getDrawable( R.drawable.muted));
		} else {
			muteButton.setImageDrawable(getResources().getDrawable( R.drawable.mute));
		}
		settingsButton.setImageDrawable(getResources().getDrawable( R.drawable.settings));
		
		trophyButton.setScaleType(ImageView.ScaleType.FIT_XY);        
		muteButton.setScaleType(ImageView.ScaleType.FIT_XY);        
		settingsButton.setScaleType(ImageView.ScaleType.FIT_XY);        
		
		newGameButton.setText(getString(R.string.New_Game));
		undoButton.setText(getString(R.string.Undo));
		
		newGameButton.setTextColor(Color.WHITE);
		undoButton.setTextColor(Color.RED);
		
		if(width>height) {
	    	newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(bottomBarHeight*0.5));
	    	undoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(bottomBarHeight*0.5));
		} else {
	    	newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(bottomBarHeight*0.5));
	    	undoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(bottomBarHeight*0.5));
		}
		
        bestMoveView  = new TextView(this);
        bestLabel     = new TextView(this);
        bestTimeView  = new TextView(this);
        messageView  = new TextView(this);
        
        bestMoveView.setPadding(0,0,0,0);
        bestLabel.setPadding(0,0,0,0);
        bestTimeView.setPadding(0,0,0,0);
        messageView.setPadding(0,0,0,0);
		RelativeLayout.LayoutParams layoutParamsTwo     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsFew     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsSeven     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutParamsSeven2     = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layoutParamsTwo.leftMargin = (int)((width/3)*2);
		layoutParamsFew.leftMargin = (int)(width/3);
		layoutParamsSeven.leftMargin = 0;
		layoutParamsSeven2.leftMargin = 0;

		// The best-result row sits one text row above the score row.
		layoutParamsTwo.topMargin = height-shortSideWidth/10-2*topBarHeight; 
		layoutParamsFew.topMargin = height-shortSideWidth/10-2*topBarHeight; 
		layoutParamsSeven.topMargin = height-shortSideWidth/10-2*topBarHeight; 
		// The message view spans the full width, is 5 rows tall and is centred on the screen's
		// vertical midpoint.
		layoutParamsSeven2.topMargin = height/2-5*topBarHeight/2; 

		layoutParamsTwo.width         = (int)(width/3);
		layoutParamsFew.width         = (int)(width/3);
		layoutParamsSeven.width         = (int)(width/3);
		layoutParamsSeven2.width         = (int)(width);

		layoutParamsTwo.height         = (int)topBarHeight;
		layoutParamsFew.height         = (int)topBarHeight;
		layoutParamsSeven.height         = (int)topBarHeight;
		layoutParamsSeven2.height         = (int)topBarHeight*5;

		bestMoveView.setLayoutParams(layoutParamsTwo);
		bestLabel.setLayoutParams(layoutParamsFew);
		bestTimeView.setLayoutParams(layoutParamsSeven);
		messageView.setLayoutParams(layoutParamsSeven2);

		if (bestMoveView != null) {  
			mainLayout.addView(bestMoveView); 
		} 

		if (bestLabel != null) {  
			mainLayout.addView(bestLabel); 
		} 

		if (bestTimeView != null) {  
			mainLayout.addView(bestTimeView); 
		} 
		
		if (messageView != null) {  
			mainLayout.addView(messageView); 
		} 
		
		bestMoveView.setGravity(Gravity.CENTER);
		bestLabel.setGravity(Gravity.CENTER);
		bestTimeView.setGravity(Gravity.CENTER);
		messageView.setGravity(Gravity.CENTER);

		bestMoveView.setText("");
		bestLabel.setText("");
		bestTimeView.setText("");
		messageView.setText("");
		
		if(width>height) {
			bestMoveView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.6));
			bestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.6));
			bestTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.6));
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*5*0.5));
		} else {
			bestMoveView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.45));
			bestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.45));
			bestTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.45));
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*5*0.5));
		}
		
		bestMoveView.setTextColor(Color.WHITE);
		bestLabel.setTextColor(Color.WHITE);
		bestTimeView.setTextColor(Color.WHITE);
		messageView.setTextColor(Color.WHITE);
		
		// The platform click sound is turned off for these buttons, so pressing them makes no
		// system sound whatever the mute state is.
		muteButton.setSoundEffectsEnabled(false);
		newGameButton.setSoundEffectsEnabled(false);
		trophyButton.setSoundEffectsEnabled(false);
		undoButton.setSoundEffectsEnabled(false);

		settingsButton.setSoundEffectsEnabled(false);
		// These are called last, after all the base views have been added.
		buildMenuPanel();
		buildSidePanel();
		createBanner();
	}

	/*
	 * The ten columns are kept in separate lists, numbered 1 to 10 in every switch. Up to five
	 * ImageViews stand for the stock, one for each ten undealt cards.
	 */
    /**
     * Number of completions a group animation waits for; completedAnimations counts toward it.
     */
    public int animationCount;
    private ImageView stockImage1;
    /**
     * Completion counter shared by the deal and fly-away animations. It is reset to 0 before a
     * stock deal.
     */
    public Point spareOrigin;

    /**
     * Positions are 1 to 10. card.flag keeps the column number, which animateDealCard later uses
     * to refresh that column. The view starts with no margins; layoutColumn or a flight gives it
     * its place.
     */
    public void addCardToColumn(Card card, int position) {
        android.widget.RelativeLayout mainLayout = (android.widget.RelativeLayout) findViewById(R.id.mainlayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        CardView cardimg = new CardView(this, this);
        cardimg.card = card;
        cardimg.index = cardimg.card.rank;
        cardimg.card.flag = position;

        // The image follows card.side at this moment. Setting side later does not redraw the view.
        if (cardimg.card.side == CARDFRONT_ACTIVESTATE) {
            cardimg.setImageDrawable(getResources().getDrawable(cardimg.card.getImageId()));
        } else {
            cardimg.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
        }
        switch (position) {
            case 1:
                column1.add(cardimg);
                break;
            case 2:
                column2.add(cardimg);
                break;
            case 3:
                column3.add(cardimg);
                break;
            case 4:
                column4.add(cardimg);
                break;
            case 5:
                column5.add(cardimg);
                break;
            case 6:
                column6.add(cardimg);
                break;
            case 7:
                column7.add(cardimg);
                break;
            case 8:
                column8.add(cardimg);
                break;
            case 9:
                column9.add(cardimg);
                break;
            case 10:
                column10.add(cardimg);
                break;
            // A position outside 1 to 10 stores the view in no column list, though it is still
            // added to the layout.
            default:
                if (cardimg == null)
                    return;
                break;
        }
        mainLayout.addView(cardimg, params);
    }

    /**
     * With saved false a new deck is built. With saved true the deck is rebuilt from the current
     * deck's cardCodes, so deck must already be set.
     */
    private void startNewDeal(Boolean saved) {
        int suitNumber = prefs.getInt("suitNumber", 1);
        String suit = "";
        // Suit counts 3 and 4 both report "Hard". The label goes only to analytics; Deck receives
        // suitNumber itself.
        switch (suitNumber) {
            case 1:
                suit = "Easy";
                break;
            case 2:
                suit = "Medium";
                break;
            case 3:
                suit = "Hard";
                break;
            case 4:
                suit = "Hard";
                break;
        }
        if (analyticsTracker != null) {
            send(analyticsTracker,
                    buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                            "gamePlay"), "New Game Suit"), suit)));
        }
        if (!saved) {
            deck = new Deck(2, suitNumber);
        } else {
            deck = new Deck(deck.cardCodes);
        }
        // Five cards to each of the ten columns
        for (int h = 0; h < 5; h++) {
            for (int i = 1; i < 11; i++) {
                Card card = deck.cards.get(0);
                deck.cards.remove(0);
                addCardToColumn(card, i);
            }
        }
        // One more card to each of the first four columns
        for (int l = 1; l < 5; l++) {
            Card card = deck.cards.get(0);
            deck.cards.remove(0);
            addCardToColumn(card, l);
        }
        // Whatever is left becomes the stock. The pile views are built from its size, so this must
        // come after dealing.
        createStockViews();
    }

    private void arrangeColumns() {
        // Resets the completion counter: animateCard reveals the top cards once all 54 have landed.
        animationsDone = 0;
        layoutColumn(column1, columnOrigin1.x, columnOrigin1.y);
        layoutColumn(column2, columnOrigin2.x, columnOrigin2.y);
        layoutColumn(column3, columnOrigin3.x, columnOrigin3.y);
        layoutColumn(column4, columnOrigin4.x, columnOrigin4.y);
        layoutColumn(column5, columnOrigin5.x, columnOrigin5.y);
        layoutColumn(column6, columnOrigin6.x, columnOrigin6.y);
        layoutColumn(column7, columnOrigin7.x, columnOrigin7.y);
        layoutColumn(column8, columnOrigin8.x, columnOrigin8.y);
        layoutColumn(column9, columnOrigin9.x, columnOrigin9.y);
        layoutColumn(column10, columnOrigin10.x, columnOrigin10.y);
    }

    private void createStockViews() {

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        // Integer division: 50 cards give five piles, 9 give none.
        int cardsLeft = deck.cards.size() / 10;
        stockImage1 = new ImageView(this);
        stockImage2 = new ImageView(this);
        stockImage3 = new ImageView(this);
        stockImage4 = new ImageView(this);
        stockImage5 = new ImageView(this);

        stockImage1.setSoundEffectsEnabled(false);
        stockImage2.setSoundEffectsEnabled(false);
        stockImage3.setSoundEffectsEnabled(false);
        stockImage4.setSoundEffectsEnabled(false);
        stockImage5.setSoundEffectsEnabled(false);
        // One face-down stock pile for every ten cards left to deal
        for (int m = 0; m < cardsLeft; m++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            // Pile m sits where dealFromStock starts its flights when m + 1 full tens remain, so
            // this order of points and the one in dealFromStock must change together. Only five
            // piles exist; with 60 or more cards left the extra iterations create nothing.
            switch (m) {
                case 0:
                    params.topMargin = dealPosition2.y;
                    params.leftMargin = dealPosition2.x;
                    stockImage1.setLayoutParams(params);
                    stockImage1.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    stockImage1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (stockImage1 != null) {
                        mainLayout.addView(stockImage1);
                    }
                    break;
                case 1:
                    params.topMargin = rightStackPoint4.y;
                    params.leftMargin = rightStackPoint4.x;
                    stockImage2.setLayoutParams(params);
                    stockImage2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    stockImage2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (stockImage2 != null) {
                        mainLayout.addView(stockImage2);
                    }
                    break;
                case 2:
                    params.topMargin = dealPosition.y;
                    params.leftMargin = dealPosition.x;
                    stockImage3.setLayoutParams(params);
                    stockImage3.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    stockImage3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (stockImage3 != null) {
                        mainLayout.addView(stockImage3);
                    }
                    break;
                case 3:
                    params.topMargin = discardPosition.y;
                    params.leftMargin = discardPosition.x;
                    stockImage4.setLayoutParams(params);
                    stockImage4.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    stockImage4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (stockImage4 != null) {
                        mainLayout.addView(stockImage4);
                    }
                    break;
                case 4:
                    params.topMargin = rightStackPoint1.y;
                    params.leftMargin = rightStackPoint1.x;
                    stockImage5.setLayoutParams(params);
                    stockImage5.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    stockImage5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (stockImage5 != null) {
                        mainLayout.addView(stockImage5);
                    }
                    break;
            }
        }
    }

    /**
     * Undoes the yellow border dealFromStock draws around an empty column. Numbers outside 1 to 10
     * do nothing.
     */
    private void clearColumnHighlight(int column) {
        switch (column) {
            case 1:
                columnHighlight1.setPadding(0, 0, 0, 0);
                columnHighlight1.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                columnHighlight2.setPadding(0, 0, 0, 0);
                columnHighlight2.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 3:
                columnHighlight3.setPadding(0, 0, 0, 0);
                columnHighlight3.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 4:
                columnHighlight4.setPadding(0, 0, 0, 0);
                columnHighlight4.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 5:
                columnHighlight5.setPadding(0, 0, 0, 0);
                columnHighlight5.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 6:
                columnHighlight6.setPadding(0, 0, 0, 0);
                columnHighlight6.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 7:
                columnHighlight7.setPadding(0, 0, 0, 0);
                columnHighlight7.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 8:
                columnHighlight8.setPadding(0, 0, 0, 0);
                columnHighlight8.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 9:
                columnHighlight9.setPadding(0, 0, 0, 0);
                columnHighlight9.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 10:
                columnHighlight10.setPadding(0, 0, 0, 0);
                columnHighlight10.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    public void dealFromStock() {
        int index = deck.cards.size();
        // With fewer than ten cards nothing is dealt, but the pile views below are still
        // refreshed.
        if (index >= 10) {
            boolean empty = false;
            // Dealing is refused while a column is empty; empty columns are highlighted
            for (int x = 1; x < 11; x++) {
                if (getColumnSize(x) == 0) {
                    switch (x) {
                        case 1:
                            columnHighlight1.setPadding(1, 1, 1, 1);
                            columnHighlight1.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 2:
                            columnHighlight2.setPadding(1, 1, 1, 1);
                            columnHighlight2.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 3:
                            columnHighlight3.setPadding(1, 1, 1, 1);
                            columnHighlight3.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 4:
                            columnHighlight4.setPadding(1, 1, 1, 1);
                            columnHighlight4.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 5:
                            columnHighlight5.setPadding(1, 1, 1, 1);
                            columnHighlight5.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 6:
                            columnHighlight6.setPadding(1, 1, 1, 1);
                            columnHighlight6.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 7:
                            columnHighlight7.setPadding(1, 1, 1, 1);
                            columnHighlight7.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 8:
                            columnHighlight8.setPadding(1, 1, 1, 1);
                            columnHighlight8.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 9:
                            columnHighlight9.setPadding(1, 1, 1, 1);
                            columnHighlight9.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        case 10:
                            columnHighlight10.setPadding(1, 1, 1, 1);
                            columnHighlight10.setBackgroundColor(Color.YELLOW);
                            empty = true;
                            break;
                        default:
                            empty = true;
                            break;
                    }
                }
            }
            if (empty) {
                return;
            }
            int cardLeftMargin = 0;
            int cardTopMargin = 0;
            // The pile the cards fly from is chosen by how many full tens remain before the deal.
            // It must match where createStockViews put that pile: 50 cards give case 5,
            // rightStackPoint1, the pile made for m = 4. With 60 or more cards no case matches,
            // and the cards start from the layout's top-left corner.
            switch (index / 10) {
                case 1:
                    cardLeftMargin = dealPosition2.x;
                    cardTopMargin = dealPosition2.y;
                    break;
                case 2:
                    cardLeftMargin = rightStackPoint4.x;
                    cardTopMargin = rightStackPoint4.y;
                    break;
                case 3:
                    cardLeftMargin = dealPosition.x;
                    cardTopMargin = dealPosition.y;
                    break;
                case 4:
                    cardLeftMargin = discardPosition.x;
                    cardTopMargin = discardPosition.y;
                    break;
                case 5:
                    cardLeftMargin = rightStackPoint1.x;
                    cardTopMargin = rightStackPoint1.y;
                    break;
            }

            animationsDone = 1;
            // The deal is recorded in the move history as one entry
            String move = "99,99:";
            for (int i = 1; i < 11; i++) {
                Point dest = getPileOrigin(i);
                Card card = deck.cards.get(0);
                move = move + "-" + card.number + ",";
                addCardToColumn(card, i);
                deck.cards.remove(0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
                params.leftMargin = cardLeftMargin;
                params.topMargin = cardTopMargin;
                // The card is placed on the stock pile's spot first, so its flight starts there.
                CardView topCard = getTopCard(i);
                topCard.card.side = CARDFRONT_ACTIVESTATE;
                topCard.setLayoutParams(params);
                animating = true;
                // These shared counters get the same values on every pass. animateDealCard and
                // animateCardAway count completions in completedAnimations and clear animating only
                // when it equals animationCount exactly.
                animationCount = 10;
                completedAnimations = 0;
                animateCardFlight(topCard, cardLeftMargin, cardTopMargin, dest.x, dest.y + cardOffset, 99);
            }
            // Drops the comma after the tenth card number.
            moveHistory.add(move.substring(0, move.length() - 1));
        }
        // Visibility follows the full tens still in the stock after the deal, e.g. 40 left shows
        // four piles and hides stockImage5. This also runs when fewer than ten cards were there
        // to deal: every pile is then hidden and no sound plays. The sound plays only while at
        // least ten cards remain.
        switch (deck.cards.size() / 10) {
            case 1:
                stockImage1.setVisibility(View.VISIBLE);
                stockImage2.setVisibility(View.INVISIBLE);
                stockImage3.setVisibility(View.INVISIBLE);
                stockImage4.setVisibility(View.INVISIBLE);
                stockImage5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 2:
                stockImage1.setVisibility(View.VISIBLE);
                stockImage2.setVisibility(View.VISIBLE);
                stockImage3.setVisibility(View.INVISIBLE);
                stockImage4.setVisibility(View.INVISIBLE);
                stockImage5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 3:
                stockImage1.setVisibility(View.VISIBLE);
                stockImage2.setVisibility(View.VISIBLE);
                stockImage3.setVisibility(View.VISIBLE);
                stockImage4.setVisibility(View.INVISIBLE);
                stockImage5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 4:
                stockImage1.setVisibility(View.VISIBLE);
                stockImage2.setVisibility(View.VISIBLE);
                stockImage3.setVisibility(View.VISIBLE);
                stockImage4.setVisibility(View.VISIBLE);
                stockImage5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 5:
                stockImage1.setVisibility(View.VISIBLE);
                stockImage2.setVisibility(View.VISIBLE);
                stockImage3.setVisibility(View.VISIBLE);
                stockImage4.setVisibility(View.VISIBLE);
                stockImage5.setVisibility(View.VISIBLE);

                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            default:
                stockImage1.setVisibility(View.INVISIBLE);
                stockImage2.setVisibility(View.INVISIBLE);
                stockImage3.setVisibility(View.INVISIBLE);
                stockImage4.setVisibility(View.INVISIBLE);
                stockImage5.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the column's views from (left, top) in list order. Cards are stacked cardSpacing
     * apart until a second face-up card appears, e.g. top 200 puts the first three at 200, 275 and
     * 350. After that each card is placed below the previous one using cardOffset. bringToFront in
     * list order keeps each card drawn over the one before it.
     */
    public void layoutColumn(ArrayList<CardView> column, int left, int top) {
        int topMargin = 0;
        boolean facingUp = false;
        int cardCount = 0;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        for (int i = 0; i < column.size(); i++) {
            CardView cardView = column.get(i);
            if (cardView.card.side == CARDFRONT_ACTIVESTATE) {
                cardCount++;
            }
            // The switch is sticky: once a second face-up card is seen, every later card uses the
            // cardOffset rule.
            if (1 < cardCount) {
                facingUp = true;
            }
            params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            if (facingUp) {
                topMargin += cardOffset;
                params.topMargin = topMargin;
            } else {
                params.topMargin = top + i * cardSpacing;
                if (cardCount == 1) {
                    topMargin = params.topMargin;
                }
            }
            topMargin = params.topMargin;
            params.leftMargin = left;
            cardView.bringToFront();
            cardView.setPosition(left, topMargin);
            animateCard(cardView, params);
        }
    }

    /**
     * Starts ten flips, one per column. The counter in animateFlip decides when they have all
     * finished.
     */
    private void revealTopCards() {
        for (int i = 1; i < 11; i++) {
            CardView topCard = getTopCard(i);
            topCard.card.side = CARDFRONT_ACTIVESTATE;
            animateFlip(topCard);
        }
    }

    /**
     * When the completion count reaches exactly 10, the game loop starts and the state is saved.
     * Later completions pass 10 and trigger neither again.
     */
    private void animateFlip(CardView card) {
        final CardView tempCard = card;
        CardFlipAnimation animation =
                new CardFlipAnimation(card, getResources().getDrawable(card.card.getImageId()),
                        0);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationsDone++;
                tempCard.card.side = CARDFRONT_ACTIVESTATE;
                if (animationsDone == 10) {
                    startGameLoop();
                    saveState();
                }
            }
        });
        card.startAnimation(animation);
    }

    /**
     * Flips a dealt card face up and refreshes the column in its flag. Only the completion that
     * makes completedAnimations equal animationCount clears animating. If that card's call had
     * completeColumn 1, every column is then passed to removeCompletedSuit.
     */
    private void animateDealCard(CardView card, int completeColumn) {
        final CardView tempCard = card;
        CardFlipAnimation animation =
                new CardFlipAnimation(card, getResources().getDrawable(card.card.getImageId()),
                        1);

        animating = true;
        final int tempColumn = completeColumn;
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                completedAnimations++;
                layoutColumn(tempCard.card.flag);
                // A finished animation is applied once more after this call, turning the card
                // back to side 2, unless it is cleared here.
                tempCard.clearAnimation();
                tempCard.card.side = CARDFRONT_ACTIVESTATE;
                if (completedAnimations == animationCount) {
                    animating = false;
                    if (tempColumn == 1) {
                        for (int c = 1; c < 11; c++) removeCompletedSuit(c);
                    }
                }
            }
        });
        card.startAnimation(animation);
    }

    /**
     * Sends the card toward a random offset and back while it spins and fades. nextInt needs a
     * positive bound, so both screen dimensions must be above zero. Each offset runs from 1 to
     * that dimension in pixels.
     */
    public void animateCardAway(CardView card) {
        Random randomizer = new Random();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int startX = 0;
        int startY = 0;
        int endX = randomizer.nextInt(screenWidth) + 1;
        int endY = randomizer.nextInt(screenHeight) + 1;
        // Parity picks the direction: an even X goes left and an odd Y goes up, so cards scatter
        // into all four quadrants.
        if (endX % 2 == 0) {
            endX = endX * -1;
        }
        if (endY % 2 != 0) {
            endY = endY * -1;
        }
        AnimationSet set = new AnimationSet(true);
        android.view.animation.RotateAnimation rotate =
                new android.view.animation.RotateAnimation(0, 359f);
        rotate.setDuration(500);
        rotate.setRepeatCount(1);
        android.view.animation.AlphaAnimation fade =
                new android.view.animation.AlphaAnimation(1, 0);
        fade.setDuration(1500);
        fade.setFillAfter(true);
        android.view.animation.TranslateAnimation fly =
                new android.view.animation.TranslateAnimation(startX, endX, startY, endY);
        fly.setDuration(1000);
        fly.setRepeatCount(1);
        fly.setRepeatMode(android.view.animation.TranslateAnimation.REVERSE);
        // Only the translation reports completion, so each card adds one to completedAnimations.
        fly.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                completedAnimations++;
                if (completedAnimations == animationCount) {
                    animating = false;
                }
            }
        });

        set.addAnimation(fly);
        set.addAnimation(rotate);
        set.addAnimation(fade);
        card.startAnimation(set);
    }

	/*
	 * Builds a right-aligned panel with four stacked rows: replay, then new games with 1, 2 and 4
	 * suits. buildMenuPanel must run before buildSidePanel, which reads adPanel's layout params and
	 * adHeight.
	 */
    public Point pileOrigin;

    public void buildMenuPanel(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // width becomes the shorter screen side. It is only used for the width/10 offset in
        // adTopPosition.
        if (width > height) {
            width = height;
        }
        adPanel = new RelativeLayout(MainActivity.this);
        // The int casts truncate dp-to-px results. At density 1.5 borderWidth is 1 px, not 1.5.
        int borderWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        int itemHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics()));
        int sidePanelWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()));
        int xShift = dm.widthPixels - sidePanelWidth;
        Log.d("ITEM HEIGHT", String.valueOf(itemHeight));
        int iconSize = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics()));
        int textMargin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,73,getResources().getDisplayMetrics()));
        int smallMargin = itemHeight/10;
        // Four rows plus five borders. At density 2 this is 66*2*4 + 2*5 = 538 px.
        adHeight = itemHeight * 4 + borderWidth * 5;
        RelativeLayout.LayoutParams adPanelParams = new RelativeLayout.LayoutParams(sidePanelWidth, adHeight);
        // At density 2 on a 1080x1920 portrait screen: 1920 - 538 - 108 - 1 + 2 = 1275.
        this.adTopPosition = height-adHeight-(width/10)-1+borderWidth;
        adPanel.setLayoutParams(adPanelParams);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize,iconSize);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(sidePanelWidth, itemHeight);
        RelativeLayout.LayoutParams smallTextParams = new RelativeLayout.LayoutParams(sidePanelWidth,itemHeight);
        int iconMargin = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,getResources().getDisplayMetrics()));
        iconParams.leftMargin = iconMargin;
        // Centers the icon vertically in its row. At density 2: 66 - 50 = 16 px.
        iconParams.topMargin = (itemHeight / 2) - (iconSize / 2);
        textParams.leftMargin = textMargin;
        // At density 2: 66 - 50 + 33/2 = 32 px from the row top.
        textParams.topMargin = itemHeight / 2 - ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics())) + ((int)(itemHeight *.25 ))/2;
        smallTextParams.leftMargin = textMargin;
        // Twice the label offset, so this line sits below the label (64 px at density 2).
        smallTextParams.topMargin = (itemHeight / 2 - ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics())) + ((int)(itemHeight *.25 ))/2)*2;

        ImageView newGameIcon = new ImageView(MainActivity.this);
        newGameIcon.setLayoutParams(iconParams);
        newGameIcon.setImageDrawable(getResources().getDrawable(R.drawable.newgamewhiteicon));
        ImageView newGameIcon2 = new ImageView(MainActivity.this);
        newGameIcon2.setLayoutParams(iconParams);
        newGameIcon2.setImageDrawable(getResources().getDrawable(R.drawable.newgamewhiteicon));
        ImageView newGameIcon3 = new ImageView(MainActivity.this);
        newGameIcon3.setLayoutParams(iconParams);
        newGameIcon3.setImageDrawable(getResources().getDrawable(R.drawable.newgamewhiteicon));
        ImageView replayIcon = new ImageView(MainActivity.this);
        replayIcon.setLayoutParams(iconParams);
        replayIcon.setImageDrawable(getResources().getDrawable(R.drawable.replaywhiteicon));

        TextView newGameText = new TextView(MainActivity.this);
        newGameText.setLayoutParams(textParams);
        String newGameString = getString(R.string.New_Game) + " - " + "\u2664";
        newGameText.setText(newGameString);
        newGameText.setGravity(Gravity.LEFT);
        TextView newGameText2 = new TextView(MainActivity.this);
        newGameText2.setLayoutParams(textParams);
        String newGameString2 = getString(R.string.New_Game) + " - " + " \u2664 \u2662";
        newGameText2.setText(newGameString2);
        newGameText2.setGravity(Gravity.LEFT);
        TextView newGameText3 = new TextView(MainActivity.this);
        newGameText3.setLayoutParams(textParams);
        String newGameString3 = getString(R.string.New_Game) + " - \u2664 \u2662 \u2661 \u2667";
        newGameText3.setText(newGameString3);
        newGameText3.setGravity(Gravity.LEFT);
        TextView suitText = new TextView(MainActivity.this);
        suitText.setLayoutParams(smallTextParams);
        String suit1String = "\u2664";
        suitText.setText(suit1String);
        suitText.setGravity(Gravity.LEFT);
        TextView suitText2 = new TextView(MainActivity.this);
        suitText2.setLayoutParams(smallTextParams);
        String suit2String = " \u2664 \u2662";
        suitText2.setText(suit2String);
        suitText2.setGravity(Gravity.LEFT);
        TextView suitText3 = new TextView(MainActivity.this);
        suitText3.setLayoutParams(smallTextParams);
        String suit3String = "\u2664 \u2662 \u2661 \u2667";
        suitText3.setText(suit3String);
        suitText3.setGravity(Gravity.LEFT);

        RelativeLayout.LayoutParams replayGameTextParams = new RelativeLayout.LayoutParams(sidePanelWidth,itemHeight);
        replayGameTextParams.topMargin = itemHeight/2 - ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics())) + ((int)(itemHeight *.25 ))/2;
        replayGameTextParams.leftMargin = textMargin;
        TextView replayGameText = new TextView(MainActivity.this);
        replayGameText.setLayoutParams(replayGameTextParams);
        String replayGameString = getString(R.string.Replay_Game);
        replayGameText.setText(replayGameString);
        replayGameText.setGravity(Gravity.LEFT);

        newGameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,21,getResources().getDisplayMetrics()));
        newGameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,21,getResources().getDisplayMetrics()));
        newGameText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,21,getResources().getDisplayMetrics()));
        suitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,getResources().getDisplayMetrics()));
        suitText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,getResources().getDisplayMetrics()));
        suitText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,getResources().getDisplayMetrics()));
        replayGameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,21,getResources().getDisplayMetrics()));
        newGameText.setTextColor(Color.WHITE);
        newGameText2.setTextColor(Color.WHITE);
        newGameText3.setTextColor(Color.WHITE);
        suitText.setTextColor(Color.WHITE);
        suitText2.setTextColor(Color.WHITE);
        suitText3.setTextColor(Color.WHITE);
        replayGameText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams container1Params = new RelativeLayout.LayoutParams(sidePanelWidth,itemHeight);
        RelativeLayout.LayoutParams container2Params = new RelativeLayout.LayoutParams(sidePanelWidth,itemHeight);
        RelativeLayout.LayoutParams container3Params = new RelativeLayout.LayoutParams(sidePanelWidth,itemHeight);
        RelativeLayout.LayoutParams container4Params = new RelativeLayout.LayoutParams(sidePanelWidth,itemHeight);
        // Only topMargin positions these rows; bottomMargin is used to derive it. At density 2 the
        // tops are replay 2, row1 136, row2 270, row3 404. Each row is 132 px high with a 2 px gap
        // where the transparent panel shows through.
        container4Params.bottomMargin = adHeight - (borderWidth + itemHeight)*3 - borderWidth;
        container1Params.bottomMargin = adHeight - (borderWidth + itemHeight)*2 - borderWidth;
        container2Params.bottomMargin = adHeight - (borderWidth + itemHeight)*1 - borderWidth;
        container3Params.bottomMargin = adHeight - borderWidth;
        container4Params.topMargin = container4Params.bottomMargin-itemHeight;
        container1Params.topMargin = container1Params.bottomMargin-itemHeight;
        container2Params.topMargin = container2Params.bottomMargin-itemHeight;
        container3Params.topMargin = container3Params.bottomMargin-itemHeight;
        RelativeLayout container1 = new RelativeLayout(MainActivity.this);
        container1.setLayoutParams(container1Params);
        RelativeLayout container2 = new RelativeLayout(MainActivity.this);
        container2.setLayoutParams(container2Params);
        RelativeLayout container3 = new RelativeLayout(MainActivity.this);
        container3.setLayoutParams(container3Params);
        RelativeLayout container4 = new RelativeLayout(MainActivity.this);
        container4.setLayoutParams(container4Params);
        container1.setBackgroundColor(Color.rgb(5,54,12));
        container2.setBackgroundColor(Color.rgb(5,54,12));
        container3.setBackgroundColor(Color.rgb(5,54,12));
        container4.setBackgroundColor(Color.rgb(5,54,12));

        // Fill each menu row with its icon and label
        if (newGameIcon != null){
            container1.addView(newGameIcon);
        }
        if (newGameIcon != null && newGameText == null){
            container2.addView(newGameIcon2);
        } else {
            container1.addView(newGameText);
            if (newGameIcon2 != null){
                container2.addView(newGameIcon2);
            }
        }
        if (newGameText2 != null){
            container2.addView(newGameText2);
            if (newGameIcon3 != null){
                container3.addView(newGameIcon3);
            }
        } else {
            container3.addView(newGameIcon3);
        }
        if (newGameText3 != null){
            container3.addView(newGameText3);
        }
        if (newGameText3 != null && replayIcon == null){
            container4.addView(replayGameText);
        } else {
            container4.addView(replayIcon);
            if (replayGameText != null){
                container4.addView(replayGameText);
            }
        }

        // The rows do not overlap, so the order they are added in does not change what is drawn.
        if (container4 != null){
            adPanel.addView(container4);
        }
        if (container1 != null){
            adPanel.addView(container1);
        }
        if (container2 != null){
            adPanel.addView(container2);
        }
        if (container3 != null){
            adPanel.addView(container3);
        }
        adPanel.setBackgroundColor(Color.TRANSPARENT);

        container1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                freezeGame();
                SharedPreferences.Editor prefEditor = prefs.edit();
                // Read before the new value is written. The field keeps the previous stored
                // choice, and the new choice of 1 only reaches prefs.
                suitNumber = prefs.getInt("suitNumber",1);
                int totalGames = prefs.getInt("gameCount",0);
                int games1 = prefs.getInt("gameCount1",0);
                // gameCount is the total across all modes; gameCount1 counts one-suit games only.
                prefEditor.putInt("gameCount",totalGames+1);
                prefEditor.putInt("gameCount1",games1+1);
                prefEditor.putInt("suitNumber", 1);
                prefEditor.apply();
                prefEditor.commit();
                adAtBottom = false;
                adAvailable = false;
                gameOver = true;
                // The game end is tracked here only when the ending game was not won.
                if (gameWasWon == false){
                    trackGameEnd();
                }
                startNewGame(false);
            }
        });

        container2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                freezeGame();
                // The field takes the previous stored choice; prefs get 2.
                suitNumber = prefs.getInt("suitNumber",1);
                SharedPreferences.Editor prefEditor = prefs.edit();
                int totalGames = prefs.getInt("gameCount",0);
                int games2 = prefs.getInt("gameCount2",0);
                prefEditor.putInt("gameCount",totalGames+1);
                prefEditor.putInt("gameCount2",games2+1);
                prefEditor.putInt("suitNumber", 2);
                prefEditor.apply();
                prefEditor.commit();
                adAtBottom = false;
                adAvailable = false;
                gameOver = true;
                if (gameWasWon == false){
                    trackGameEnd();
                }
                startNewGame(false);
            }
        });

        container3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                freezeGame();
                // The field takes the previous stored choice.
                suitNumber = prefs.getInt("suitNumber",1);
                SharedPreferences.Editor prefEditor = prefs.edit();
                int totalGames = prefs.getInt("gameCount",0);
                int games4 = prefs.getInt("gameCount4",0);
                prefEditor.putInt("gameCount",totalGames+1);
                // Four-suit games are counted under gameCount4, but the stored suit value is 3.
                // Replay relies on treating 3 and 4 alike.
                prefEditor.putInt("gameCount4",games4+1);
                // Value 3 marks the four-suit mode. Changing it requires updating the replay
                // check, which accepts 3 or 4.
                prefEditor.putInt("suitNumber", 3);
                prefEditor.apply();
                prefEditor.commit();
                adAtBottom = false;
                adAvailable = false;
                gameOver = true;
                if (gameWasWon == false){
                    trackGameEnd();
                }
                startNewGame(false);
            }
        });

        container4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                freezeGame();
                SharedPreferences.Editor prefEditor = prefs.edit();
                // Replay keeps the stored suit choice unchanged and adds one game to the total and
                // to that mode's counter.
                suitNumber = prefs.getInt("suitNumber",1);
                int totalGames = prefs.getInt("gameCount",0);
                int games1 = prefs.getInt("gameCount1",0);
                int games2 = prefs.getInt("gameCount2",0);
                int games4 = prefs.getInt("gameCount4",0);
                prefEditor.putInt("gameCount",totalGames+1);
                // Counters of the other modes are rewritten with their current values. A stored
                // suit value outside 1 to 4 adds only to the total.
                if (suitNumber ==1){
                    prefEditor.putInt("gameCount1",games1+1);
                } else {
                    prefEditor.putInt("gameCount1",games1);
                }
                if (suitNumber ==2){
                    prefEditor.putInt("gameCount2",games2+1);
                } else {
                    prefEditor.putInt("gameCount2",games2);
                }
                if (suitNumber ==4 || suitNumber ==3){
                    prefEditor.putInt("gameCount4",games4+1);
                } else {
                    prefEditor.putInt("gameCount4",games4);
                }
                prefEditor.apply();
                prefEditor.commit();
                adAtBottom = false;
                // Unlike the new-game rows, replay writes no suitNumber and passes true to
                // startNewGame.
                gameOver = true;
                adAvailable = false;
                if (gameWasWon == false){
                    trackGameEnd();
                }
                startNewGame(true);
            }
        });
    }

    public void buildSidePanel(){
        // Creates a fresh container on each call. Calling this twice adds a second container and
        // re-parents adPanel.
        adContainer = new RelativeLayout(MainActivity.this);
        adDisabled = false;
        // R.id.mainlayout must be in the current content view; otherwise mainLayout is null and
        // addView at the end throws.
        RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainlayout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int borderWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        int itemHeight = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics()));
        int sidePanelWidth = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()));
        // Requires buildMenuPanel to have run first; otherwise adPanel is null here.
        RelativeLayout.LayoutParams adPanelParams = (RelativeLayout.LayoutParams)adPanel.getLayoutParams();
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(sidePanelWidth, adHeight);
        // Starts the container at the screen's last pixel row, so the whole panel lies below the
        // visible area.
        adContainerParams.topMargin = height-1;
        // Right-aligns the panel using the full widthPixels, not the shorter side used in
        // buildMenuPanel.
        adContainerParams.leftMargin = width - sidePanelWidth;
        adContainer.setLayoutParams(adContainerParams);
        RelativeLayout.LayoutParams adPanelContainerParams = new RelativeLayout.LayoutParams(sidePanelWidth, itemHeight + borderWidth);
        adPanelContainerParams.topMargin = adPanelParams.height + itemHeight + borderWidth;
        adPanelContainerParams.bottomMargin = adPanelParams.height;
        adAtBottom = false;
        adContainer.setBackgroundColor(Color.TRANSPARENT);
        // adPanel goes inside adContainer, so moving adContainer moves all four menu rows.
        if (adPanel != null){ adContainer.addView(adPanel); }
        if (adContainer != null){ mainLayout.addView(adContainer); }
    }

	private boolean isRatingShown;

	// Builds the targeting keywords sent with native ad requests.
	@Override
	public String getIdentifier() {

		Boolean isLarge = false;
		Boolean isMedium = false;
		Boolean isPhone = false;

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int screenwidth = displaymetrics.widthPixels;
		int screenheight = displaymetrics.heightPixels;
		float density = getResources().getDisplayMetrics().density;
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Both dp sizes divide by xdpi/160, not by density; e.g. xdpi 320 turns 720x1280 px into
		// 360x640 dp.
		float dpWidth = screenwidth / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
		int dpHeight = Math.round(screenheight / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

		dpWidth = Math.round(dpWidth);

		int pWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 135, getResources()
						.getDisplayMetrics());
		int pLargeAddWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 320, getResources()
						.getDisplayMetrics());
		int pMediumAddWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 132, getResources()
						.getDisplayMetrics());

		// Ceiling is the height in dp minus a tenth (integer division), converted back to px,
		// minus the banner; e.g. 640 dp at density 2.0 gives 576 dp, 1152 px, less bannerHeight.
		int pHeight = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight
						- dpHeight / 10, getResources().getDisplayMetrics())
				- (int) bannerHeight;

		// Both branches apply the same size thresholds; only isPhone differs, and it is true when
		// the device reports no telephony radio.
		if ((((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE))
				.getPhoneType()) == TelephonyManager.PHONE_TYPE_NONE) {
			isPhone = true;
			// Large needs 135+320 dp of px below the ceiling and also sets medium; medium alone
			// needs 135+132 dp. If neither fits, both flags stay false.
			if (pWidth + pLargeAddWidth < pHeight) {
				isLarge = true;
				isMedium = true;
			} else if (pWidth + pMediumAddWidth < pHeight) {
				isLarge = false;
				isMedium = true;
			}
		} else {
			isPhone = false;
			if (pWidth + pLargeAddWidth < pHeight) {
				isLarge = true;
				isMedium = true;
			} else if (pWidth + pMediumAddWidth < pHeight) {
				isLarge = false;
				isMedium = true;
			}
		}

		Log.d("KeyWords Celing: ", "Ceiling: " + pHeight);
		Log.d("KeyWords: ", "IsLarege: " + isLarge + "..iaMedium: " + isMedium);

		// Keywords are comma-separated key:value pairs, built from preference counters read at
		// call time.
		String keywords = "";

		boolean rate = prefs.getBoolean("rateShown", false);
		boolean rateWidget = prefs.getBoolean("didRateWidgetShow", false);
		boolean rateApp = prefs.getBoolean("didRateApp", false);
		int active = prefs.getInt("applicationDidBecomeActiveCount", 0);
		int onload = prefs.getInt("ViewDidLoadCount", 0);
		int win = prefs.getInt("gameWonCount", 0);
		int game = prefs.getInt("gameCount", 0);
		int rateCount = prefs.getInt("onRateCount", 0);

		if (rateCount > 999) {
		}

		keywords += "appVerions:" + "3.2.1.0" + ",";
		keywords += "appVersion:" + "3.2.1.0" + ",";
		keywords += "appVersionCode:" + "41" + ",";
		if (rate || rateWidget) {
			// Any parse failure is swallowed, and the rateShownLatestVersion key is then left out.
			try {
				int ratedVersion = Integer.parseInt(prefs.getString(
						"verionRated", "0"));
				int currentVersion = Integer.parseInt("3.2.1.0");
				if (currentVersion > ratedVersion) {
					keywords += "rateShownLatestVersion:NO,";
				} else
					keywords += "rateShownLatestVersion:YES,";
			} catch (Exception ex) {

			}
		}

		keywords += "viewDidLoadCount:" + String.valueOf(onload) + ",";
		keywords += "applicationDidBecomeActiveCount:" + String.valueOf(active)
				+ ",";

		if (onload > 1) {
			keywords += "viewDidLoadGreaterThan1:YES,";
		} else {
			keywords += "viewDidLoadGreaterThan1:NO,";
		}
		if (onload > 3) {
			keywords += "viewDidLoadGreaterThan3:YES,";
		} else {
			keywords += "viewDidLoadGreaterThan3:NO,";
		}
		if (onload > 10) {
			keywords += "viewDidLoadGreaterThan10:YES,";
		} else {
			keywords += "viewDidLoadGreaterThan10:NO,";
		}

		keywords += "LanguageWithCountry:"
				+ java.util.Locale.getDefault().getDisplayName() + ",";
		keywords += "Language:" + java.util.Locale.getDefault().getLanguage()
				+ ",";

		if (win > 0) {
			keywords += "gamesWonGreaterThan0:YES,";
		} else {
			keywords += "gamesWonGreaterThan0:NO,";
		}

		if (win >= 5) {
			keywords += "gamesWonGreaterThan5:YES,";
		} else {
			keywords += "gamesWonGreaterThan5:NO,";
		}

		if (win >= 10) {
			keywords += "gamesWonGreaterThan10:YES,";
		} else {
			keywords += "gamesWonGreaterThan10:NO,";
		}

		if (win >= 100) {
			keywords += "gamesWonGreaterThan100:YES,";
		} else {
			keywords += "gamesWonGreaterThan100:NO,";
		}

		if (game >= 2) {
			keywords += "gamesPlayedGreaterThan2:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan2:NO,";
		}

		if (game > 5) {
			keywords += "gamesPlayedGreaterThan5:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan5:NO,";
		}

		if (game > 10) {
			keywords += "gamesPlayedGreaterThan10:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan10:NO,";
		}

		if (game > 25) {
			keywords += "gamesPlayedGreaterThan25:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan25:NO,";
		}

		if (game > 100) {
			keywords += "gamesPlayedGreaterThan100:YES,";
		} else {
			keywords += "gamesPlayedGreaterThan100:NO,";

		}

		Boolean rateBadReview = prefs.getBoolean("rateBadReview", false);
		Boolean rateReviewConfirm = prefs.getBoolean("rateReviewConfirm", false);
		Boolean rateWithNoReivew = prefs.getBoolean("rateWithNoReivew", false);
		Boolean rateDialogShown = prefs.getBoolean("rateDialogShown", false);
		int rateGiven = prefs.getInt("rateGiven", 0);
		String rateAppVersion = prefs.getString("rateAppVersion", null);

		if (rateBadReview) {
			keywords += "flagBadReview:YES,";
		} else {
			keywords += "flagBadReview:NO,";
		}

		if (rateReviewConfirm) {
			keywords += "flagGoodReviewConfirm:YES,";
		} else {
			keywords += "flagGoodReviewConfirm:NO,";
		}

		if (rateWithNoReivew) {
			keywords += "flagGoodReviewDismiss:YES,";
		} else {
			keywords += "flagGoodReviewDismiss:NO,";
		}

		if (rateDialogShown) {
			keywords += "flagRateShown:YES,";
		} else {
			keywords += "flagRateShown:NO,";
		}

		// Zero or negative counts are both sent as 0.
		if (rateGiven > 0) {
			keywords += "flagRateGiven:" + String.valueOf(rateGiven) + ",";
		} else {
			keywords += "flagRateGiven:" + 0 + ",";
		}

		// The rated version key is only added once a version has been stored.
		if (rateAppVersion != null) {
			keywords += "flagRatedVersion:" + rateAppVersion + ",";
		}

		if (prefs.getBoolean("isDeveloperEnabled", false)) {
			keywords += "isDeveloper:YES,";
		} else {
			keywords += "isDeveloper:NO,";
		}

		keywords += "endofKeywords:YES";

		keywords += adConfig.getKeywords() + ",";

		Log.d("Keywords::: ", keywords);
		return keywords;

	}

	/**
	 * Discards the previous ad container and builds a fresh one, rebuilds both panels, and
	 * requests a native ad only when fitsAdSize(66) passes.
	 */
	public void loadNativeAd() {
		
		Log.d("Native Ads", "Create");
		isRatingShown = false;
		if (adContainer != null)
			adContainer.removeAllViews();
		adContainer = new RelativeLayout(this);
		buildMenuPanel();
		buildSidePanel();
		// When the ad does not fit, no request is made, the new container stays empty and the ad,
		// music and rating flags keep their earlier values.
		if (!fitsAdSize(66)) {
			Log.d("Native", "SMALL NATIVE DOES NOT FIT");
		} else {

			// Reset before every request so earlier results do not carry over.
			adAvailable = false;
			adDisabled = false;
			isMusicOn = false;
	
			EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(getNativeAdAssetTitle(),
					getNativeAdAssetIconImage(),
					getNativeAdAssetText(),
					getNativeAdAssetMainImage(),
					getNativeAdAssetCallToActionText());
			// Keywords are computed once per load, so counters changed later are only sent with
			// the next request.
			adRequestParams = buildRequestParameters(setDesiredAssets(
					setKeywords(createRequestParametersBuilder(), getIdentifier()),
					desiredAssets));

			// This activity is passed as the network listener, so load results come back to its
			// MoPubNativeNetworkListener methods.
			this.moPubNative = createMoPubNative(this, "YOUR_MOPUB_AD_UNIT_ID", this);

			// Every view id bound here must exist in native_ad_layout_large for the renderer to
			// fill it.
			this.viewBinder =  viewBinderBuild(
					viewBinderPrivacyInformationIconImageId(
	                    viewBinderMainImageId(
	                        viewBinderCallToActionId(
	                            viewBinderTextId(
	                                viewBinderIconImageId(
	                                    viewBinderTitleId(
	                                        newViewBinderBuilder(com.pelrorex.spiderSolitaireGooglePlay.R.layout.native_ad_layout_large), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_text), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_main_image), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image));

			MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = createStaticNativeAdRenderer(this.viewBinder);
			// The renderer is registered before the request is made, so a response always has a
			// renderer to use.
			registerAdRenderer(this.moPubNative, moPubStaticNativeAdRenderer);

			// Make the request
			makeRequest(this.moPubNative, this.adRequestParams);
		}
	}

	/**
	 * Saved and restored as an int under "muteFlag".
	 */
	/**
	 * 1 mutes sounds; any other value lets playSound run.
	 */
	public static int soundMuted=0;	
	
	public Point originPoint;
	
	public int offsetY;
	public int offsetZ;
	
	public void startGameLoop()
	{//This is the main game loop, ticking once per second
		// A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created.
		// Cancelling first keeps a repeated call from leaving two loops ticking and
		// double-counting time. A won game's clock stays stopped.
		if (gameTimer != null) {
        	gameTimer.cancel();	      		    		
		 }
		 gameTimer = new java.util.Timer();
		 if (!gameWasWon) gameTimer.scheduleAtFixedRate(new TimerTask () 
		 {  
			 public void run() 
			 {
				 // TimerTask.run executes on the Timer's background thread, and every view touched
				 // below must be updated on the UI thread, so the whole tick is posted there.
				 runOnUiThread(new Runnable() 
				 {        				 
					 public void run() {    				        					
						 // The animating flag clears itself on the third tick: dragIndex goes 0 to
						 // 1, 1 to 2, then resets to 0 with animating set false.
						 if (animating==true)
						 {
							 if (dragIndex>=2)
							 {
								animating=false;
								dragIndex =0;					
							 }
							 else
								 dragIndex++;				
						 }				

					 // Score drains 5 per second and is clamped at 0, for example 12, 7, 2, 0.
					 score=score-5;
					 if(score<0)
						 score=0;
					 		updateScore();			
						 elapsedSeconds++;
					  // Labels refresh only after the first move, but elapsedSeconds and the
					  // stored totals keep counting before it.
					  if (moveCount>=1)
					  {			
						  
						  //Set score, elapsed time and move count.
					
						//Time Label
						int minutes = elapsedSeconds/60;
					    int seconds = elapsedSeconds - (minutes*60);	
					    
					    String time = minutes+ ":";
					    if (seconds < 10)
					    {
					    	time += "0"+seconds;
					    }
					    else
					    {
					    	time += seconds;
					    }
					    
					    String movesString = getString(R.string.Moves);
					    String scoreString = getString(R.string.Score);
					    String timeString = getString(R.string.Time);
					    
					    timeView.setText(timeString+": "+time);
				    	
					    scoreView.setText(scoreString+": "+score);
				    	
						movesView.setText(movesString+": "+moveCount);
				    	
					  }  
						   
						  // Play-time totals are read, incremented and committed on every tick.
						  // commit writes synchronously, so each saved total is at most one second
						  // behind.
						  SharedPreferences.Editor editor = prefs.edit();
						  int totalTime = prefs.getInt("totalTime", 0);
						  int totalTime1 = prefs.getInt("totalTime1", 0);
						  int totalTime2 = prefs.getInt("totalTime2", 0);
						  int totalTime4 = prefs.getInt("totalTime4", 0);
						  
						  //Update total time played, overall and for the current suit count
						  totalTime++;
						  // suitNumber defaults to 1. Any value other than 1 or 2 is counted under
						  // totalTime4.
						  int suitNumber = prefs.getInt("suitNumber", 1);
						  if(suitNumber==1)
							  totalTime1++;
						  else if(suitNumber==2)
							  totalTime2++;
						  else							 
							  totalTime4++;
							  
						  editor.putInt("totalTime", totalTime);
						  editor.putInt("totalTime1", totalTime1);
						  editor.putInt("totalTime2", totalTime2);
						  editor.putInt("totalTime4", totalTime4);
						  editor.commit();						 

						  Bundle params = new Bundle();	
						
							// These are exact-equality checks. totalTime grows by exactly 1 per
							// tick, so each milestone event fires only on the tick that reaches
							// it.
							if(totalTime==3600)//1 hr.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "1_Hour_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							else if(totalTime==10800)//3 hrs.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "3_Hours_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							else if(totalTime==36000)//10 hrs.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "10_Hours_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							else if(totalTime==86400)//24 hrs.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "24_Hours_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							
				 	}
				 	});
				 }
				 }, 0, 1000);
		 
		 System.gc();

		 // Listeners are attached inside the loop starter, so each call replaces the previous
		 // handlers on these buttons.
		 newGameButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				 public void onClick(View view)
				{ 
					AnalyticsManager.peekInstance().trackEvent(AnalyticsEvents.Category.GAMES,
							AnalyticsEvents.Placement.NEW_GAME,
							AnalyticsEvents.AdProvider.BOTTOM_RIGHT, 
							null,
							null,
							AnalyticsEvents.Action.CLICK);
          
                    if(analyticsTracker != null)
                    {
            	   	    analyticsTracker.send(new HitBuilders.EventBuilder()
  					          .setCategory("ui_action")
  					          .setAction("button_press")
  					          .setLabel("New_Game")
  					          .build());       		
                    }
                    RelativeLayout.LayoutParams lp =
                            (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                    RelativeLayout.LayoutParams imageLP =
                        (RelativeLayout.LayoutParams) bottomBarImage.getLayoutParams();
                    // Which branch runs depends only on the two views' top margins. gameOver
                    // always matches the flag passed to toggleBanner.
                    if(lp.topMargin<imageLP.topMargin)//The ad container sits above the bottom bar
                    {
                    	gameOver = true;
                    	toggleBanner(true);
                    }
                    else
                    {	
                    	gameOver = false;
                    	toggleBanner(false);
                    	
                        if(analyticsTracker != null)
                        {
                        	// Native_Should_Show is sent on every click that takes this branch.
                        	// Native_Shown follows only when an ad is available, or when none is
                        	// available but one is still visible.
                        	analyticsTracker.send(new HitBuilders.EventBuilder()
        					          .setCategory("ad_event")
        					          .setAction("call")
        					          .setLabel("Native_Should_Show")
        					          .build());       		
                        	
                        	if(adAvailable==true)
                        	{
                            	analyticsTracker.send(new HitBuilders.EventBuilder()
          					          .setCategory("ad_event")
          					          .setAction("call")
          					          .setLabel("Native_Shown")
          					          .build());    
                        	}
                        	else if (adAvailable==false)
                        	{
                        	    if (adVisible)
                        	    {
                            	analyticsTracker.send(new HitBuilders.EventBuilder()
          					          .setCategory("ad_event")
          					          .setAction("call")
          					          .setLabel("Native_Shown")
          					          .build());  
                        	    }
                        	}
                        }
                    } 
                }
			}); 
		 
			undoButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
                        if(analyticsTracker != null)
                        {
                	   	    analyticsTracker.send(new HitBuilders.EventBuilder()
          					          .setCategory("ui_action")
          					          .setAction("button_press")
          					          .setLabel("Undo")
          					          .build());        		
                        }
					  // soundMuted uses 1 for muted and 0 for sound on.
					  if (soundMuted!=1)    			
						  playSound(0);
					  undo();
				}   		 
			}); 
			
			muteButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
				 // This flips the mute state and swaps the icon to match the new state.
				 if (soundMuted==1)
				 {
					 muteButton.setImageDrawable(getResources().getDrawable(R.drawable.mute));
					 soundMuted=0;
                     if(analyticsTracker != null)
                     {
                  	   analyticsTracker.send(new HitBuilders.EventBuilder()
						          .setCategory("ui_action")
						          .setAction("button_press")
						          .setLabel("Unmute")
						          .build());       		
                     }
				 } 
				 else
				 {
					 muteButton.setImageDrawable(getResources().getDrawable(R.drawable.muted));
					 soundMuted=1;
                     if(analyticsTracker != null)
                     {
                  	   analyticsTracker.send(new HitBuilders.EventBuilder()
						          .setCategory("ui_action")
						          .setAction("button_press")
						          .setLabel("Mute")
						          .build());       		
                     }
				 }
				// This runs after the flip, so the toggle reported is the new state: OFF when now
				// muted.
				AnalyticsManager.peekInstance().trackEvent(AnalyticsEvents.Category.SETTINGS,
						AnalyticsEvents.Placement.SOUND,
						null, 
						soundMuted==1?AnalyticsEvents.Toggle.OFF:AnalyticsEvents.Toggle.ON,
						null,
						AnalyticsEvents.Action.CLICK);

				}});			
			
			settingsButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
					 if(analyticsTracker != null)
					 {
		   				 analyticsTracker.send(new HitBuilders.EventBuilder()
		   				          .setCategory("ui_action")
		   				          .setAction("button_press")
		   				          .setLabel("Settings")
		   				          .build());      		
					 }
					 // The menu overlay is hidden before the settings menu is shown.
					 hideMenuOverlay();
					 
					 showSettingsMenu();
				}  			 
				
			}); 
			
			trophyButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
					 hideStatistics();
					 showStatistics();
					 
					 if(analyticsTracker != null)
					 {
		   			   	analyticsTracker.send(new HitBuilders.EventBuilder()
		  				          .setCategory("ui_action")
		  				          .setAction("button_press")
		  				          .setLabel("Leaderboard")
		  				          .build());      		
					 }
					 //Do for Leaderboard
						if (apiClientDisabled==false && userSignedIn)
						{
   		   					// The button is registered before openContextMenu is used, because a
   		   					// context menu can only open for a registered view.
   		   					registerForContextMenu(trophyButton);
   		   					
   				     		// A signed-in user gets one of three outcomes: a client is created if
   				     		// none exists, the menu opens if the client is connected, or a
   				     		// reconnect starts with resolving set.
   				     		if (apiClient == null) 
   							{
	   							initGoogleApiClient();
   			 				}
   			 				else if (apiClient.isConnected())
   		   			 		{
   		   				 		//connected
   		   						openContextMenu(trophyButton);
   		   			 		}
   		   			 		else 
   		   			 		{
   		   				  		resolving = true;
   		   		     	   		apiClient.connect();
   		   			 		}
						}
						else if (apiClientDisabled==false && userSignedIn==false)
						{
		     		   		// A user who is not signed in gets a new client, and a connect is
		     		   		// attempted only if one was actually created.
		     		   		resolving = true;
			     		   	initGoogleApiClient();

			     		   	if (apiClient != null)   			  
			     		   		apiClient.connect();
						} 
				} 		 
			}); 
	}

	/*
	 * Game screen that deals cards into ten columns, moves each completed 13-card run onto one of
	 * eight foundation piles, and records win statistics and achievements.
	 */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Achievements and Leaderboards");
        menu.add(0, v.getId(), 0, "Achievements");
        menu.add(0, v.getId(), 0, "Leaderboards");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items are matched by title because both were added with the same id, v.getId().
        // Returning false when the client is missing or not connected lets normal menu handling
        // continue.
        if (apiClient != null && googleApiClientIsConnected(apiClient)) {
            if (item.getTitle().toString().equalsIgnoreCase("Achievements")) {
                startActivityForResult(this, achievementsGetAchievementsIntent(getGamesAchievements(), apiClient), 0);
                return true;
            } else if (item.getTitle().toString().equalsIgnoreCase("Leaderboards")) {
                startActivityForResult(this, getLeaderboardIntent(getGamesLeaderboards(), apiClient, getString(R.string.leaderboard_gamesWon)), 0);
                return true;
            }
        }
        return false;
    }

    public void initGoogleApiClient() {
        // When disabled, apiClient is left as it was, which is why callers check it for null
        // before use.
        if (apiClientDisabled) return;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder = builderAddConnectionCallbacks(builder, this);
        builder = builderAddOnConnectionFailedListener(builder, this);
        builder = builderAddApi(builder, Games.API);
        builder = SpecialsBridge.googleApiClientBuilder_addScope(builder, getGamesScope());
        apiClient = builderBuild(builder);
    }

    private void trackGameEnd() {

        int time = 0;
        // A game ended with no moves reports a time of 0 rather than the elapsed seconds.
        if (moveCount != 0) time = elapsedSeconds;
        trackGameEnd(gameWasWon, time, score, moveCount);

    }

    @Override
    protected void startNewGame(boolean replay) {

        // Ignored while busy, so a tap during an animation does not reset the board.
        if (isBusy()) return;
        if (soundMuted!=1) playSound(2);

        AdjustTracker.trackGameStarted();
        // This event must be sent before gameWasWon is reset, because it reports whether the
        // previous game was completed.
        AnalyticsManager.peekInstance().trackEvent(AnalyticsEvents.Category.GAMES, (replay ? AnalyticsEvents.Placement.REPLAY : AnalyticsEvents.Placement.NEW_GAME),  AnalyticsEvents.AdProvider.MENU, (gameWasWon ? AnalyticsEvents.Completion.COMPLETE : AnalyticsEvents.Completion.INCOMPLETE), null, AnalyticsEvents.Action.CLICK);
        gameWasWon=false;

        try {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("gameWasWon", gameWasWon);
            editor.apply();
            editor.commit();

        } catch (Exception e) {
        }

        recordSecondGameStart();
        // Reset, layout, deal and arrange must run in this order. The new deal needs a cleared
        // board and computed positions.
        resetBoard();
        layoutBoard();
        startNewDeal(Boolean.valueOf(replay));
        arrangeColumns();

        // An ad already loaded is shown now. Otherwise loading starts so one can be ready at the
        // next new game.
        if(interstitialAd != null && interstitialAd.isReady()){
            showInterstitial();
        } else {
            loadInterstitial();
        }
    }

    private void recordSecondGameStart() {
        // The flag is stored in prefs, so it survives restarts and the tracker event fires at most
        // once for that stored data.
        boolean secondGameStarted = prefs.getBoolean("secondGameStarted", false);

        // report the second game start only once
        if(!secondGameStarted) {
            AdjustTracker.trackSecondGameStarted();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("secondGameStarted", true).apply();
            editor.commit();
        }
    }

    /**
     * Looks for a finished run of 13 cards at the top of the given column. Column numbers run from
     * 1 to 10, and any other value finds nothing.
     */
    private void removeCompletedSuit(int column) {

        ListIterator<CardView> iterator = null;

        switch (column) {

            case 1:
                // The run is the last 13 cards. For a column of 20 cards, iteration starts at
                // index 7 and takes indices 7 to 19.
                if (column1.size() >= 13) iterator = column1.listIterator(column1.size() - 13);
                break;
            case 2:
                if (column2.size() >= 13) iterator = column2.listIterator(column2.size() - 13);
                break;
            case 3:
                if (column3.size() >= 13) iterator = column3.listIterator(column3.size() - 13);
                break;
            case 4:
                if (column4.size() >= 13) iterator = column4.listIterator(column4.size() - 13);
                break;
            case 5:
                if (column5.size() >= 13) iterator = column5.listIterator(column5.size() - 13);
                break;
            case 6:
                if (column6.size() >= 13) iterator = column6.listIterator(column6.size() - 13);
                break;
            case 7:
                if (column7.size() >= 13) iterator = column7.listIterator(column7.size() - 13);
                break;
            case 8:
                if (column8.size() >= 13) iterator = column8.listIterator(column8.size() - 13);
                break;
            case 9:
                if (column9.size() >= 13) iterator = column9.listIterator(column9.size() - 13);
                break;
            case 10:
                if (column10.size() >= 13) iterator = column10.listIterator(column10.size() - 13);
                break;
        }

        if (iterator != null) {
            selectedCards = new ArrayList<CardView>();
            while (iterator.hasNext()) {
                CardView c = iterator.next();
                selectedCards.add(c);
            }
        }

        // A column holding fewer than 13 cards builds no new selection, so only a full 13-card
        // selection that isCurrentRunValid accepts is removed.
        if ((selectedCards != null) && (selectedCards.size() == 13) && isCurrentRunValid()) {

            // Cards are counted before the run leaves the column, so the count still includes
            // these 13.
            int cardsLeft = 0;
            for (int i = 1; i < 11; i++) {
                cardsLeft += getColumnSize(i);
            }

            score += 300;
            updateStatusBar();
            // Integer division by 13. For example, 40 stock cards plus 64 column cards gives 104 /
            // 13 = 8, so the bonus is 109 - 8 = 101.
            int moveBonus = 109 - ((deck.cards.size() + cardsLeft) / 13);

            moveToFoundation();
            removeSelectedFromColumn(column);
            turnUpTopCard(column);
            recordMove(column, moveBonus);
            // checkForWin runs last so it sees the column after the run has been removed.
            checkForWin();
        }

        // State is saved whether or not a run was removed. selectedCards is always null when this
        // returns.
        saveState();
        selectedCards = null;
    }

    private void checkForWin() {

        int cardsLeft = 0;
        for (int i = 1; i < 11; i++) {
            cardsLeft += getColumnSize(i);
        }

        // The game is won only when the stock and all ten columns are empty.
        if ((deck.cards.size() + cardsLeft) == 0) { // You won!

            gameOver = true;
            positionCards(foundation1, foundation1Position.x, foundation1Position.y);
            positionCards(foundation2, foundation2Position.x, foundation2Position.y);
            positionCards(foundation3, foundation3Position.x, foundation3Position.y);
            positionCards(foundation4, foundation4Position.x, foundation4Position.y);
            positionCards(foundation5, foundation5Position.x, foundation5Position.y);
            positionCards(foundation6, foundation6Position.x, foundation6Position.y);
            positionCards(foundation7, foundation7Position.x, foundation7Position.y);
            positionCards(foundation8, foundation8Position.x, foundation8Position.y);
            AdjustTracker.trackGameCompleted();
            if (soundMuted!=1) playSound(3);
            // A cancelled java.util.Timer cannot schedule further tasks, so a new Timer is needed
            // before timing another game.
            if (gameTimer != null) gameTimer.cancel();
            String difficulty = "";
            recordWinStatistics();

            messageView.setText(getString(R.string.Winner));
            undoButton.setEnabled(false);

            int selectedSuits = prefs.getInt("suitNumber", 1);

            // Suit counts 3 and 4 share the "Hard" label. Any other stored value leaves the label
            // empty.
            switch (selectedSuits) {

                case 1:
                    difficulty = "Easy";
                    break;

                case 2:
                    difficulty = "Medium";
                    break;

                case 3:
                    difficulty = "Hard";
                    break;

                case 4:
                    difficulty = "Hard";
                    break;

            }

            gameWasWon = true;

            try {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("gameWasWon", gameWasWon);
            editor.apply();
            editor.commit();

        } catch (Exception e) {
        }

        // Stored in prefs, so the first-win event is sent only once for that stored data.
        if(!prefs.getBoolean("firstGameWon", false)){
            AdjustTracker.trackFirstGameWon();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstGameWon",true);
            editor.apply();
        }

            if (analyticsTracker != null) {
                send(analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "gamePlay"), "Winning Suits"), difficulty)));
            }
            if (analyticsTracker != null) {
                send(analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "gamePlay"), "WinningHand"), deck.cardCodes)));
            }
            // All foundation cards are gathered here so each can be animated away. animationCount
            // starts at the number of cards so the animation callbacks can count down to zero.
            selectedCards = new ArrayList<>();
            selectedCards.addAll(foundation1);
            selectedCards.addAll(foundation2);
            selectedCards.addAll(foundation3);
            selectedCards.addAll(foundation4);
            selectedCards.addAll(foundation5);
            selectedCards.addAll(foundation6);
            selectedCards.addAll(foundation7);
            selectedCards.addAll(foundation8);

            animating = true;
            animationCount = selectedCards.size();
            completedAnimations = 0;

            for (CardView c : selectedCards) {
                animateCardAway(c);
            }
            // clear remaining foundation piles
            foundation1 = new ArrayList<>();
            foundation2 = new ArrayList<>();
            foundation3 = new ArrayList<>();
            foundation4 = new ArrayList<>();
            foundation5 = new ArrayList<>();
            foundation6 = new ArrayList<>();
            foundation7 = new ArrayList<>();
            foundation8 = new ArrayList<>();
            System.gc();

            saveState();
            trackGameEnd();

        }
    }

    /**
     * Updates persistent win counts and best records for the current suit setting (the play-time
     * totals, counted each second by the game loop, are written back unchanged), then unlocks
     * achievements and logs analytics. Reads elapsedSeconds, moveCount and
     * score, so these must hold the final values of the won game.
     */
    private void recordWinStatistics() {

        SharedPreferences.Editor editor = prefs.edit();

        // Overall bests are read first. The per-suit blocks below replace them for suit settings
        // 1, 2, 3 and 4, so any other suit value compares against the overall bests.
        bestMoves = prefs.getInt("gameBestMove", 0);
        bestTime = prefs.getInt("gameBestTime", 0);
        bestScore = prefs.getInt("gameBestScore", 0);

        int gameWonCount = prefs.getInt("gameWonCount", 0);
        int countWonSuit1 = prefs.getInt("countWonSuit1", 0);
        int countWonSuit2 = prefs.getInt("countWonSuit2", 0);
        int countWonSuit4 = prefs.getInt("countWonSuit4", 0);
        int totalTime = prefs.getInt("totalTime", 0);
        int totalTime1 = prefs.getInt("totalTime1", 0);
        int totalTime2 = prefs.getInt("totalTime2", 0);
        int totalTime4 = prefs.getInt("totalTime4", 0);
        String totalPlayTime;


        suitNumber = prefs.getInt("suitNumber", 1);
        ++gameWonCount;

        if (gameWonCount == 1) {
            int gameCount = prefs.getInt("gameCount", 0);

            if (gameCount == 0) ++gameCount;

            switch (suitNumber) {
                default:
                    try {
                        if (analyticsTracker != null) {
                            send(analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "gamePlay"), "Winner"), "1 Game")));
                        }
                    } catch (Exception e) {
                    }

            }

        }

        if (suitNumber == 1) {
            ++countWonSuit1;
            bestMoves = prefs.getInt("gameBestMove1Suit", 0);
            bestTime = prefs.getInt("gameBestTime1Suit", 0);
            bestScore = prefs.getInt("gameBestScore1Suit", 0);
        }
        if (suitNumber == 2) {
            ++countWonSuit2;
            bestMoves = prefs.getInt("gameBestMove2Suit", 0);
            bestTime = prefs.getInt("gameBestTime2Suit", 0);
            bestScore = prefs.getInt("gameBestScore2Suit", 0);
        }
        // Suit settings 3 and 4 share the same counters, time total and best-record keys.
        if (suitNumber == 4 || suitNumber == 3) {
            ++countWonSuit4;
            bestMoves = prefs.getInt("gameBestMove4Suit", 0);
            bestTime = prefs.getInt("gameBestTime4Suit", 0);
            bestScore = prefs.getInt("gameBestScore4Suit", 0);
        }

        editor.putInt("gameWonCount", gameWonCount);
        editor.putInt("countWonSuit1", countWonSuit1);
        editor.putInt("countWonSuit2", countWonSuit2);
        editor.putInt("countWonSuit4", countWonSuit4);
        editor.putInt("totalTime", totalTime);
        editor.putInt("totalTime1", totalTime1);
        editor.putInt("totalTime2", totalTime2);
        editor.putInt("totalTime4", totalTime4);
        int gameCount = prefs.getInt("gameCount",0);

        // A stored 0 means no record yet. Fewer moves and less time are better, while a higher
        // score is better. Ties also replace the record and show the Best label.
        if ((bestMoves == 0) || (bestMoves >= moveCount)) {
            bestMoves = moveCount;
            bestMoveView.setText(getString(R.string.Best));
        }
        if ((bestTime == 0) || (bestTime >= elapsedSeconds)) {
            bestTime = elapsedSeconds;
            bestTimeView.setText(getString(R.string.Best));
        }
        if ((bestScore == 0) || (bestScore <= score)) {
            bestScore = score;
            bestLabel.setText(getString(R.string.Best));
        }

        if (suitNumber == 1) {
            editor.putInt("gameBestTime1Suit", bestTime);
            editor.putInt("gameBestScore1Suit", bestScore);
            editor.putInt("gameBestMove1Suit", bestMoves);
        }
        if (suitNumber == 2) {
            editor.putInt("gameBestTime2Suit", bestTime);
            editor.putInt("gameBestScore2Suit", bestScore);
            editor.putInt("gameBestMove2Suit", bestMoves);
        }
        if (suitNumber == 4 || suitNumber == 3) {
            editor.putInt("gameBestTime4Suit", bestTime);
            editor.putInt("gameBestScore4Suit", bestScore);
            editor.putInt("gameBestMove4Suit", bestMoves);
        }

        // The overall best keys always receive the values just compared, which for suit settings 1
        // to 4 are the per-suit bests.
        editor.putInt("gameBestTime", bestTime);
        editor.putInt("gameBestScore", bestScore);
        editor.putInt("gameBestMove", bestMoves);
        editor.apply();
        editor.commit();

        if (apiClient != null && googleApiClientIsConnected(apiClient)) {

            // The win-game achievement is sent on every win while connected. The milestone checks
            // use exact equality, so each fires only on the win that reaches that count.
            achievementsUnlockImmediate(getGamesAchievements(), apiClient, getString(R.string.achievement_winGame));
            if (gameWonCount == 10) {
                achievementsUnlockImmediate(getGamesAchievements(), apiClient, getString(R.string.achievement_win10));
            }
            if (gameWonCount == 100) {
                achievementsUnlockImmediate(getGamesAchievements(), apiClient, getString(R.string.achievement_win100));

            }
            if (gameWonCount == 1000) {
                achievementsUnlockImmediate(getGamesAchievements(), apiClient, getString(R.string.achievement_win1000));
            }

            if (gameWonCount > 0) {
                submitScore(getGamesLeaderboards(), apiClient, getString(R.string.leaderboard_gamesWon), gameWonCount);
            }
            // The limit includes 90 seconds exactly.
            if (elapsedSeconds <= 90) {
                achievementsUnlockImmediate(getGamesAchievements(), apiClient, getString(R.string.achievement_winUnder90Sec));
            }

        }

        Bundle bundle = new Bundle();

        // Bundle values are sent as strings, so counts are converted with String.valueOf.
        bundle.putString("Total_Win_Count",String.valueOf(gameWonCount));
        //Logging of total playtime of the user.
        totalPlayTime  = String.valueOf(totalTime);
        bundle.putString("Total_PlayTime",totalPlayTime);
        // Logging of total number of game played
        bundle.putString("Total_GamesPlayed",String.valueOf(gameCount));
        // Logging of 'hand duration'
        bundle.putString("Hand_Time",String.valueOf(elapsedSeconds));
        bundle.putString("SuitType",String.valueOf(suitNumber));

        AnalyticsManager.peekInstance().trackCounter(AnalyticsEvents.Category.GAMES, AnalyticsEvents.Placement.GAME_END, AnalyticsEvents.AdProvider.SUCCESS, Integer.valueOf(elapsedSeconds), Integer.valueOf(score), Integer.valueOf(moveCount), 0L, null);
        logAppEvent(facebookLogger, "gameWon", bundle);

        if (gameWonCount == 1) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_1_Game");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
        }

        if (gameWonCount == 10) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_10_Games");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putString("fb_registration_method","10_Games_Won");
            logAppEvent(facebookLogger, "fb_mobile_complete_registration", bundle3);
        }

        if (gameWonCount == 100) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_100_Games");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
        }

        if (gameWonCount == 1000) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("fb_description","Won_1000_Games");
            logAppEvent(facebookLogger, "fb_mobile_achievement_unlocked", bundle2);
        }

        Bundle params = new Bundle();
        // The level logged here is the cumulative win count, not a difficulty.
        params.putString("fb_level", String.valueOf(gameWonCount));
        logAppEvent(facebookLogger, "fb_mobile_level_achieved", params);
    }

	private void moveToFoundation(){
		int cardCount = 0;
		for (int i=1; i<11; i++) {
			cardCount += getColumnSize(i);
		}
		cardCount += deck.cards.size();
		Point foundation = new Point();
		int i = 0;
		// the number of cards still in play tells which foundation is next
		int temp = cardCount/13;
		// With all 104 cards still in the columns and stock, 104/13 = 8 picks foundation1 and flag
		// 101. At 91 cards, 91/13 = 7 picks foundation2. A count below 13 or above 116 matches no
		// case, so i stays 0 and the cards are animated to (0,0).
		switch (temp) {
		case 1:
			i = 108;
			foundation.x = foundation8Position.x;
			foundation.y = foundation8Position.y;
			// The foundation list is replaced, not appended to, so it holds exactly the current
			// selectedCards.
			foundation8 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation8.add(card);
			break;
		case 2:
			i = 107;
			foundation.x = foundation7Position.x;
			foundation.y = foundation7Position.y;
			foundation7 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation7.add(card);
		  	break;
		case 3:
			i = 106;
			foundation.x = foundation6Position.x;
			foundation.y = foundation6Position.y;
			foundation6 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation6.add(card);
		  	break;
		case 4:
			i = 105;
			foundation.x = foundation5Position.x;
			foundation.y = foundation5Position.y;
			foundation5 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation5.add(card);
		  	break;		  	
		case 5:
			i = 104;
			foundation.x = foundation4Position.x;
			foundation.y = foundation4Position.y;
			foundation4 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation4.add(card);
		  	break;		  	
		case 6:
			i = 103;
			foundation.x = foundation3Position.x;
			foundation.y = foundation3Position.y;
			foundation3 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation3.add(card);
		  	break;		  	
		case 7:
			i = 102;
			foundation.x = foundation2Position.x;
			foundation.y = foundation2Position.y;
			foundation2 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation2.add(card);
		  	break;		  	
		case 8:
			i = 101;
			foundation.x = foundation1Position.x;
			foundation.y = foundation1Position.y;
			foundation1 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation1.add(card);
		  	break;
		}
		for (CardView card : selectedCards) {
			// Flags 101 to 108 are the same pile numbers that moveCards accepts as a foundation
			// source.
			card.card.flag = i;
			this.animateCardTo(card, foundation);
		}
	}
	
	/**
	 * Column numbers run from 1 to 10. Any other number reports a size of 0.
	 */
	public int getColumnSize(int columnNumber){
		int size = 0;
		switch (columnNumber) {
			case 1: size = column1.size(); 
					break;
			case 2: size = column2.size(); 
					break;
			case 3: size = column3.size(); 
					break;
			case 4: size = column4.size(); 
					break;
			case 5: size = column5.size(); 
					break;
			case 6: size = column6.size(); 
					break;
			case 7: size = column7.size(); 
					break;
			case 8: size = column8.size(); 
					break;
			case 9: size = column9.size(); 
					break;
			case 10: size = column10.size(); 
					break;
		}
		return size;
	}

	private void animateCardTo(CardView original, Point destination) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth,cardHeight);
		params.leftMargin = destination.x;
		params.topMargin = destination.y;
		final RelativeLayout.LayoutParams finalParams = params;
		final CardView card = original;
		// The translation is relative to the view's current position, so the deltas are
		// destination minus position.
		TranslateAnimation anim = new TranslateAnimation(0,
				destination.x-original.position.x, 0, destination.y-
				original.position.y);
		original.bringToFront();
		anim.setDuration(250L);
		// Every card sets this flag. When several cards animate at once, the first one to finish
		// clears it.
		animating = true;
		anim.setAnimationListener(new Animation.AnimationListener() {  
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		      // A TranslateAnimation only moves the drawing. Setting the layout params below is
		      // what keeps the view at the destination once the animation ends.
		      arg0.reset();
		      // This one-millisecond empty animation keeps the view from being drawn once at its
		      // old spot before the new layout params apply.
		      Animation blankAnimation = new TranslateAnimation(0,0,0,0);
		      blankAnimation.setDuration(1);
		      card.startAnimation(blankAnimation);
		      card.setLayoutParams(finalParams);
		      animating = false;
		    }
		    
		    @Override  
		    public void onAnimationRepeat(Animation arg0) {}  
		    
		    @Override  
		    public void onAnimationStart(Animation arg0) {}  
		});
		original.setAnimation(anim);
		original.startAnimation(anim);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventConsumed = true;

		int action = event.getAction();
		
		// Only releases that no child view consumed reach here. On such a release, the game always
		// ends up with gameOver set.
		if (action == MotionEvent.ACTION_UP) {
			if (gameWon)  {
				gameWon = true;
				gameOver = true;
			}
			else 
				freezeGame();
		}
		else 
			eventConsumed = super.onTouchEvent(event);

		return eventConsumed;
	}

	private void freezeGame() {
		// The gameOver guard makes sure the banner is shown only on the first call.
		if (!gameOver) {
			gameOver = true;
			toggleBanner(true);
		}
	}

	//revert the last move in the history; counts as a move and costs 400 points
	public void undo(){
		// Each history entry has the form "from,to:card1,card2,...". A negative value in the
		// second part marks a card that was turned face up; it is not counted as a moved card. For
		// example, "3,7:12,11,-1" gives toCount 2 and turnTopFaceDown true.
		if(!moveHistory.isEmpty()) {
            // An undo counts as a move and is charged like one. A score of 300 drops to 0 here,
            // never below.
            moveCount++;
            score -= 400;
            if (score < 0)
                score = 0;
            updateScore();
            updateMoveCount();
			String tempHistoryString = moveHistory.get(moveHistory.size()-1);
			// The entry is removed before any parsing, so an entry without exactly one ':' is
			// dropped with nothing reverted.
			moveHistory.remove(moveHistory.size()-1);
			String[] valueArray = tempHistoryString.split(":");
			if (valueArray.length == 2) {
                String[] fromStringArray = valueArray[0].split(",");
                String[] toStringArray = valueArray[1].split(",");
                int from = Integer.parseInt(fromStringArray[0]);
                int to = Integer.parseInt(fromStringArray[1]);
                int toCount = toStringArray.length;
                boolean turnTopFaceDown = false;
                for (int i = 0; i < toStringArray.length; i++) {
                    if (Integer.parseInt(toStringArray[i]) < 0) {
                        toCount--;
                        turnTopFaceDown = true;
                    }
                }
                // The arguments are swapped: the entry's destination becomes the source and its
                // source becomes the receiver, which reverses the recorded move.
                moveCards(from, to, toCount, turnTopFaceDown);
                // A destination above 99 was a foundation. Undoing it also reverts the entry
                // before it, and that recursive call charges another 400 points and another move.
                if (to > 99)
                    undo();
            }
		}
	}

	/**
	 * Moves cards from one pile to another and lays both piles out again.
	 *
	 * @param to the pile that receives the cards
	 * @param from the pile the cards are taken from
	 * @param toCount how many cards are taken from a column
	 * @param turnTopFaceDown whether the top card of the receiving column is turned face down first
	 */
	public void moveCards(int to, int from, int toCount, boolean turnTopFaceDown){
		ArrayList<CardView> cardsToMove = new ArrayList<CardView>();
		CardView tempCard;
		// Sources 1 to 10 take cards from the top of a column, but only when the column holds at
		// least toCount cards; otherwise nothing is taken. Source 99 takes the top card of every
		// column. Sources 101 to 108 take a whole foundation and leave that foundation empty.
		switch (from) {
		case 1: if (!column1.isEmpty() && column1.size()>=toCount) {
		  		// Cards come off the top first. A column ending in A,B,C with toCount 2 yields C,B
		  		// here, and the reverse below turns that back into B,C.
		  		int j = column1.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column1.get(j));
						column1.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 2: if (!column2.isEmpty() && column2.size()>=toCount) {
		  		int j = column2.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column2.get(j));
						column2.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 3: if (!column3.isEmpty() && column3.size()>=toCount) {
		  		int j = column3.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column3.get(j));
						column3.remove(j);
						j--;
					}
				}
			}
			break;
		case 4: if (!column4.isEmpty() && column4.size()>=toCount) {
		  		int j = column4.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column4.get(j));
						column4.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 5: if (!column5.isEmpty() && column5.size()>=toCount) {
		  		int j = column5.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column5.get(j));
						column5.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 6: if (!column6.isEmpty() && column6.size()>=toCount) {
		  		int j = column6.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column6.get(j));
						column6.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 7: if (!column7.isEmpty() && column7.size()>=toCount) {
		  		int j = column7.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column7.get(j));
						column7.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 8: if (!column8.isEmpty() && column8.size()>=toCount) {
		  		int j = column8.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column8.get(j));
						column8.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 9: if (!column9.isEmpty() && column9.size()>=toCount) {
		  		int j = column9.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column9.get(j));
						column9.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 10: if (!column10.isEmpty() && column10.size()>=toCount) {
		  		int j = column10.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column10.get(j));
						column10.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 99:
			cardsToMove = new ArrayList<CardView>();
			   for (int i=1; i<11; i++) { 
				    // Each top card is removed by identity, so the card taken is exactly the one
				    // that was read.
				    tempCard = this.getTopCard(i);				 
				    cardsToMove.add(tempCard);
				    switch (i){
					case 1: column1.remove(tempCard); break;
					case 2: column2.remove(tempCard); break;
					case 3: column3.remove(tempCard); break;
					case 4: column4.remove(tempCard); break;
					case 5: column5.remove(tempCard); break;
					case 6: column6.remove(tempCard); break;
					case 7: column7.remove(tempCard); break;
					case 8: column8.remove(tempCard); break;
					case 9: column9.remove(tempCard); break;
					case 10:column10.remove(tempCard);break;
			  		}
			  	}
			  	break;
		case 101:
				if (!foundation1.isEmpty())
					for (CardView card : foundation1)
						cardsToMove.add(card);
			foundation1 = new ArrayList<CardView>();
			// This reverse and the one after the switch cancel out, so foundation cards arrive in
			// the order the foundation list holds them.
			Collections.reverse(cardsToMove);
			break;
		case 102:
				if (!foundation2.isEmpty())
					for (CardView card : foundation2)
						cardsToMove.add(card);
			foundation2 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		case 103:
				if (!foundation3.isEmpty())
					for (CardView card : foundation3)
						cardsToMove.add(card);
			foundation3 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		case 104:
				if (!foundation4.isEmpty())
					for (CardView card : foundation4)
						cardsToMove.add(card);
			foundation4 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		case 105:
				if (!foundation5.isEmpty())
					for (CardView card : foundation5)
						cardsToMove.add(card);
			foundation5 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		case 106:
				if (!foundation6.isEmpty())
					for (CardView card : foundation6)
						cardsToMove.add(card);
			foundation6 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		case 107:
				if (!foundation7.isEmpty())
					for (CardView card : foundation7)
						cardsToMove.add(card);
			foundation7 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		case 108:
				if (!foundation8.isEmpty())
					for (CardView card : foundation8)
						cardsToMove.add(card);
			foundation8 = new ArrayList<CardView>();
			Collections.reverse(cardsToMove);
			break;
		}		
		Collections.reverse(cardsToMove);
	    switch (to) {
	    // With turnTopFaceDown set, the receiving column must not be empty, or get(size-1)
	    // throws. Its top card is switched to the card back and marked face down before the moved
	    // cards are placed on it.
	    case 1: if (turnTopFaceDown) {
	    			CardView tempCard2 = column1.get(column1.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column1.remove(column1.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column1.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	// Every card that lands on a column is face up and carries the column number
			    	// as its flag.
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column1.add(card);
			    }
			    break;
	    case 2: if (turnTopFaceDown) {
	    			CardView tempCard2 = column2.get(column2.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column2.remove(column2.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column2.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column2.add(card);
			    }
			    break;
	    case 3: if (turnTopFaceDown) {
	    			CardView tempCard2 = column3.get(column3.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column3.remove(column3.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column3.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column3.add(card);
			    }
			    break;
	    case 4: if (turnTopFaceDown) {
	    			CardView tempCard2 = column4.get(column4.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column4.remove(column4.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column4.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column4.add(card);
			    }
			    break;
	    case 5: if (turnTopFaceDown) {
	    			CardView tempCard2 = column5.get(column5.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column5.remove(column5.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column5.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column5.add(card);
			    }
			    break;
	    case 6: if (turnTopFaceDown) {
	    			CardView tempCard2 = column6.get(column6.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column6.remove(column6.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column6.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column6.add(card);
			    }
			    break;
	    case 7: if (turnTopFaceDown) {
	    			CardView tempCard2 = column7.get(column7.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column7.remove(column7.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column7.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column7.add(card);
			    }
			    break;
	    case 8: if (turnTopFaceDown) {
	    			CardView tempCard2 = column8.get(column8.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column8.remove(column8.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column8.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column8.add(card);
			    }
			    break;
	    case 9: if (turnTopFaceDown) {
	    			CardView tempCard2 = column9.get(column9.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column9.remove(column9.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column9.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column9.add(card);
			    }
			    break;
	    case 10: if (turnTopFaceDown) {
	    			CardView tempCard2 = column10.get(column10.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column10.remove(column10.size()-1);
		    		tempCard2.card.side = CARDBACK;
		    		column10.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.side = CARDFRONT_ACTIVESTATE;
			    	card.card.flag = to;
			        column10.add(card);
			    }
			    break;
	    // Source 99 combined with receiver 99 returns one card per column to the stock. The cards
	    // go to the front of the deck, turned face down, and their views are removed from the
	    // layout.
	    case 99:RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainlayout);
				for (CardView card : cardsToMove) {
					card.card.side = CARDBACK;
					deck.cards.add(0,card.card);
					layout.removeView(card);
				}
				
				// These stock image views are removed before createStockViews() runs.
				layout.removeView(stockImage1);
				layout.removeView(stockImage2);
				layout.removeView(stockImage3);
				layout.removeView(stockImage4);
				layout.removeView(stockImage5);
		  	   	createStockViews();
		  	   	break;
	    }
	    // Both numbers are passed to layoutColumn as given, including 99 and 101 to 108.
	    layoutColumn(from);
	    layoutColumn(to);
	}

	public void updateScore(){
		// After gameOver the field keeps changing but the label stops updating.
		if(!gameOver) {
            String scoreString = getString(R.string.Score);
            scoreView.setText(scoreString + ": " + score);
        }
	}

	public void updateMoveCount(){
        // The first move restarts the clock from zero. An undo that brings the count to 1 does the
        // same.
        if(moveCount ==1)
        	elapsedSeconds =0;
        if(!gameOver){
			String movesString = getString(R.string.Moves);
			movesView.setText(movesString+": "+moveCount);
		}
	}

	/*
	 * Board state sits in ten column lists, numbered 1 to 10 to match card.flag. Every lookup switches
	 * on that number and ignores other values.
	 */
	/**
	 * Drop test for a dragged card. Columns are checked from 1 to 10 and the first one hit takes
	 * the move. Only an empty column, or one whose top card is exactly one rank higher, accepts
	 * the drop. Returns the destination column, or -1 when nothing moved.
	 */
	public int moveCardToColumn(CardView currentCard, int relX, int topY) {
		int moveColumn = -1;
		if (selectedCards != null) {
			Rect cardRect = new Rect();
			// Left as it is for the dragged card's own column, which is skipped below
			Rect columnRect = new Rect();
			Card targetCard = null;
			RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) currentCard
					.getLayoutParams();

			cardRect.top = cardParams.topMargin;
			cardRect.left = cardParams.leftMargin;

			fl: for (int c = 1; c < 11; c++) {
				CardView targetView = null;
				switch (c) {

				case 1:
					if (!column1.isEmpty() && !column1.contains(currentCard)) {

						targetView = column1.get(column1.size() - 1);
					} else if (column1.isEmpty()) {
						// For an empty column, the target area starts at that column's highlight
						// view.
						columnRect = new Rect(columnHighlight1.getLeft(),
								columnHighlight1.getTop(), 0, 0);
					}
					break;
				case 2:
					if (!column2.isEmpty() && !column2.contains(currentCard)) {

						targetView = column2.get(column2.size() - 1);
					} else if (column2.isEmpty()) {
						columnRect = new Rect(columnHighlight2.getLeft(),
								columnHighlight2.getTop(), 0, 0);
					}
					break;
				case 3:
					if (!column3.isEmpty() && !column3.contains(currentCard)) {
						targetView = column3.get(column3.size() - 1);
					} else if (column3.isEmpty()) {
						columnRect = new Rect(columnHighlight3.getLeft(),
								columnHighlight3.getTop(), 0, 0);
					}
					break;
				case 4:
					if (!column4.isEmpty() && !column4.contains(currentCard)) {

						targetView = column4.get(column4.size() - 1);
					} else if (column4.isEmpty()) {
						columnRect = new Rect(columnHighlight4.getLeft(),
								columnHighlight4.getTop(), 0, 0);
					}
					break;
				case 5:
					if (!column5.isEmpty() && !column5.contains(currentCard)) {

						targetView = column5.get(column5.size() - 1);
					} else if (column5.isEmpty()) {
						columnRect = new Rect(columnHighlight5.getLeft(),
								columnHighlight5.getTop(), 0, 0);
					}
					break;
				case 6:
					if (!column6.isEmpty() && !column6.contains(currentCard)) {
						targetView = column6.get(column6.size() - 1);
					} else if (column6.isEmpty()) {
						columnRect = new Rect(columnHighlight6.getLeft(),
								columnHighlight6.getTop(), 0, 0);
					}
					break;
				case 7:
					if (!column7.isEmpty() && !column7.contains(currentCard)) {

						targetView = column7.get(column7.size() - 1);
					} else if (column7.isEmpty()) {
						columnRect = new Rect(columnHighlight7.getLeft(),
								columnHighlight7.getTop(), 0, 0);
					}
					break;
				case 8:
					if (!column8.isEmpty() && !column8.contains(currentCard)) {
						targetView = column8.get(column8.size() - 1);
					} else if (column8.isEmpty()) {
						columnRect = new Rect(columnHighlight8.getLeft(),
								columnHighlight8.getTop(), 0, 0);
					}
					break;
				case 9:
					if (!column9.isEmpty() && !column9.contains(currentCard)) {

						targetView = column9.get(column9.size() - 1);
					} else if (column9.isEmpty()) {
						columnRect = new Rect(columnHighlight9.getLeft(),
								columnHighlight9.getTop(), 0, 0);
					}
					break;
				case 10:
					if (!column10.isEmpty() && !column10.contains(currentCard)) {
						targetView = column10.get(column10.size() - 1);
					} else if (column10.isEmpty()) {
						columnRect = new Rect(columnHighlight10.getLeft(),
								columnHighlight10.getTop(), 0, 0);
					}
					break;

				}
				if (targetView != null) {
					columnRect = new Rect(targetView.getLeft(),
							targetView.getTop(), 0, 0);
				}
				// The target area is one card in size at the top card's position, so only drops
				// over the last card of a column count.
				columnRect.right = columnRect.left + cardWidth;
				columnRect.bottom = columnRect.top + cardHeight;
				cardRect.bottom = cardRect.top + cardHeight;
				cardRect.right = cardRect.left + cardWidth;

				if (c != currentCard.card.flag && Rect.intersects(cardRect, columnRect)) {
					int fromFlag = currentCard.card.flag;
					int toFlag = -1;
					if (targetView == null) {

						toFlag = currentCard.card.flag;
						moveColumn = c;
						// moveSelectedToColumn rewrites card.flag on every selected card, so the
						// source column is read into toFlag first. The removal must use that saved
						// value, not the card's new flag.
						moveSelectedToColumn(moveColumn);
						removeSelectedFromColumn(toFlag);
						turnUpTopCard(fromFlag);
						if (hasFlippedCard) {
							score = score + 100;
							updateScore();
						}
						break fl;
					} else if (isNextInSequence(currentCard.card,
							targetView.card)) {
						// Saved before moveSelectedToColumn sets the flag to the target column,
						// because removeSelectedFromColumn needs the source column.
						int targetFlag = currentCard.card.flag;
						fromFlag = currentCard.card.flag;
						toFlag = targetView.card.flag;
						moveSelectedToColumn(targetView.card.flag);
						removeSelectedFromColumn(targetFlag);
						turnUpTopCard(fromFlag);
						if (hasFlippedCard) {
							score = score + 100;
							updateScore();
						}
						moveColumn = toFlag;
						break fl;
					}
				}
			}
		}
		return moveColumn;
	}

	/**
	 * Moves the selection to the best column it can find and returns that column, or -1 if none
	 * applies.
	 */
	public int autoMoveCard(CardView currentCard) {
		int toFlag = -1;
		Card targetCard;

		int fromFlag = currentCard.card.flag;
		int bestTarget = 0;
		int emptyColumn = 0;
		int altColumn = 0;
		
		for (int c = 1; c < 11; c++) {
	
			targetCard = getTopCardInfo(c);

			if (targetCard != null) {

				// A target must be exactly one rank above the card. The loop keeps the last match,
				// so among several candidates the highest-numbered column wins. The same holds for
				// empty columns.
				if (targetCard.rank - currentCard.card.rank == 1
						&& targetCard.rank > currentCard.card.rank) {

					if (currentCard.card.suit.equalsIgnoreCase(targetCard.suit)) {
						bestTarget = c;
					} else {
						altColumn = c;
					}
				}
			} else {
				emptyColumn = c;
			}
		}
		// Order of preference: same suit, then any suit, then an empty column.
		if (bestTarget > 0) {
			toFlag = bestTarget;
			moveSelectedToColumn(bestTarget);
			removeSelectedFromColumn(fromFlag);
			turnUpTopCard(fromFlag);
			if (hasFlippedCard) {
				score = score + 100;
				updateScore();
			}
		} else if (altColumn > 0) {
			toFlag = altColumn;
			moveSelectedToColumn(altColumn);
			removeSelectedFromColumn(fromFlag);
			turnUpTopCard(fromFlag);
			if (hasFlippedCard) {
				score = score + 100;
				updateScore();
			}
		} else if (emptyColumn > 0) {
			toFlag = emptyColumn;
			moveSelectedToColumn(emptyColumn);
			removeSelectedFromColumn(fromFlag);
			turnUpTopCard(fromFlag);
			if (hasFlippedCard) {
				score = score + 100;
				updateScore();
			}
		}

		return toFlag;
	}

	/**
	 * True only when two's rank is exactly one above one's. Suit is ignored, so the argument order
	 * matters.
	 */
	public boolean isNextInSequence(Card one, Card two) {
		boolean isNext = false;
		if (two.rank - one.rank == 1) {
			isNext = true;
		}

		return isNext;
	}

	/**
	 * Appends in selectedCards order and sets each card's flag, which keeps a card's flag equal to
	 * the number of the column holding it. An unknown column changes nothing.
	 */
	public void moveSelectedToColumn(int column) {
		switch (column) {
		case 1:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column1.add(currentCard);
			}

			break;
		case 2:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column2.add(currentCard);
			}

			break;
		case 3:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column3.add(currentCard);
			}

			break;
		case 4:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column4.add(currentCard);
			}

			break;
		case 5:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column5.add(currentCard);
			}

			break;

		case 6:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column6.add(currentCard);
			}

			break;
		case 7:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column7.add(currentCard);
			}

			break;
		case 8:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column8.add(currentCard);
			}
			break;
		case 9:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column9.add(currentCard);
			}

			break;
		case 10:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column10.add(currentCard);
			}

			break;
		}

	}

	/**
	 * Removes the first equal occurrence of each selected card. Cards not in the column are
	 * skipped, and an unknown column changes nothing.
	 */
	public void removeSelectedFromColumn(int column) {
		switch (column) {
		case 1:
			for (CardView currentCard : selectedCards) {
				column1.remove(currentCard);
			}

			break;
		case 2:
			for (CardView currentCard : selectedCards) {
				column2.remove(currentCard);
			}

			break;
		case 3:
			for (CardView currentCard : selectedCards) {
				column3.remove(currentCard);
			}

			break;
		case 4:
			for (CardView currentCard : selectedCards) {
				column4.remove(currentCard);
			}

			break;
		case 5:
			for (CardView currentCard : selectedCards) {
				column5.remove(currentCard);
			}

			break;

		case 6:
			for (CardView currentCard : selectedCards) {
				column6.remove(currentCard);
			}

			break;
		case 7:
			for (CardView currentCard : selectedCards) {
				column7.remove(currentCard);
			}

			break;
		case 8:
			for (CardView currentCard : selectedCards) {
				column8.remove(currentCard);
			}

			break;
		case 9:
			for (CardView currentCard : selectedCards) {
				column9.remove(currentCard);
			}

			break;
		case 10:
			for (CardView currentCard : selectedCards) {
				column10.remove(currentCard);
			}

			break;
		}

	}

	/**
	 * Selects the card and every card above it, in column order, into a new list. The card must be
	 * in the column its flag names; otherwise indexOf gives -1 and listIterator(-1) throws. A flag
	 * outside 1 to 10 leaves the selection as it was.
	 */
	public void selectCardsFrom(CardView currentView) {
		ListIterator<CardView> column = null;

		switch (currentView.card.flag) {

		case 1:
			column = column1.listIterator(column1.indexOf(currentView));
			break;
		case 2:
			column = column2.listIterator(column2.indexOf(currentView));
			break;
		case 3:
			column = column3.listIterator(column3.indexOf(currentView));
			break;
		case 4:
			column = column4.listIterator(column4.indexOf(currentView));
			break;
		case 5:
			column = column5.listIterator(column5.indexOf(currentView));
			break;

		case 6:
			column = column6.listIterator(column6.indexOf(currentView));
			break;
		case 7:
			column = column7.listIterator(column7.indexOf(currentView));
			break;
		case 8:
			column = column8.listIterator(column8.indexOf(currentView));
			break;
		case 9:
			column = column9.listIterator(column9.indexOf(currentView));
			break;
		case 10:
			column = column10.listIterator(column10.indexOf(currentView));
			break;
		}

		if (column != null) {
			selectedCards = new ArrayList<CardView>();
			while (column.hasNext()) {
				CardView next = column.next();

				selectedCards.add(next);
			}

		}
	}

	/**
	 * Null for an empty column or a flag outside 1 to 10.
	 */
	public Card getTopCardInfo(int columnFlag) {
		Card targetInfo = null;

		switch (columnFlag) {
		case 1:
			if (!column1.isEmpty()) {
				CardView currentCard = column1.get(column1.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 2:
			if (!column2.isEmpty()) {
				CardView currentCard = column2.get(column2.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 3:
			if (!column3.isEmpty()) {
				CardView currentCard = column3.get(column3.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 4:
			if (!column4.isEmpty()) {
				CardView currentCard = column4.get(column4.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 5:
			if (!column5.isEmpty()) {
				CardView currentCard = column5.get(column5.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 6:
			if (!column6.isEmpty()) {
				CardView currentCard = column6.get(column6.size() - 1);
				targetInfo = currentCard.card;
			}
			break;

		case 7:
			if (!column7.isEmpty()) {
				CardView currentCard = column7.get(column7.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 8:
			if (!column8.isEmpty()) {
				CardView currentCard = column8.get(column8.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 9:
			if (!column9.isEmpty()) {
				CardView currentCard = column9.get(column9.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 10:
			if (!column10.isEmpty()) {
				CardView currentCard = column10.get(column10.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		}

		return targetInfo;
	}

	/**
	 * Null for an empty column or a flag outside 1 to 10.
	 */
	public CardView getTopCard(int columnFlag) {
		CardView targetInfo = null;
		switch (columnFlag) {
		case 1:
			if (!column1.isEmpty()) {
				targetInfo = column1.get(column1.size() - 1);
			}

			break;
		case 2:
			if (!column2.isEmpty()) {
				targetInfo = column2.get(column2.size() - 1);
			}
			break;
		case 3:
			if (!column3.isEmpty()) {
				targetInfo = column3.get(column3.size() - 1);
			}
			break;
		case 4:
			if (!column4.isEmpty()) {
				targetInfo = column4.get(column4.size() - 1);
			}
			break;
		case 5:
			if (!column5.isEmpty()) {
				targetInfo = column5.get(column5.size() - 1);
			}

			break;
		case 6:
			if (!column6.isEmpty()) {
				targetInfo = column6.get(column6.size() - 1);
			}
			break;

		case 7:
			if (!column7.isEmpty()) {
				targetInfo = column7.get(column7.size() - 1);
			}
			break;
		case 8:
			if (!column8.isEmpty()) {
				targetInfo = column8.get(column8.size() - 1);
			}
			break;
		case 9:
			if (!column9.isEmpty()) {
				targetInfo = column9.get(column9.size() - 1);
			}
			break;
		case 10:
			if (!column10.isEmpty()) {
				targetInfo = column10.get(column10.size() - 1);
			}
			break;
		}

		return targetInfo;
	}

	/**
	 * For 1 to 10 this returns the live list, so changes to it change the board. Any other flag
	 * gets a fresh empty list that nothing else holds.
	 */
	public ArrayList<CardView> getColumn(int columnFlag) {
		ArrayList<CardView> column = new ArrayList<CardView>();
		switch (columnFlag) {
		case 1:
			column = column1;
			break;
		case 2:
			column = column2;
			break;
		case 3:
			column = column3;
			break;
		case 4:
			column = column4;
			break;
		case 5:
			column = column5;
			break;
		case 6:
			column = column6;
			break;
		case 7:
			column = column7;
			break;
		case 8:
			column = column8;
			break;
		case 9:
			column = column9;
			break;
		case 10:
			column = column10;
			break;
		}
		return column;
	}

	public void layoutColumn(int column) {
		switch (column) {
		case 1:
			layoutCards(column1, columnOrigin1.x, columnOrigin1.y);

			break;
		case 2:

			layoutCards(column2, columnOrigin2.x, columnOrigin2.y);
			break;
		case 3:
			layoutCards(column3, columnOrigin3.x, columnOrigin3.y);
			break;
		case 4:
			layoutCards(column4, columnOrigin4.x, columnOrigin4.y);
			break;
		case 5:
			layoutCards(column5, columnOrigin5.x, columnOrigin5.y);
			break;

		case 6:
			layoutCards(column6, columnOrigin6.x, columnOrigin6.y);
			break;

		case 7:

			layoutCards(column7, columnOrigin7.x, columnOrigin7.y);
			break;
		case 8:
			layoutCards(column8, columnOrigin8.x, columnOrigin8.y);
			break;
		case 9:
			layoutCards(column9, columnOrigin9.x, columnOrigin9.y);
			break;
		case 10:
			layoutCards(column10, columnOrigin10.x, columnOrigin10.y);
			break;
		}
	}

	public void layoutCards(ArrayList<CardView> listOfCards, int left, int top) {
		CardView currentView;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				cardWidth, cardHeight);
		Boolean fanned = false;
		
		int topOffset = 0;
		int faceUpCount = 0;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		
		// Card size is recomputed from the screen on every layout call and kept in the shared
		// fields, so hit tests in moveCardToColumn use the size from the latest layout. Example: a
		// 1080 px wide portrait screen gives 1080 / 10.5 → 102 wide and 102 * 1.4 → 142 high.
		if (screenWidth > screenHeight) {
			cardWidth = (int) (screenWidth / 12.4);
			cardHeight = (int) (cardWidth * 1.4);

		} else {
			cardWidth = (int) (screenWidth / 10.5);
			cardHeight = (int) (cardWidth * 1.4);

		}
	
		// With a 142 px card these give 33 and 16.
		cardOffset = (int) (cardHeight / 4.3);
		cardSpacing = (int) (cardHeight / 8.6);
// Large cards are the default when the preference is unset. With a 142 px card the offset becomes
// (int)(33 * 1.6) = 52.
if(prefs.getBoolean("largeCards", true))
{
	cardOffset = (int) (cardHeight / 4.3);
	cardOffset=(int) (cardOffset*1.6);
}
else
{
	cardOffset = (int) (cardHeight / 4.3);
}
		// Cards up to the first counted side use the tight spacing, later ones the wider offset
		for (int c = 0; c < listOfCards.size(); c++) {
			currentView = listOfCards.get(c);
			if (currentView.card.side == CARDFRONT_ACTIVESTATE) {
				faceUpCount++;

			} else if (currentView.card.side == CARDFRONT_INACTIVESTATE) {
				faceUpCount++;

			}
			if (faceUpCount > 1) {
				fanned = true;

			}
			params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			if (fanned) {
				// Example with top 200, spacing 16, offset 52 and sides 0, 0, 1, 1, 1: the margins
				// are 200, 216, 232, 284 and 336. After this point, a card whose side is neither 1
				// nor 2 gets the same margin as the card before it and sits on top of it.
				params.topMargin = (faceUpCount - 1) * cardOffset + topOffset;

			} else {
				params.topMargin = cardSpacing * c + top;
				if (faceUpCount == 1) {
					// Keeps the first counted card's margin; every later card is placed relative
					// to it.
					topOffset = params.topMargin;

				}

			}

			params.leftMargin = left;
			// Cards are brought to the front in list order, so later cards draw over earlier ones.
			currentView.bringToFront();
			currentView.setPosition(left, params.topMargin);
			currentView.setLayoutParams(params);
		}

	}
	private void animateCard(final CardView currentView, final RelativeLayout.LayoutParams params) {
		// Both deltas are relative to where the view is currently drawn, and the card moves by
		// exactly its target margins.
		TranslateAnimation animation = new TranslateAnimation(0, params.leftMargin, 0, params.topMargin);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationsDone++;
				animation.reset();
				Animation blank = new TranslateAnimation(0, 0, 0, 0);
				blank.setDuration(1);
				currentView.startAnimation(blank);
				// A view animation only shifts the drawing, so the final position is set through
				// the layout params once the animation ends.
				currentView.setLayoutParams(params);
				// Every finished card animation counts once. At 54 the counter restarts at 1 for the
				// flips that animateFlip counts to 10.
				if (animationsDone == 54) {
					animationsDone = 1;
					revealTopCards();
				}
			}

		});

		currentView.setAnimation(animation);
		currentView.startAnimation(animation);
	}

	/**
	 * The lists are replaced, not cleared, so any list taken earlier from getColumn keeps its old
	 * cards. The static score and counters are reset here too.
	 */
	private void resetBoard() {
		 column1 = new ArrayList<CardView>();
		 column2 = new ArrayList<CardView>();
		 column3 =new ArrayList<CardView>();
		 column4 =new ArrayList<CardView>();
		 column5 = new ArrayList<CardView>();
		 column6 = new ArrayList<CardView>();
		 column7 =new ArrayList<CardView>();
		 column8 =new ArrayList<CardView>();
		 column9 =new ArrayList<CardView>();
		 column10 = new ArrayList<CardView>();
		 foundation1=new ArrayList<CardView>();
		 foundation2=new ArrayList<CardView>();
		 foundation3=new ArrayList<CardView>();
		 foundation4=new ArrayList<CardView>();
		 foundation5=new ArrayList<CardView>();
		 foundation6=new ArrayList<CardView>();
		 foundation7=new ArrayList<CardView>();
		 foundation8=new ArrayList<CardView>();
		 selectedCards = new ArrayList<CardView>();
		moveHistory = new ArrayList<String>();
		score=0;
		moveCount=0;
		elapsedSeconds=0;
	}

	/**
	 * Plays at half volume, without looping, only when soundMuted is 0. Any exception, such as a
	 * bad index or a missing pool, is swallowed, so a sound failure never reaches the caller.
	 */
	public void playSound(int soundIndex) {
		try {
			if (soundMuted == 0) {
				soundPool.play(soundIds[soundIndex], 0.5f, 0.5f, 1, 0, 1.0f);
			}
		} catch (Exception soundException) {

		}

	}

	/**
	 * Card sides. CARDFRONT_INACTIVESTATE marks a card in flight. Only CARDFRONT_ACTIVESTATE cards
	 * respond to drag, drop and release and count in stack offsets.
	 */
	public static final int CARDBACK = 0;
	public static final int CARDFRONT_ACTIVESTATE = 1;
	public static final int CARDFRONT_INACTIVESTATE = 2;

	/**
	 * Column numbers as stored in card.flag. The switches on them ignore any other value.
	 */
	public static final int COLUMN1 = 1;
	public static final int COLUMN2 = 2;
	public static final int COLUMN3 = 3;
	public static final int COLUMN4 = 4;
	public static final int COLUMN5 = 5;
	public static final int COLUMN6 = 6;
	public static final int COLUMN7 = 7;
	public static final int COLUMN8 = 8;
	public static final int COLUMN9 = 9;
	public static final int COLUMN10 = 10;

	/**
	 * The request code that onActivityResult matches to finish the sign-in resolution.
	 */
	private static final int RC_SIGN_IN = 9001;

	public Point lastPoint;
	public PointF dragCurrentPoint;

	private boolean isAdLoaded;
	private MoPubNative nativeAdLoader;

	/*
	 * Called when a dragged card is dropped: moves it to the column under the drop point,
	 * or returns it to its own column.
	 */
	@Override
	public void onRelease(CardView cardView, int x, int y) {
		if (selectedCards != null) {
			if (!this.animating) {
				this.hasFlippedCard = false;
				// The source column is kept for recordMove before moveCardToColumn runs.
				int flag = cardView.card.flag;
				if (cardView.card.side == CARDFRONT_ACTIVESTATE) {
					if (MainActivity.soundMuted != 1) {
						this.playSound(1);
					}
					int column = this.moveCardToColumn(cardView, x, y);
					if (column != -1) {
						// recordMove reads selectedCards, so it runs before they are cleared
						// below.
						this.recordMove(flag, column);
						this.layoutColumn(column);
						moveCount++;
						this.updateMoveCount();
						this.clearColumnHighlight(column);
						this.saveState();
						this.selectedCards = null;
						this.removeCompletedSuit(column);
					} else {
						// card was dropped outside a column so return it
						// to previous column
						this.layoutColumn(cardView.card.flag);
					}
					// Cleared on both paths so the next press starts a fresh selection.
					this.selectedCards = null;
				}
			}
		}
	}

	// Turns up the face-down top card of the given column.
	public void turnUpTopCard(int col) {

		this.hasFlippedCard = false;

		CardView topCardView;

		switch (col) {
		case COLUMN1:
			if (!column1.isEmpty()) {
				topCardView = column1.get(column1.size() - 1);
				// Only a face-down top card is turned. An empty column, a face-up top card or a
				// number outside 1 to 10 changes nothing except clearing hasFlippedCard.
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					// Tells recordMove to append this card as a negative number.
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN2:
			if (!column2.isEmpty()) {
				topCardView = column2.get(column2.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN3:
			if (!column3.isEmpty()) {
				topCardView = column3.get(column3.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN4:
			if (!column4.isEmpty()) {
				topCardView = column4.get(column4.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN5:
			if (!column5.isEmpty()) {
				topCardView = column5.get(column5.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN6:
			if (!column6.isEmpty()) {
				topCardView = column6.get(column6.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN7:
			if (!column7.isEmpty()) {
				topCardView = column7.get(column7.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN8:
			if (!column8.isEmpty()) {
				topCardView = column8.get(column8.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN9:
			if (!column9.isEmpty()) {
				topCardView = column9.get(column9.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}
			break;
		case COLUMN10:
			if (!column10.isEmpty()) {
				topCardView = column10.get(column10.size() - 1);
				if (topCardView.card.side == CARDBACK) {
					topCardView.card.side = CARDFRONT_ACTIVESTATE;
					this.completedAnimations = 0;
					this.animationCount = 1;
					this.animateDealCard(topCardView, 0);
					this.hasFlippedCard = true;
				}
			}

			break;
		default:
			break;
		}
	}

	/*
	 * Records a move as "from,to:cards"; a card turned up in the source column is
	 * appended as a negative number.
	 */
	public void recordMove(int from, int to) {
		if (selectedCards != null) {
			// The entry format is "from,to:n1,n2,..." with the selected card numbers in list
			// order. Cards 5 and 4 moved from column 3 to 7 give "3,7:5,4".
			String history = "";

			Iterator<CardView> item = selectedCards.iterator();

			while (item.hasNext()) {
				CardView card = item.next();
				history = history + String.valueOf(card.card.number) + ",";
			}

			Card flipped = this.getTopCardInfo(from);
			// When hasFlippedCard is set, the turned-up card's number is appended negated after
			// the trailing comma, as in "3,7:5,4,-9". Otherwise the trailing comma is cut off. An
			// empty selection records nothing.
			if (flipped != null && this.hasFlippedCard) {
				history += String.valueOf(flipped.number * -1);
			} else if (history.length() > 1) {
				history = history.substring(0, history.length() - 1);
			} else {
				return;
			}

			history = String.valueOf(from) + "," + String.valueOf(to) + ":"
					+ history;
			this.moveHistory.add(history);
		}
	}

	public void slideCardTo(CardView cardview, float x, float y) {
		// Blocks the press, drag, release and drop handlers until onMoveEnd clears it after the
		// last card.
		this.animating = true;
		CardMoveAnimation slide = new CardMoveAnimation(0, x, 0, y, this);
		// The card is marked inactive while it moves so computeStackOffset does not count it.
		cardview.card.side = CARDFRONT_INACTIVESTATE;
		slide.setCard(cardview);
		cardview.startAnimation(slide);
	}

	public void animateCardMove(CardView cardView, int fromX, int fromY,
			float toX, float toY, int curColumn) {
		// Figure out which columns we're between
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int cardsMoving = this.selectedCards.size();
		int curColumnSize = this.getColumnSize(cardView.card.flag);
		int targetColumnSize = this.getColumnSize(curColumn);
		int y = 0;
		// Both ternary arms give toX - fromX, and equal values give 0, so x is always the signed
		// horizontal distance.
		int x = fromX > toX ? (int) toX - fromX : (fromX < toX ? (int) toX
				- fromX : 0);
		// how many rows do we need to move?
		y = fromY > toY ? fromY - (int) toY : (fromY < toY ? (int) toY - fromY
				: 0);

		// Column numbers run 1 to 10, so this branch applies only to larger values. It makes y
		// positive, then subtracts one cardOffset in landscape or adds two in portrait.
		if (curColumn > 11) {
			if (y < 0) {
				y = y * -1;
			}
			y = (width > height) ? (y - (MainActivity.cardOffset)) : (y + (MainActivity.cardOffset * 2));
		} else {
			// In this branch y comes from column sizes, not from toY. diff is at least 1, so
			// moving between equal-size columns still shifts by one cardOffset.
			int diff = Math.abs(targetColumnSize - curColumnSize);
			if (diff == 0)
				diff = 1;
			
			// Example with cardOffset 50 and two cards moving. Current size 5 and target size 8
			// give diff 3 and y = -(150 + 100) = -250. Current size 8 and target size 5 give y =
			// 150 - 100 = 50.
			if (targetColumnSize > curColumnSize) {

				int offset = diff * MainActivity.cardOffset;
				if((curColumnSize == cardsMoving)){
					y = -MainActivity.cardOffset*(targetColumnSize+2);
				}
				else{
					y = -((offset) + (MainActivity.cardOffset * cardsMoving));
				}
			} else {
				
				int offset = diff * MainActivity.cardOffset;
				y = offset - MainActivity.cardOffset
						* cardsMoving;
				
			}
			// When the whole column moves, this overrides the value above and lifts the card to
			// boardTop.
			if(curColumnSize == cardsMoving){
				y = -(fromY - this.boardTop);
			}
		}
		cardView.bringToFront();
		slideCardTo(cardView, x, y);
	}

	public void animateCardFlight(final CardView cardView, int fromX, int fromY,
			float toX, float toY, int curColumn) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int y = 0;
		int x = fromX > toX ? (int) toX - fromX : (fromX < toX ? (int) toX
				- fromX : 0);
		// how many rows do we need to move?
		y = fromY < toY ? fromY - (int) toY : (fromY > toY ? (int) toY - fromY
				: 0);

		if (curColumn > 11) {
			if (y < 0) {
				y = y * -1;
			}
		}

		// Adds three cardOffsets in landscape and two in portrait.
		y = (width > height) ? (y + (MainActivity.cardOffset * 3)) : (y + (MainActivity.cardOffset * 2));

		TranslateAnimation slide = new TranslateAnimation(0, x, 0, y);
		cardView.bringToFront();
		slide.setDuration(250);

		// then onAnimation end, move cards to correct position in column
		// layout column view places them
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				animation.reset();
				// A 1 ms no-op translation replaces the finished one, so the card is drawn at its
				// layout position once layoutColumn places it.
				TranslateAnimation slide = new TranslateAnimation(0.0f, 0.0f,
						0.0f, 0.0f);
				slide.setDuration(1);
				cardView.startAnimation(slide);
				MainActivity.this.layoutColumn(cardView.card.flag);
				MainActivity.this.animateDealCard(cardView, 1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		cardView.setAnimation(slide);
		cardView.startAnimation(slide);

	}

	/*
	 * Returns the point where the next card of the given column (1 to 10) is placed.
	 */
	public Point getPileOrigin(int column) {
		// The column origins must be set before this runs. A number outside 1 to 10 returns (0,
		// 0). The y is computeStackOffset's result, which already includes the origin y.
		Point origin = new Point();
		switch (column) {
		case MainActivity.COLUMN1:
			origin.x = this.columnOrigin1.x;
			origin.y += this.computeStackOffset(this.column1,
					this.columnOrigin1.y);
			break;
		case MainActivity.COLUMN2:
			origin.x = this.columnOrigin2.x;
			origin.y += this.computeStackOffset(this.column2,
					this.columnOrigin2.y);
			break;
		case MainActivity.COLUMN3:
			origin.x = this.columnOrigin3.x;
			origin.y += this.computeStackOffset(this.column3,
					this.columnOrigin3.y);
			break;
		case MainActivity.COLUMN4:
			origin.x = this.columnOrigin4.x;
			origin.y += this.computeStackOffset(this.column4,
					this.columnOrigin4.y);
			break;
		case MainActivity.COLUMN5:
			origin.x = this.columnOrigin5.x;
			origin.y += this.computeStackOffset(this.column5,
					this.columnOrigin5.y);
			break;
		case MainActivity.COLUMN6:
			origin.x = this.columnOrigin6.x;
			origin.y += this.computeStackOffset(this.column6,
					this.columnOrigin6.y);
			break;
		case MainActivity.COLUMN7:
			origin.x = this.columnOrigin7.x;
			origin.y += this.computeStackOffset(this.column7,
					this.columnOrigin7.y);
			break;
		case MainActivity.COLUMN8:
			origin.x = this.columnOrigin8.x;
			origin.y += this.computeStackOffset(this.column8,
					this.columnOrigin8.y);
			break;
		case MainActivity.COLUMN9:
			origin.x = this.columnOrigin9.x;
			origin.y += this.computeStackOffset(this.column9,
					this.columnOrigin9.y);
			break;
		case MainActivity.COLUMN10:
			origin.x = this.columnOrigin10.x;
			origin.y += this.computeStackOffset(this.column10,
					this.columnOrigin10.y);
			break;
		default:
			break;
		}
		return origin;
	}

	/*
	 * Receives an arraylist of cards for a spider column, returns the y value offset to place the next card
	 */
	private int computeStackOffset(ArrayList<CardView> column, int offset) {
		// Walks the column from bottom to top. Face-down cards sit cardSpacing apart from the
		// origin, the first face-up card takes the next such slot, and each further face-up card
		// adds cardOffset. The result is the y of the top card, not of a free slot, so callers add
		// cardOffset for each card placed on it.
		int stackOffset = 0;
		int tempOffset = 0;
		int localOffset = offset;
		boolean faceUp = false;
		int faceUpCount = 0;

		// An empty column, or one with no active face-up card, yields 0, not the origin y passed
		// in.
		if (column.size() > 0) {
			// Example with origin 100, three face-down cards and two face-up cards: the slots are
			// 100, 175 and 250, the first face-up card is at 325, and the top card is at 325 + 50
			// = 375.
			for (int i = 0; i < column.size(); i++) {
				// Only CARDFRONT_ACTIVESTATE counts, so a card that slideCardTo left in
				// CARDFRONT_INACTIVESTATE is not treated as face up.
				if (column.get(i).card.side == CARDFRONT_ACTIVESTATE) {
					faceUpCount++;
				}
				if (faceUpCount > 1) {
					faceUp = true;
				}
				if (faceUp) {
					stackOffset = tempOffset + (faceUpCount - 1) * cardOffset;
				} else {
					tempOffset = (i * MainActivity.cardSpacing) + localOffset;
					if (faceUpCount == 1) {
						stackOffset = tempOffset;
					}
				}
			}
		}

		return stackOffset;
	}

	/*
	 * Called when a touched card is released: moves the selected cards to a fitting column,
	 * or returns the card to its own column.
	 */
	@Override
	public void onClick(CardView cardView, float x, float y) {
		if (selectedCards != null && !animating) {
			if (cardView.card.side == CARDFRONT_ACTIVESTATE
					&& selectedCards.size() > 0) {
				this.hasFlippedCard = false;
				// The source column is read before autoMoveCard so that recordMove and
				// animateCardMove receive the column the cards came from.
				int flag = cardView.card.flag;
				int column = this.autoMoveCard(cardView);
				if (column != -1) {
					// This must run before selectedCards is cleared, because recordMove records
					// nothing when it is null.
					this.recordMove(flag, column);
					Point origin = this.getPileOrigin(column);
					// Every selected card starts from the pressed card's position. index starts at
					// 1, so with a target y of 375 and cardOffset 50 the targets passed are 425,
					// 475 and so on.
					int startX = cardView.position.x;
					int startY = cardView.position.y;
					// Set before any animation starts so onMoveEnd waits for every moving card.
					this.animationCount = this.selectedCards.size();
					this.completedAnimations = 0;
					this.clearColumnHighlight(column);
					int index = 1;
					Iterator<CardView> item = this.selectedCards.iterator();
					while (item.hasNext()) {
						cardView = item.next();
						// pass last col with column the card is being moved
						// from
						this.animateCardMove(cardView, startX, startY, origin.x, origin.y
								+ (MainActivity.cardOffset * index), flag);
						index++;
					}

					moveCount++;
					this.updateMoveCount();

					this.saveState();

					if(MainActivity.soundMuted != 1){
						this.playSound(1);
					}

				} else {
					// card was dropped outside a column so return it to
					// previous column
					this.layoutColumn(cardView.card.flag);
				}
			}
		}
	}

	@Override
	public void onDrag(CardView cardView, float x, float y) {

		if (selectedCards != null) {
			if (cardView.card.side == CARDFRONT_ACTIVESTATE
					&& !this.animating) {
				if (selectedCards.size() > 0) {
					float left = cardView.getLeft();
					float top = cardView.getTop();
					PointF boundedPoint = new PointF(x, y);
					PointF adjustedPosition = new PointF();
					adjustedPosition.x = left
							+ (boundedPoint.x - this.dragOffset.x);
					adjustedPosition.y = top
							+ (boundedPoint.y - this.dragOffset.y);

					// set the dragged card's position
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
							this.cardWidth, this.cardHeight);
					p.setMargins((int) adjustedPosition.x,
							(int) adjustedPosition.y, 0, 0);
					cardView.bringToFront();
					cardView.setLayoutParams(p);

					// save the dragCurrentPoint

					this.dragCurrentPoint = new PointF(adjustedPosition.x,
							adjustedPosition.y);

					if (this.selectedCards != null) {
						// Each selected card is placed i * cardOffset below the dragged position
						// and brought to front in order. The run keeps its fan spacing and upper
						// cards draw over lower ones.
						for (int i = 0; i < this.selectedCards.size(); i++) {
							CardView mcardView = this.selectedCards.get(i);
							RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
									this.cardWidth, this.cardHeight);
							p1.setMargins((int) adjustedPosition.x,
									(int) (adjustedPosition.y + (i * cardOffset)),
									0, 0);
							mcardView.bringToFront();
							mcardView.setLayoutParams(p1);
						}
					}

				}
			}
		}
	}

	/*
	 * Called when a face-up card is pressed: selects it and the cards on top of it, if they
	 * form a run that can be moved.
	 */
	@Override
	public void onPress(CardView cardView, float x, float y) {
		if(!animating){
			if(cardView.card.side != CARDBACK){
				// This is the press point. onDrag moves the card by the distance from here.
				this.dragOffset = new PointF(x, y); // pickup point of dragged
				// card.x pickup point of
				// dragged card.y
				this.dragCurrentPoint = this.dragOffset;
				// Cleared first so a failed selectCardsFrom leaves null and the later handlers
				// ignore the touch.
				this.selectedCards = null;
				// populate the selected card objects
				this.selectCardsFrom(cardView);
				
				if(this.selectedCards != null){
					if (this.selectedCards.size() > 0) {
						if (this.isCurrentRunValid()) {
							cardView.card.side = CARDFRONT_ACTIVESTATE;
						} else {
							// An invalid run leaves an empty, non-null list. onDrag and
							// onClick require at least one card, so they do nothing with
							// it.
							this.selectedCards = new ArrayList<CardView>();
						}
					}	
				}
			}
		}
	}

	/**
	 * Runs the superclass teardown first, then releases the native ad loader if one was created,
	 * and the sound pool.
	 */
	private static void originalOnDestroy(MainActivity activity) {
		activity.superOnDestroy();
		if (activity.nativeAdLoader != null) {
			destroy(activity.nativeAdLoader);
		}
		activity.soundPool.release();
	}

	// Called when a card's move animation ends; the move is finished once all moving cards have landed.
	@Override
	public void onMoveEnd(CardView cardView) {
		// Each landing increments completedAnimations. Only when it reaches animationCount, which callers
		// set to the number of cards they animate, is the selection cleared and animating reset,
		// which unblocks touch handling.
		this.layoutColumn(cardView.card.flag);
		// Restores the state that slideCardTo changed for the slide.
		cardView.card.side = CARDFRONT_ACTIVESTATE;
		this.completedAnimations++;
		if (this.completedAnimations == this.animationCount) {
			this.completedAnimations = 0;
			this.selectedCards = null;
			this.dragIndex = 0;
			this.animating = false;
			this.removeCompletedSuit(cardView.card.flag);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// First check to see if we're already in the process of resolving a
		// failed ConnectionResult:
		if (connecting) {
			// If so, don't start another resolution until
			// we've received an onActivityResult() call from the previous one:
			return;
		} else {
			// Reached only when no resolution is in progress. The signed-out state is saved.
			userSignedIn = false;
			this.saveSignInState();
		}
		// A resolution starts only when resolving or isAdLoaded is set. Both are cleared, so one
		// failure starts at most one resolution.
		if (resolving || isAdLoaded) {
			this.isAdLoaded = false;
			resolving = false;
			connecting = true;
			// Launch the sign-in resolution:
			if (!com.google.a.a.a.a_2.a(this, this.apiClient, result, RC_SIGN_IN,
					getString(R.string.signin_other_error))) {
				// When the call returns false, connecting is cleared again so the early return
				// above does not swallow the next failure.
				connecting = false;
			}
		}
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once, whatever the suspension cause.
		connectApiClient(apiClient);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == RC_SIGN_IN) {
			// Both flags are cleared whatever the result, so a later failure can start a new
			// resolution.
			resolving = false;
			connecting = false;
			if (resultCode == RESULT_OK) {
				// If the error resolution was successful, connect again.
				connectApiClient(apiClient);
			} else {
				// If the error resolution was not successful or the user
				// canceled, show the error.
				com.google.a.a.a.a_2.a(this, requestCode, resultCode,
						R.string.sign_in_failed);
			}
		}
		else super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConnected(Bundle arg0) {
		userSignedIn = true;
		this.saveSignInState();
	}

	private void toggleBanner(final boolean show) {
		// This is 320 dp in pixels: 960 px at density 3, which gives leftMargin 1080 - 960 = 120
		// on a 1080 px wide screen.
		final int AD_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320,
				getResources().getDisplayMetrics());
		final int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66,
                getResources().getDisplayMetrics());
	    DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	    int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
	    final int mainWidth = metrics.widthPixels;
	    final int mainHeight = metrics.heightPixels;
	
	    int desiredWidth = Math.min(mainWidth, mainHeight);
		
		int duration = 300;
		
		if (show) {
			duration = 100;
		}
		
		final RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainlayout);
		
		// The overlay height is the screen height minus a tenth of the shorter side, for example
		// 1920 - 108 = 1812 on a 1080 x 1920 screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (mainHeight - (desiredWidth / 10)));
		// An alpha of 75 out of 255 keeps the board visible behind the overlay.
		this.adScrollView.setBackgroundColor(Color.argb(75, 1, 2, 3));
		this.adScrollView.setLayoutParams(params);
		
		// Detached first because addView rejects a view that already has a parent.
		if (this.adScrollView.getParent() == mainLayout) {
			mainLayout.removeView(this.adScrollView);
		}
		
		if (show) {
			// When show is true, the container slides down, is then parked one pixel below the
			// screen bottom, and a new ad is requested.
			TranslateAnimation slide = new TranslateAnimation(0,  0, 0, this.adTopPosition + 1);
	 		slide.setDuration(duration);
	 		
	 		slide.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
					mainLayout.removeView(MainActivity.this.adScrollView);
					
				} 
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					// A zero-length identity animation clears the slide's offset before the new
					// layout params apply, so the container does not jump.
					TranslateAnimation slide = new TranslateAnimation(0,  0, 0, 0);
	
					slide.setDuration(0);
					
					adContainer.startAnimation(slide);
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainWidth, adHeight);
					params.leftMargin = mainWidth - AD_SIZE;
					params.topMargin = (mainHeight + 1);
					Log.d("NEW GAME MNEU TOP:", String.valueOf(params.topMargin));
					adAtBottom = false;
					Log.d("Native Ad", "Closed");
					MainActivity.this.loadNativeAd();
					adContainer.setLayoutParams(params);
					
				} 
				@Override
				public void onAnimationRepeat(Animation animation) 
				{       } 
			 });
			
		     	adContainer.bringToFront();
		     	
				adContainer.startAnimation(slide);
			
		} else {
			// When show is false, the container slides up by mainHeight - adTopPosition and ends
			// two dp above adTopPosition.
			TranslateAnimation slide = new TranslateAnimation(0, 0, 0, -(mainHeight - this.adTopPosition));
	 		
			slide.setDuration(duration);
	 		
	 		slide.setAnimationListener(new Animation.AnimationListener() 
			{
				
				@Override
				public void onAnimationStart(Animation animation) 
				{
					if ( !show ) {
						
						// The overlay is added first. The new game button, the ad container and
						// the banner are then brought to front in that order so they draw above
						// it.
						if( adScrollView != null )
						mainLayout.addView( adScrollView );
						
						newGameButton.bringToFront();
			     		adContainer.bringToFront();
			     		bannerAd.bringToFront();
					} else {
			     		mainLayout.removeView( adScrollView );
					}
					
				} 
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					TranslateAnimation slide = new TranslateAnimation(0,  0, 0, 0);
	
					slide.setDuration(0);
					
					adContainer.startAnimation(slide);
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainWidth, adHeight);
					params.leftMargin = mainWidth - AD_SIZE;
					int borders = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
							appContext.getResources().getDisplayMetrics());
					params.topMargin = adTopPosition - borders - borders;
					
					adContainer.setLayoutParams(params);
					
					adAtBottom = true;
					
				} 
				@Override
				public void onAnimationRepeat(Animation animation) 
				{       } 
			 });
			
		     	adContainer.bringToFront();
		     	
				adContainer.startAnimation(slide);
		}
		
	}
	
	public void trackAdShown() {

		AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.AD_TRACKING, AnalyticsEvents.Placement.BANNER, AnalyticsEvents.AdProvider.NEW_GAME_BANNER,
                 null, null, AnalyticsEvents.Action.VIEW, 1L);
		
	    // The second tracker hit is sent only when analyticsTracker exists.
	    if (MainActivity.this.analyticsTracker != null) {
		    	  send(MainActivity.this.analyticsTracker
		                      ,buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),"ad_event"),"call"),"Native_Shown")));
	    }
		
	}

	/*
	 * Main game screen. Besides the game and Google API callbacks, it receives native ad load results
	 * and lays the ad out in adContainer. The ad is either a 320x66dp banner or, when isRatingShown, a
	 * 320x320dp block, with adPanel placed beneath it.
	 */
    public Point origin;

    @Override
    public void onNativeLoad(NativeAd nativeAd) {

        Log.d("Native", "Legacy Loaded");
        if (analyticsTracker != null) {
            send(analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "ad_event"), "loaded"), "native_loaded")));
        }

        // With ads disabled the loaded ad is dropped, but the load event above has already been
        // sent.
        if (!adDisabled) {
            setMoPubNativeEventListener(nativeAd, new NativeAd.MoPubNativeEventListener() {
                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                    // Clears the container background on click, then records the click with a
                    // value of 1.
                    adContainer.setBackgroundColor(Color.TRANSPARENT);
                    AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.AD_TRACKING,
                            AnalyticsEvents.Placement.BANNER,
                            AnalyticsEvents.AdProvider.NEW_GAME_BANNER,
                            null,
                            null,
                            AnalyticsEvents.Action.CLICK, 1L);

                }
            });

            // viewBinder is rebuilt only when isRatingShown is false; otherwise the binder from an
            // earlier load is passed on unchanged.
            if (!isRatingShown) {
                viewBinder = viewBinderBuild(viewBinderPrivacyInformationIconImageId(viewBinderCallToActionId(viewBinderIconImageId(viewBinderTitleId(newViewBinderBuilder(com.pelrorex.spiderSolitaireGooglePlay.R.layout.native_ad_layout), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title)
                        , com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image)
                        , com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta)
                        , com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image));
            }

            View adView = safedkAdapterHelperGetAdView(adapterHelper, adContainer, null, nativeAd, viewBinder);

            renderLoadedNativeAd(adView);
        }

    }

    public void renderLoadedNativeAd(View view) {
        RelativeLayout.LayoutParams mainLayParams;
        if (!isRatingShown) {
            // The banner is 320x66 dp; when isRatingShown it is a 320x320 dp square. The int cast
            // truncates applyDimension results, e.g. 73dp at density 1.5 gives 109 px.
            mainLayParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            ), (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66,
                    this.getResources().getDisplayMetrics()
            ));

        } else {
            mainLayParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            ), (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            ));
        }

        if (!isRatingShown) {
            // Any exception here is swallowed and skips populateLoadedNativeAd. That includes a
            // ClassCastException when the ad view or its first child is not a ViewGroup. The ad is
            // then not shown and adAvailable keeps its old value.
            try {
                // Only the children of the first child of the ad view are laid out.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                    if (i > 0) {
                        break;
                    }
                    View childVw = ((ViewGroup) view).getChildAt(i);

                    // Casting childVw assumes the ad layout wraps its views in one container. If
                    // that container has no children, the outer loop stops and the ad view gets
                    // only mainLayParams.
                    int childNum = ((ViewGroup) childVw).getChildCount();

                    if (childNum > 0) {

                        for (int j = 0; j < childNum; j++) {
                            View view2 = ((ViewGroup) childVw).getChildAt(j);

                            RelativeLayout.LayoutParams params;
                            // Each case builds fresh RelativeLayout.LayoutParams, replacing every
                            // size, margin and rule the view had from the inflated layout. Views
                            // with other ids keep theirs.
                            switch (view2.getId()) {

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image:
                                    Log.d("Native ID", "native_icon_image");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            8,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );

                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title:
                                    Log.d("Native ID", "native_title");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            227,
                                            this.getResources().getDisplayMetrics()
                                    ), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    // 73dp is the icon's left margin 10 plus its width 50 plus a
                                    // 13dp gap, so the title starts to the right of the icon.
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            73,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta:
                                    Log.d("Native ID", "native_cta");

                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    // Pinned to the bottom-right of its parent, so the call to
                                    // action sits in the corner at both the 66dp and 320dp
                                    // heights.
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_sponsored_badge:
                                    Log.d("Native ID", "native_sponsored_badge");
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image:
                                    Log.d("Native ID", "native_ad_daa_icon_image");
                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    // A 300dp left margin plus a 20dp width puts this icon flush
                                    // with the right edge of the 320dp ad.
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    view2.setLayoutParams(params);
                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_main_image:
                                    Log.d("Native ID", "native_main_image");
                                    // INVISIBLE rather than GONE: these views keep their inflated
                                    // size in the layout but are not drawn in the 66dp banner.
                                    view2.setVisibility(View.INVISIBLE);
                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_text:
                                    Log.d("Native ID", "native_text");
                                    view2.setVisibility(View.INVISIBLE);
                                    break;
                                default:
                                    break;
                            }

                        }

                    } else {
                        break;
                    }
                }

                view.setLayoutParams(mainLayParams);

                populateLoadedNativeAd(view);
            } catch (Exception e) {

            }
        } else {

            try {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                    if (i > 0) {
                        break;
                    }
                    View childVw = ((ViewGroup) view).getChildAt(i);

                    int childNum = ((ViewGroup) childVw).getChildCount();

                    if (childNum > 0) {

                        for (int j = 0; j < childNum; j++) {
                            View view2 = ((ViewGroup) childVw).getChildAt(j);

                            RelativeLayout.LayoutParams params;
                            switch (view2.getId()) {

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image:
                                    Log.d("Native ID", "native_icon_image");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            262,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );

                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title:
                                    Log.d("Native ID", "native_title");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            227,
                                            this.getResources().getDisplayMetrics()
                                    ), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            262,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            73,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    // Shift the title depending on how many lines its text is likely to take
                                    if (view2 instanceof TextView) {
                                        TextView textView = (TextView) view2;
                                        // The title is fixed at 227dp wide, so character count
                                        // stands in for wrapped lines. At 45 or more it moves up
                                        // 8dp to 254, at 28 or fewer it moves down 10dp to 272,
                                        // and from 29 to 44 it keeps 262.
                                        if (textView.getText().length() >= 45) {
                                            Log.d("Native Title", "Line Count 3 " + textView.getText());
                                            params.topMargin = (int) TypedValue.applyDimension(
                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                    254,
                                                    this.getResources().getDisplayMetrics()
                                            );
                                        } else if (textView.getText().length() <= 28) {
                                            Log.d("Native Title", "Line Count 1 " + textView.getText());
                                            params.topMargin = (int) TypedValue.applyDimension(
                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                    272,
                                                    this.getResources().getDisplayMetrics()
                                            );
                                        } else {
                                            Log.d("Native Title", "Line Count 2 " + textView.getText());
                                        }

                                    }

                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta:
                                    Log.d("Native ID", "native_cta");

                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_sponsored_badge:
                                    Log.d("Native ID", "native_sponsored_badge");
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image:
                                    Log.d("Native ID", "native_ad_daa_icon_image");
                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    view2.setLayoutParams(params);
                                    break;

                                // The square layout stacks vertically: image from 22 to 179dp,
                                // text from 180 to 260dp, icon and title from 262dp. The 50dp icon
                                // ends at 312dp, inside the 320dp square.
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_main_image:
                                    Log.d("Native ID", "native_main_image");
                                    view2.setVisibility(View.VISIBLE);

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            157,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            22,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );

                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_text:
                                    Log.d("Native ID", "native_text");
                                    view2.setVisibility(View.VISIBLE);

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            80,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            180,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    view2.setLayoutParams(params);

                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        break;
                    }
                }

                view.setLayoutParams(mainLayParams);

                populateLoadedNativeAd(view);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Reports whether a 320dp ad width plus a row of rowHeightPixels, scaled as dp, fits within
     * 90% of the screen height less that row. Only fitsAd decides the result.
     */
    private boolean fitsAdSize(int rowHeightPixels) {
        boolean fitsAd = false;
        int rowHeightDPI = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                rowHeightPixels,
                this.getResources().getDisplayMetrics()
        );
        int paddingDPI = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                320,
                this.getResources().getDisplayMetrics()
        );

        Log.d("FB_AD_REQ", String.valueOf("320") + "," + String.valueOf(rowHeightPixels));
        Log.d("FB_AD_REQ_DP", String.valueOf(paddingDPI) + "," + String.valueOf(rowHeightDPI));

        String topAdHw = new String();
        Boolean fitsUnifiedAd = false;
        Boolean useFixedRowHeight = false;
        Boolean verifiedHW = false;

        DisplayMetrics screenMetrics;

        int adWidth = 0;

        {

            screenMetrics = this.getResources().getDisplayMetrics();
            int topMost = 0;
            int bottomMost = 0;
            int rightMost = 0;
            int leftMost = 0;

            int widthPixels = screenMetrics.widthPixels;
            int heightPixels = screenMetrics.heightPixels;

            int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            final DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Converts to dp with the horizontal physical dpi (xdpi), not the density bucket. The
            // figure equals true dp only where xdpi equals densityDpi.
            float dpHeight = heightPixels / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT);
            float dpWidth = widthPixels / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT);

            leftMost = Math.round(dpWidth);
            rightMost = Math.round(dpWidth);
            topMost = Math.round(dpHeight);
            bottomMost = Math.round(dpHeight);

            adWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            );
            int padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    rowHeightPixels,
                    this.getResources().getDisplayMetrics()
            );

            int paddingHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    132,
                    this.getResources().getDisplayMetrics()
            );
            // Usable height is 90% of the screen height in dp, converted back to pixels
            topMost = bottomMost - bottomMost / 10;
            topMost = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    topMost,
                    this.getResources().getDisplayMetrics()
            );

            // Here rowHeightPixels is subtracted as a raw pixel count, while padding above scales
            // the same value as dp.
            topMost = topMost - rowHeightPixels;

            Log.d("Native", "Max size: " + topMost);
            Log.d("Native", "Req size: " + (padding + adWidth));
            // Example: density 3, xdpi 480, 1920 px tall, rowHeightPixels 66. dpHeight is 640, and
            // 640 - 64 = 576 dp, or 1728 px, minus 66 gives 1662. Required is 198 + 960 = 1158, so
            // it fits.
            if (padding + adWidth <= topMost) {
                fitsAd = true;
            }

        }

        return fitsAd;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {

        // A failed load is only logged and tracked; adAvailable is left unchanged and no retry is
        // made here.
        Log.d("Native", "Fail: " + errorCodeToString(errorCode));
        AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.BANNER,
                AnalyticsEvents.AdProvider.NEW_GAME_BANNER,
                null,
                null,
                AnalyticsEvents.Action.FAIL, 1L);

    }

    public void populateLoadedNativeAd(View adView) {
        // Set before any layout work, so it becomes true even when adView is null.
        adAvailable = true;

        if (adContainer != null) {
            // Clearing first keeps repeated loads from stacking old ad views and panels in the
            // container; both are added back below.
            adContainer.removeAllViews();
        }

        RelativeLayout mainLayout = (RelativeLayout) findViewById(com.pelrorex.spiderSolitaireGooglePlay.R.id.mainlayout);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // display ends up as the shorter screen side; the if/else gives the same value as
        // Math.min.
        int display = Math.min(width, height);
        if (width > height) {
            display = height;
        } else {
            display = width;
        }

        buildMenuPanel();

        int paddingSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1,
                this.getResources().getDisplayMetrics()
        );

        int rowHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                66,
                this.getResources().getDisplayMetrics()
        );

        int adWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                320,
                this.getResources().getDisplayMetrics()
        );

        int adMargin;
        if (isRatingShown) {
            adMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            );

        } else {
            adMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66,
                    this.getResources().getDisplayMetrics()
            );
        }

        // The panel height is read before menuPanelLayoutParams is applied below, so it is
        // whatever height the panel had at this point. After one pass it is 4 rows of 66dp plus 3
        // gaps of 1dp. At density 3 that is 4*198 + 3*3 = 801 px.
        int mainContHeight = adMargin + paddingSize + ((RelativeLayout.LayoutParams) adPanel.getLayoutParams()).height;
        adHeight = mainContHeight;

        RelativeLayout.LayoutParams mainLayParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

        // Worked example: density 3, a 1080x1920 portrait screen, the banner (adMargin 198,
        // paddingSize 3) and a panel of 801. Then mainContHeight = 198 + 3 + 801 = 1002 and
        // display = 1080, so adTopPosition = 1920 - 1002 - 108 - 1 + 3 = 812. The display / 10
        // term leaves a gap of a tenth of the shorter screen side under the container.
        adTopPosition = height;
        adTopPosition = adTopPosition - mainContHeight;
        adTopPosition = adTopPosition - display / 10;
        adTopPosition = adTopPosition - 1;
        adTopPosition += paddingSize;

        // Start just below the bottom edge of the screen
        int startAt = height + 1;
        // Right-aligns the 320dp container: 1080 - 960 = 120 px at density 3. On a screen narrower
        // than 320dp this is negative and the container extends past the left edge.
        int leftSide = width - adWidth;
        mainLayParams.topMargin = startAt;
        mainLayParams.leftMargin = leftSide;
        adContainer.setLayoutParams(mainLayParams);

        RelativeLayout.LayoutParams buttonsPanelLayoutParams = new RelativeLayout.LayoutParams(adWidth, adMargin);
        RelativeLayout.LayoutParams menuPanelLayoutParams = new RelativeLayout.LayoutParams(adWidth, (rowHeight * 4) + (paddingSize * 3));

        // Inside the container the panel starts one padding below the ad area.
        menuPanelLayoutParams.topMargin = adMargin + paddingSize;
        adPanel.setLayoutParams(menuPanelLayoutParams);

        if (adView != null) {
            adContainer.addView(adView);
        }

        if (adPanel != null) {
            adContainer.addView(adPanel);
        }

        if (adAtBottom) {

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(adWidth, adHeight);
            // Moves the container from its start below the screen up to two paddings above
            // adTopPosition, 812 - 3 - 3 = 806 in the example above. Without adAtBottom the
            // container stays below the screen edge and trackAdShown() is not called.
            layoutParams2.topMargin = adTopPosition - paddingSize - paddingSize;
            layoutParams2.leftMargin = leftSide;
            adContainer.setLayoutParams(layoutParams2);
            trackAdShown();
        }

    }

	/*
	 * Main game activity; it also receives Google API client, card animation, card touch and native ad
	 * callbacks.
	 */
	private View currentView;

	/**
	 * Shows the settings popup over a dimmed backdrop, with card size, stats, share, legal links
	 * and version info.
	 */
	public void showSettingsMenu() {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The menu view is inflated only once and reused on every later opening; the click
		// listeners below are attached again each time it is shown.
		if (currentView == null) {
			currentView = inflater.inflate(R.layout.settingsmenu, null);
		}
		// Reopening while the menu is already on screen does nothing, so a second popup and
		// backdrop are never stacked on top of the first.
		if (currentView != null && currentView.isShown() == false) {
			final RelativeLayout mainLayout = (RelativeLayout) this
					.findViewById(R.id.mainlayout);
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			// Dimmed backdrop shown behind the popup while it is open
			View backgroundView = new View(appContext);
			final LinearLayout backgroundLayout = new LinearLayout(appContext);
			backgroundLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			float alpha = (float) 0.6;
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Negative margins push the frame's border past the left and top edges, and the width
			// is doubled (2160 px on a 1080 px wide screen), so only the dimmed interior covers
			// the board.
			viewParams.leftMargin = -50;
			viewParams.topMargin = -50;
			viewParams.width = width * 2;
			backgroundView.setLayoutParams(viewParams);
			backgroundView.setBackground(this.getResources().getDrawable(
					android.R.drawable.dialog_holo_dark_frame));
			backgroundView.setAlpha(alpha);
			if (backgroundView != null) {
				backgroundLayout.addView(backgroundView);
				if (backgroundLayout != null) {
					mainLayout.addView(backgroundLayout);
				}
			} else {
				mainLayout.addView(backgroundLayout);
			}
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			int dpWidth = Math.round(width
					/ (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
			int popupWidth;
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Devices without a phone radio get a narrower popup in landscape: on a 1920x1080
			// screen that is 1152 px instead of 1728 px. Phones always use 90% of the width.
			if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				popupWidth = (int) (width * .9);
				if (width > height) {
					popupWidth = (int) (width * .6);
				}
			} else {
				popupWidth = (int) (width * .9);
			}

			final PopupWindow popup = new PopupWindow(currentView, popupWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			// On older platform versions a PopupWindow only closes on outside touches when it has
			// a background drawable.
			popup.setBackgroundDrawable(appContext.getResources().getDrawable(
					R.drawable.custom_menu_box));
			// Every way of closing the menu (back, stats, an outside touch) goes through here, so
			// the backdrop is removed together with the popup.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mainLayout.removeView(backgroundLayout);
				}
			});
                        
                        final TextView statsLabel = currentView.findViewById(R.id.txtStats);
                        final TextView shareLabel = currentView.findViewById(R.id.shareLbl);
                        final TextView privacyLabel = currentView.findViewById(R.id.privacyLbl);
                        final TextView termsLabel = currentView.findViewById(R.id.termsLbl);
                        final TextView backLabel = currentView.findViewById(R.id.backLbl);

                        final TextView versionLabel = currentView.findViewById(R.id.versionLbl);
                        final ImageView bigCardImage = currentView.findViewById(R.id.bigCardImg);
                        final ImageView smallCardImage = currentView.findViewById(R.id.smallCardImg);
                        // The key defaults to true, so large cards are assumed until a choice is
                        // stored. The highlighted image marks the active size.
                        if(prefs.getBoolean("largeCards", true)){
                            smallCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7c));
                            bigCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7bighighlighted));
                        }else{
                            smallCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7highlighted));
                            bigCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7));
                        }
                      
			bigCardImage.setClickable(true);
			bigCardImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View inView) {
                            // Stores the choice under the same key that is read when the menu is
                            // built, so the next opening shows the right highlight.
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("largeCards", true);
                            edit.commit();
                            edit.apply();
                            smallCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7c));
                            bigCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7bighighlighted));
                            sendLargeCardsEvent(true);
                            refreshCardImages();
                            inView.setBackground(MainActivity.this.getResources().getDrawable(android.R.drawable.dialog_holo_dark_frame));
                            inView.setAlpha((float)0.6);
				}
			});
                        
			smallCardImage.setClickable(true);
			smallCardImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putBoolean("largeCards", false);
                            edit.commit();
                            edit.apply();
                            smallCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7highlighted));
                            bigCardImage.setImageDrawable(getResources().getDrawable(R.drawable.s7));
                            sendLargeCardsEvent(false);
                            refreshCardImages();
                            view.setBackground(MainActivity.this.getResources().getDrawable(android.R.drawable.dialog_holo_dark_frame));
                            view.setAlpha((float)0.6);
				}
			});
                      
                        statsLabel.setClickable(true);
			statsLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					reopenSettingsMenu = true;
					popup.dismiss();
					hideStatistics();
                                        showStatistics();
				}
			});
			
			backLabel.setClickable(true);
			backLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popup.dismiss();
				}
			});
                        
                        privacyLabel.setClickable(true);
			privacyLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse("https://m.vendor.example/privacy/policy"));
					startActivity(i);
				}
			});
			termsLabel.setClickable(true);
			termsLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("https://m.vendor.example/legal/terms-of-service"));
					startActivity(i);
				}
			});
            shareLabel.setClickable(true);
            shareLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Solitaire));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay");
                    startActivity(Intent.createChooser(sendIntent, "Share..."));
                }
            });

			// The data-request row is only wired up and shown when GdprManager is enabled.
			// Otherwise it keeps the visibility set in the layout.
			if (GdprManager.getInstance().isEnabled()) {
				final TextView requestDataLabel = currentView.findViewById(R.id.request_data);
				requestDataLabel.setClickable(true);
				requestDataLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						reopenSettingsMenu = true;
						popup.dismiss();
						// Reopens this menu once the data request flow is done
						GdprManager.getInstance().requestConsent(
							new Runnable() {
								@Override
								public void run() {
									showSettingsMenu();
								}
							}
						);
					}
				});
				requestDataLabel.setVisibility(View.VISIBLE);
			}
			// Locale.US keeps the digits in the version line in ASCII whatever the device locale
			// is.
			versionLabel.setText(String.format(Locale.US, "%s zid: %d", "3.2.1.0",
					AuthSession.getInstance().getZid()));
			// bottomBarImage must already be attached to a window, because the popup takes its
			// window token from this anchor.
			popup.showAtLocation(bottomBarImage, Gravity.CENTER_HORIZONTAL, 0, 0);
			// Keeps a reference to the popup that is now showing.
			settingsPopup = popup;

		}
	}

	/*
	 * Game activity. It receives Play Games connection callbacks, card animation and touch events, and
	 * native ad network results.
	 */
	private Button backButton;
	
	private ScrollView scrollOverlay;

    public Point dropOrigin;
    
    /**
     * This builds the statistics overlay in code each time it is called: a dimming layer, a panel
     * sized from the screen, a grid of labels and values read from prefs, and four buttons.
     * mainlayout must be a RelativeLayout, since all placement goes through
     * RelativeLayout.LayoutParams margins.
     */
    public void showStatistics() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.d("DEVELOPER", "TJO Stats SettingsMenu width = " + String.valueOf(width)+" Height = "+String.valueOf(height));

        int menuSize = (int) (width / 100 *90);
        // Shorter screen side, used to size the overlay.
        int shortSide;
        
        double settingsMenuWidth = menuSize;
        double settingsMenuHeight = menuSize;
        // The panel keeps a fixed shape in either orientation. Landscape 1920x1080: height
        // 0.95*1080 = 1026, width 0.89*1026 = 913.14. Portrait 1080x1920: width 1026, height
        // 1.12*1026 = 1149.12. Both are truncated to whole pixels below.
        if(width>height) {
        	settingsMenuWidth = 0.89*(0.95*height);
        	settingsMenuHeight = 0.95*height;
            shortSide = height;
        }
        else {     	
        	settingsMenuWidth = 0.95*width;
        	settingsMenuHeight =  1.12 * (0.95*width);
            shortSide = width;
        }
        // Layout for the Menu.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // This is replaced on each call, so the field holds only the newest panel.
        statisticsLayout = new RelativeLayout(this);
        // The cast applies to the difference before the halving, so the division is on ints:
        // (int)(1920 - 913.14) = 1006, then 1006/2 = 503 becomes the left margin.
        int settingsMenuX = (int) (width - settingsMenuWidth)/2;
        int settingsMenuY = (int) (height - settingsMenuHeight)/2;
        layoutparams.leftMargin = settingsMenuX;
        layoutparams.topMargin = settingsMenuY;
        layoutparams.width = (int) (settingsMenuWidth);
        layoutparams.height = (int) (settingsMenuHeight);
        
        statisticsLayout.setBackgroundResource(R.drawable.settingsbackground);	
        statisticsLayout.setLayoutParams(layoutparams);
        
        scrollOverlay = new ScrollView(this);
		// The overlay spans the full width but stops short of the bottom by a tenth of the shorter
		// side, less 2 pixels. With a height of 1920 and a short side of 1080: 1920 - 108 + 2 =
		// 1814. Touches in the uncovered strip do not close the statistics.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (height-(shortSide/10) +2));
		// Alpha 75 of 255 gives a tint of about 29% opacity over the game.
		scrollOverlay.setBackgroundColor(Color.argb(75, 1, 2, 3));
		scrollOverlay.setLayoutParams(lp);
		
		scrollOverlay.setLayoutParams(lp);
		// The add order sets both drawing order and touch order: the dimming overlay goes at the
		// bottom, then the touch-absorbing button, then the panel on top. Reordering these would
		// let taps on the panel fall through to the overlay and dismiss it.
		if(scrollOverlay != null) mainLayout.addView(scrollOverlay);
		backButton = new Button(this);
		// The invisible button reuses the same LayoutParams object as the panel, so it always
		// covers exactly the panel's rectangle. A Button is clickable by default, so taps on empty
		// parts of the panel land here and never reach the dimming overlay that would close the
		// statistics.
		backButton.setLayoutParams(layoutparams);		
		if(backButton != null) mainLayout.addView(backButton);
        if(statisticsLayout != null) mainLayout.addView(statisticsLayout);
        
		// Any touch that reaches the dimming overlay closes the statistics. Returning true
		// consumes the event, so views below never receive it.
		scrollOverlay.setOnTouchListener(new OnTouchListener()
		{
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				Log.d("Back", "Touch");
				hideStatistics();
				return true;
			}
		});
        
        // Header TextView
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);        
		// Suit TextView
        RelativeLayout.LayoutParams suitHeader1Layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams suitHeader2Layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams suitHeader3Layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Layout for the statistic labels.
        RelativeLayout.LayoutParams name1LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name2LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name3LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name4LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name5LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name6LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name7LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name8LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name9LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name10LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name11LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name12LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name13LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name14LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name15LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name16LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name17LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name18LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name19LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name20LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name21LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name22LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name23LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams name24LabelLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams leader = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams achieve = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams done = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams resetLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
        TextView statsHeader = new TextView(this);
        TextView statsHeader1 = new TextView(this);
        TextView statsHeader2 = new TextView(this);
        TextView statsHeader3 = new TextView(this);
        
        TextView name1 = new TextView(this);
        TextView name2 = new TextView(this);
        TextView name3 = new TextView(this);
        TextView name4 = new TextView(this);
        TextView name5 = new TextView(this);
        TextView name6 = new TextView(this);
        TextView name7 = new TextView(this);
        TextView name8 = new TextView(this);
        TextView name9 = new TextView(this);
        TextView name10 = new TextView(this);
        TextView name11 = new TextView(this);
        TextView name12 = new TextView(this);
        TextView name13 = new TextView(this);
        TextView name14 = new TextView(this);
        TextView name15 = new TextView(this);
        TextView name16 = new TextView(this);
        TextView name17 = new TextView(this);
        TextView name18 = new TextView(this);
        TextView name19 = new TextView(this);
        TextView name20 = new TextView(this);
        TextView name21 = new TextView(this);
        TextView name22 = new TextView(this);
        TextView name23 = new TextView(this);
        TextView name24 = new TextView(this);

        Button leaderboard = new Button(this);
        Button achievement = new Button(this);
        Button reset = new Button(this);
        Button done2 = new Button(this);
        
        // All sizes are fractions of the panel. The label column starts at 2.5% and is 32% wide.
        // The value columns start at 36.5%, 57.5% and 78.5% and are each 19% wide, so the last one
        // ends at 97.5% and mirrors the left padding. Each row is 7.5% of the panel height.
        double step = 0.16;
        double step2 = 0.075;
        double width2 = 0.32;
        double widthName = 0.19;
        double widthName2 = 0.19;
        double widthName3 = 0.19;
        double paddingX = 0.025;
        double nameLabelLeft1 = 0.365;
        double nameLabelLeft2 = 0.575;
        double nameLabelLeft3 = 0.785;
        
        // Title row: 2% from the top and 10% of the panel height tall.
        headerLayout.topMargin = (int) (0.02*settingsMenuHeight);
        headerLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        headerLayout.height = (int)(0.1*settingsMenuHeight);
        headerLayout.width = (int)(settingsMenuWidth);

        // The suit headers sit at the panel top and are 2*step2 = 15% tall, ending just above the
        // first data row at 16%.
        suitHeader1Layout.topMargin = 0;
        suitHeader1Layout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        suitHeader1Layout.height = (int)(2*step2*settingsMenuHeight);
        suitHeader1Layout.width = (int)(widthName*settingsMenuWidth);

        suitHeader2Layout.topMargin = 0;
        suitHeader2Layout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        suitHeader2Layout.height = (int)(2*step2*settingsMenuHeight);
        suitHeader2Layout.width = (int)(widthName2*settingsMenuWidth);

        suitHeader3Layout.topMargin = 0;
        suitHeader3Layout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        suitHeader3Layout.height = (int)(2*step2*settingsMenuHeight);
        suitHeader3Layout.width = (int)(widthName3*settingsMenuWidth);

        // Only the first row uses step. Rows two to six hard-code 0.26 to 0.66, ten percent apart,
        // so changing step alone moves row one out of line with the rest.
        name1LabelLayout.topMargin = (int) (step*settingsMenuHeight);
        name1LabelLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        name1LabelLayout.height = (int)(step2*settingsMenuHeight);
        name1LabelLayout.width = (int)(width2*settingsMenuWidth);

        name2LabelLayout.topMargin = (int) (0.26*settingsMenuHeight);
        name2LabelLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        name2LabelLayout.height = (int)(step2*settingsMenuHeight);
        name2LabelLayout.width = (int)(width2*settingsMenuWidth);

        name3LabelLayout.topMargin = (int) (0.36*settingsMenuHeight);
        name3LabelLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        name3LabelLayout.height = (int)(step2*settingsMenuHeight);
        name3LabelLayout.width = (int)(width2*settingsMenuWidth);

        name4LabelLayout.topMargin = (int) (0.46*settingsMenuHeight);
        name4LabelLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        name4LabelLayout.height = (int)(step2*settingsMenuHeight);
        name4LabelLayout.width = (int)(width2*settingsMenuWidth);

        name5LabelLayout.topMargin = (int) (0.56*settingsMenuHeight);
        name5LabelLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        name5LabelLayout.height = (int)(step2*settingsMenuHeight);
        name5LabelLayout.width = (int)(width2*settingsMenuWidth);

        name6LabelLayout.topMargin = (int) (0.66*settingsMenuHeight);
        name6LabelLayout.leftMargin = (int) (paddingX*settingsMenuWidth);
        name6LabelLayout.height = (int)(step2*settingsMenuHeight);
        name6LabelLayout.width = (int)(width2*settingsMenuWidth);

        name7LabelLayout.topMargin = (int) (step*settingsMenuHeight);
        name7LabelLayout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        name7LabelLayout.height = (int)(step2*settingsMenuHeight);
        name7LabelLayout.width = (int)(widthName*settingsMenuWidth);

        name8LabelLayout.topMargin = (int) (0.26*settingsMenuHeight);
        name8LabelLayout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        name8LabelLayout.height = (int)(step2*settingsMenuHeight);
        name8LabelLayout.width = (int)(widthName*settingsMenuWidth);

        name9LabelLayout.topMargin = (int) (0.36*settingsMenuHeight);
        name9LabelLayout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        name9LabelLayout.height = (int)(step2*settingsMenuHeight);
        name9LabelLayout.width = (int)(widthName*settingsMenuWidth);

        name10LabelLayout.topMargin = (int) (0.46*settingsMenuHeight);
        name10LabelLayout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        name10LabelLayout.height = (int)(step2*settingsMenuHeight);
        name10LabelLayout.width = (int)(widthName*settingsMenuWidth);

        name11LabelLayout.topMargin = (int) (0.56*settingsMenuHeight);
        name11LabelLayout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        name11LabelLayout.height = (int)(step2*settingsMenuHeight);
        name11LabelLayout.width = (int)(widthName*settingsMenuWidth);

        name12LabelLayout.topMargin = (int) (0.66*settingsMenuHeight);
        name12LabelLayout.leftMargin = (int) (nameLabelLeft1*settingsMenuWidth);
        name12LabelLayout.height = (int)(step2*settingsMenuHeight);
        name12LabelLayout.width = (int)(widthName*settingsMenuWidth); // first column
        
        name13LabelLayout.topMargin = (int) (step*settingsMenuHeight);
        name13LabelLayout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        name13LabelLayout.height = (int)(step2*settingsMenuHeight);
        name13LabelLayout.width = (int)(widthName2*settingsMenuWidth);

        name14LabelLayout.topMargin = (int) (0.26*settingsMenuHeight);
        name14LabelLayout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        name14LabelLayout.height = (int)(step2*settingsMenuHeight);
        name14LabelLayout.width = (int)(widthName2*settingsMenuWidth);

        name15LabelLayout.topMargin = (int) (0.36*settingsMenuHeight);
        name15LabelLayout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        name15LabelLayout.height = (int)(step2*settingsMenuHeight);
        name15LabelLayout.width = (int)(widthName2*settingsMenuWidth);

        name16LabelLayout.topMargin = (int) (0.46*settingsMenuHeight);
        name16LabelLayout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        name16LabelLayout.height = (int)(step2*settingsMenuHeight);
        name16LabelLayout.width = (int)(widthName2*settingsMenuWidth);

        name17LabelLayout.topMargin = (int) (0.56*settingsMenuHeight);
        name17LabelLayout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        name17LabelLayout.height = (int)(step2*settingsMenuHeight);
        name17LabelLayout.width = (int)(widthName2*settingsMenuWidth);

        name18LabelLayout.topMargin = (int) (0.66*settingsMenuHeight);
        name18LabelLayout.leftMargin = (int) (nameLabelLeft2*settingsMenuWidth);
        name18LabelLayout.height = (int)(step2*settingsMenuHeight);
        name18LabelLayout.width = (int)(widthName2*settingsMenuWidth); // second column
        
        name19LabelLayout.topMargin = (int) (step*settingsMenuHeight);
        name19LabelLayout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        name19LabelLayout.height = (int)(step2*settingsMenuHeight);
        name19LabelLayout.width = (int)(widthName3*settingsMenuWidth);

        name20LabelLayout.topMargin = (int) (0.26*settingsMenuHeight);
        name20LabelLayout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        name20LabelLayout.height = (int)(step2*settingsMenuHeight);
        name20LabelLayout.width = (int)(widthName3*settingsMenuWidth);

        name21LabelLayout.topMargin = (int) (0.36*settingsMenuHeight);
        name21LabelLayout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        name21LabelLayout.height = (int)(step2*settingsMenuHeight);
        name21LabelLayout.width = (int)(widthName3*settingsMenuWidth);

        name22LabelLayout.topMargin = (int) (0.46*settingsMenuHeight);
        name22LabelLayout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        name22LabelLayout.height = (int)(step2*settingsMenuHeight);
        name22LabelLayout.width = (int)(widthName3*settingsMenuWidth);

        name23LabelLayout.topMargin = (int) (0.56*settingsMenuHeight);
        name23LabelLayout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        name23LabelLayout.height = (int)(step2*settingsMenuHeight);
        name23LabelLayout.width = (int)(widthName3*settingsMenuWidth);

        name24LabelLayout.topMargin = (int) (0.66*settingsMenuHeight);
        name24LabelLayout.leftMargin = (int) (nameLabelLeft3*settingsMenuWidth);
        name24LabelLayout.height = (int)(step2*settingsMenuHeight);
        name24LabelLayout.width = (int)(widthName3*settingsMenuWidth); // third column

        // Leaderboard, achievement, done and reset buttons
        leader.topMargin = (int) (0.775*settingsMenuHeight);
        leader.leftMargin = 0;
        leader.height = (int) (settingsMenuHeight*0.1);
        leader.width = (int) (settingsMenuWidth*0.5);

        achieve.topMargin = (int) (0.775*settingsMenuHeight);
        achieve.leftMargin = (int) (settingsMenuWidth*0.5);
        achieve.height = (int) (settingsMenuHeight*0.1);
        achieve.width = (int) (settingsMenuWidth*0.5);

        done.topMargin = (int) (0.875*settingsMenuHeight);
        done.leftMargin = (int) (settingsMenuWidth*0.5);
        done.height = (int) (settingsMenuHeight*0.1);
        done.width = (int) (settingsMenuWidth*0.5);

        resetLayout.topMargin = (int) (0.875*settingsMenuHeight);
        resetLayout.leftMargin = 0;
        resetLayout.height = (int) (settingsMenuHeight*0.1);
        resetLayout.width = (int) (settingsMenuWidth*0.5);

		// Title
        statsHeader.setLayoutParams(headerLayout);
        statsHeader.setText(R.string.Statistics);
        statsHeader.setTextColor(Color.WHITE);
        // The starting size is 60% of the header height. fitTextToWidth receives the text and the
        // cell's LayoutParams, so those params must already hold their final width and height. Its
        // result becomes the pixel size.
        statsHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(statsHeader.getText().toString(),(float)(0.6*headerLayout.height),headerLayout));
        statsHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (statsHeader != null) statisticsLayout.addView(statsHeader);
        // One suit
        statsHeader1.setLayoutParams(suitHeader1Layout);
        statsHeader1.setText("\u2664");
        statsHeader1.setTextColor(Color.WHITE);
        // height/2 is integer division and happens before the 0.6 factor. With a panel 1026 high:
        // 2*0.075*1026 = 153.9, cast to 153, 153/2 = 76, times 0.6 gives 45.6 px. Halving leaves
        // room for the two-line four-suit header.
        statsHeader1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(suitHeader1Layout.height/2*0.6));
        statsHeader1.setGravity(Gravity.RIGHT | Gravity.CENTER);
        if (statsHeader1 != null) statisticsLayout.addView(statsHeader1);
        // Two suits
        statsHeader2.setLayoutParams(suitHeader2Layout);
        statsHeader2.setText("\u2664 \u2662");
        statsHeader2.setTextColor(Color.WHITE);
        statsHeader2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(suitHeader2Layout.height/2*0.6));
        statsHeader2.setGravity(Gravity.RIGHT | Gravity.CENTER);
        if (statsHeader2 != null) statisticsLayout.addView(statsHeader2);
        // Four suits
        statsHeader3.setLayoutParams(suitHeader3Layout);
        // The newline splits the four glyphs into two lines, which is why the suit header boxes
        // are two rows tall.
        statsHeader3.setText("\u2664 \u2662 \n \u2661 \u2667");
        statsHeader3.setTextColor(Color.WHITE);
        statsHeader3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(suitHeader3Layout.height/2*0.6));
        statsHeader3.setGravity(Gravity.RIGHT | Gravity.CENTER);
        if (statsHeader3 != null) statisticsLayout.addView(statsHeader3);
        
        // Games won
        name1.setLayoutParams(name1LabelLayout);
        name1.setText(R.string.Games_Won);
        name1.setTextColor(Color.WHITE);
        // Only this label is fixed at two lines.
        name1.setLines(2);
        name1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        name1.setTextSize(TypedValue.COMPLEX_UNIT_PX,fitTextToWidth(name1.getText().toString(),(float)(0.6*name1LabelLayout.height),name1LabelLayout));
        if (name1 != null) statisticsLayout.addView(name1);
        // Games Played
        name2.setLayoutParams(name2LabelLayout);
        name2.setText(R.string.Games_Played);
        name2.setTextColor(Color.WHITE);
        name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name2.getText().toString(),(float)(0.6*name1LabelLayout.height),name1LabelLayout));
        name2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name2 != null) statisticsLayout.addView(name2);
        // Best Score
        name3.setLayoutParams(name3LabelLayout);
        name3.setText(R.string.Best_Score);
        name3.setTextColor(Color.WHITE);
        name3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name3.getText().toString(),(float)(0.6*name3LabelLayout.height),name3LabelLayout));
        name3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name3 != null) statisticsLayout.addView(name3);
        // Least moves
        name4.setLayoutParams(name4LabelLayout);
        name4.setText(R.string.Least_Moves);
        name4.setTextColor(Color.WHITE);
        name4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name4.getText().toString(),(float)(0.6*name4LabelLayout.height),name4LabelLayout));
        name4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name4 != null) statisticsLayout.addView(name4);
        // Best time
        name5.setLayoutParams(name5LabelLayout);
        name5.setText(R.string.Best_Time);
        name5.setTextColor(Color.WHITE);
        name5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        name5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name5.getText().toString(),(float)(0.6*name5LabelLayout.height),name5LabelLayout));
        if (name5 != null) statisticsLayout.addView(name5);
        // Total time
        name6.setLayoutParams(name6LabelLayout);
        name6.setText(R.string.Total_Time);
        name6.setTextColor(Color.WHITE);
        name6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.6*name6LabelLayout.height));
        name6.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name6.getText().toString(),(float)(0.6*name6LabelLayout.height),name6LabelLayout));
        name6.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name6 != null) statisticsLayout.addView(name6);
        
        // Stored statistics
        int gameBestMove = prefs.getInt("gameBestMove", 0);//Least Move
        int gameBestTime = prefs.getInt("gameBestTime", 0);//Best Time
        int gameBestScore = prefs.getInt("gameBestScore", 0);//Best Score
        int gameWin1 = prefs.getInt("gameCount1", 0);
        int gameWin2 = prefs.getInt("gameCount2", 0);
        int gameWin4 = prefs.getInt("gameCount4", 0);
        int gameWin = prefs.getInt("gameWonCount", 0);
        
        int countWonSuit1=prefs.getInt("countWonSuit1",0);
        int countWonSuit2=prefs.getInt("countWonSuit2",0);
        int countWonSuit4=prefs.getInt("countWonSuit4",0);
        
        int totalTime = prefs.getInt("totalTime",0);
        int totalTime1 = prefs.getInt("totalTime1",0);
        int totalTime2 = prefs.getInt("totalTime2",0);
        int totalTime4 = prefs.getInt("totalTime4", 0);
        
        int gameBestMove1Suit = prefs.getInt("gameBestMove1Suit", 0);
        int gameBestTime1Suit = prefs.getInt("gameBestTime1Suit", 0);
        int gameBestScore1Suit = prefs.getInt("gameBestScore1Suit", 0);
        int gameBestMove2Suit = prefs.getInt("gameBestMove2Suit", 0);
        int gameBestTime2Suit = prefs.getInt("gameBestTime2Suit", 0);
        int gameBestScore2Suit = prefs.getInt("gameBestScore2Suit", 0);
        int gameBestMove4Suit = prefs.getInt("gameBestMove4Suit", 0);
        int gameBestTime4Suit = prefs.getInt("gameBestTime4Suit", 0);
        int gameBestScore4Suit = prefs.getInt("gameBestScore4Suit", 0);
        
        // Stored times are in seconds. Best times show as m:ss with unbounded minutes (125 gives
        // 2:05). Totals show as h:mm:ss (3725 gives 1:02:05). DecimalFormat("00") pads each part
        // to two digits.
        int _bestTimeMin = gameBestTime1Suit/60;
        int _bestTimeSec = gameBestTime1Suit%60;
        int _latestTime1Hr = totalTime1/3600;
        int _latestTime1Min = (totalTime1%3600)/60;
        int _latestTime1Sec = (totalTime1)%60;
        int _totalTime1 = totalTime1;
        
        int _bestTimeMin2 = gameBestTime2Suit/60;
        int _bestTimeSec2 = gameBestTime2Suit%60;
        int _latestTime2Hr = totalTime2/3600;
        int _latestTime2Min = (totalTime2%3600)/60;
        int _latestTime2Sec = (totalTime2)%60;
        int _totalTime2 = totalTime2;
        
        int _bestTimeMin4 = gameBestTime4Suit/60;
        int _bestTimeSec4 = gameBestTime4Suit%60;
        int _latestTime4Hr = totalTime4/3600;
        int _latestTime4Min = (totalTime4%3600)/60;
        int _latestTime4Sec = (totalTime4)%60;
        int _totalTime4 = totalTime4;

        TextView text_1 = (TextView) findViewById(R.id.statsWords);
        TextView text_2 = (TextView) findViewById(R.id.statsNumbers);
        
        String statString1="";
        String statString2="";
        String statString3="";
        String statString4="";
        String statString5="";
        String statString6="";

        statString1 = getString(R.string.Games_Won);
        statString2 = getString(R.string.Games_Played);
        statString3 = getString(R.string.Best_Score);
        statString4 = getString(R.string.Least_Moves);
        statString5 = getString(R.string.Best_Time);
        statString6 = getString(R.string.Total_Time);
        
        int win_percent = 0;
        
        String formatted1;
        String formatted2;
        String formatted3;
        formatted1 = _bestTimeMin + ":" + new DecimalFormat("00").format(_bestTimeSec);
        formatted2 = _bestTimeMin2 + ":" + new DecimalFormat("00").format(_bestTimeSec2);
        formatted3 = _bestTimeMin4 + ":" + new DecimalFormat("00").format(_bestTimeSec4);
        
        String hour1 = _latestTime1Hr + ":" + new DecimalFormat("00").format(_latestTime1Min) + ":" + new DecimalFormat("00").format(_latestTime1Sec);
        String hour2 = _latestTime2Hr + ":" + new DecimalFormat("00").format(_latestTime2Min) + ":" + new DecimalFormat("00").format(_latestTime2Sec);
        String hour3 = _latestTime4Hr + ":" + new DecimalFormat("00").format(_latestTime4Min) + ":" + new DecimalFormat("00").format(_latestTime4Sec);

        // One suit column
        name7.setLayoutParams(name7LabelLayout);
        // Each value column follows the label rows in order: won, played, best score, least moves,
        // best time, total time. Won comes from countWonSuitN and played from gameCountN.
        name7.setText(String.valueOf(countWonSuit1));
        name7.setTextColor(Color.WHITE);
        name7.setTextSize(TypedValue.COMPLEX_UNIT_PX,fitTextToWidth(name7.getText().toString(),(float)(0.6*name7LabelLayout.height),name7LabelLayout));
        name7.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name7 != null) statisticsLayout.addView(name7);
        
        name8.setLayoutParams(name8LabelLayout);
        name8.setText(String.valueOf(gameWin1));
        name8.setTextColor(Color.WHITE);
        name8.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name8.getText().toString(),(float)(0.6*name8LabelLayout.height),name8LabelLayout));
        name8.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name8 != null) statisticsLayout.addView(name8);
       
        name9.setLayoutParams(name9LabelLayout);
        name9.setText(String.valueOf(gameBestScore1Suit));
        name9.setTextColor(Color.WHITE);
        name9.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name9.getText().toString(),(float)(0.6*name9LabelLayout.height),name9LabelLayout));
        name9.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name9 != null) statisticsLayout.addView(name9);
        
        name10.setLayoutParams(name10LabelLayout);
        name10.setText(String.valueOf(gameBestMove1Suit));
        name10.setTextColor(Color.WHITE);
        name10.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name10.getText().toString(),(float)(0.6*name10LabelLayout.height),name10LabelLayout));
        name10.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name10 != null) statisticsLayout.addView(name10);
        
        name11.setLayoutParams(name11LabelLayout);
        name11.setText(formatted1);
        name11.setTextColor(Color.WHITE);
        name11.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name11.getText().toString(),(float)(0.6*name11LabelLayout.height),name11LabelLayout));
        name11.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name11 != null) statisticsLayout.addView(name11);
        
        name12.setLayoutParams(name12LabelLayout);
        name12.setText(hour1);
        name12.setTextColor(Color.WHITE);
        name12.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name12.getText().toString(),(float)(0.6*name12LabelLayout.height),name12LabelLayout));
        name12.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name12 != null) statisticsLayout.addView(name12);
        
        // Two suits column
        name13.setLayoutParams(name13LabelLayout);
        name13.setText(String.valueOf(countWonSuit2));
        name13.setTextColor(Color.WHITE);
        name13.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name13.getText().toString(),(float)(0.6*name13LabelLayout.height),name13LabelLayout));
        name13.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name13 != null) statisticsLayout.addView(name13);
        
        name14.setLayoutParams(name14LabelLayout);
        name14.setText(String.valueOf(gameWin2));
        name14.setTextColor(Color.WHITE);
        name14.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name14.getText().toString(),(float)(0.6*name14LabelLayout.height),name14LabelLayout));
        name14.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name14 != null) statisticsLayout.addView(name14);
        
        name15.setLayoutParams(name15LabelLayout);
        name15.setText(String.valueOf(gameBestScore2Suit));
        name15.setTextColor(Color.WHITE);
        name15.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name15.getText().toString(),(float)(0.6*name15LabelLayout.height),name15LabelLayout));
        name15.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name15 != null) statisticsLayout.addView(name15);
        
        name16.setLayoutParams(name16LabelLayout);
        name16.setText(String.valueOf(gameBestMove2Suit));
        name16.setTextColor(Color.WHITE);
        name16.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name16.getText().toString(),(float)(0.6*name16LabelLayout.height),name16LabelLayout));
        name16.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name16 != null) statisticsLayout.addView(name16);
        
        name17.setLayoutParams(name17LabelLayout);
        name17.setText(formatted2);
        name17.setTextColor(Color.WHITE);
        name17.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name17.getText().toString(),(float)(0.6*name17LabelLayout.height),name17LabelLayout));
        name17.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name17 != null) statisticsLayout.addView(name17);
        
        name18.setLayoutParams(name18LabelLayout);
        name18.setText(hour2);
        name18.setTextColor(Color.WHITE);
        name18.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name18.getText().toString(),(float)(0.6*name18LabelLayout.height),name18LabelLayout));
        name18.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name18 != null) statisticsLayout.addView(name18);
        // Four suits column
        name19.setLayoutParams(name19LabelLayout);
        name19.setText(String.valueOf(countWonSuit4));
        name19.setTextColor(Color.WHITE);
        name19.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name19.getText().toString(),(float)(0.6*name19LabelLayout.height),name19LabelLayout));
        name19.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name19 != null) statisticsLayout.addView(name19);
        
        name20.setLayoutParams(name20LabelLayout);
        name20.setText(String.valueOf(gameWin4));
        name20.setTextColor(Color.WHITE);
        name20.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name20.getText().toString(),(float)(0.6*name20LabelLayout.height),name20LabelLayout));
        name20.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name20 != null) statisticsLayout.addView(name20);

        name21.setLayoutParams(name21LabelLayout);
        name21.setText(String.valueOf(gameBestScore4Suit));
        name21.setTextColor(Color.WHITE);
        name21.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name21.getText().toString(),(float)(0.6*name21LabelLayout.height),name21LabelLayout));
        name21.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name21 != null) statisticsLayout.addView(name21);

        name22.setLayoutParams(name22LabelLayout);
        name22.setText(String.valueOf(gameBestMove4Suit));
        name22.setTextColor(Color.WHITE);
        name22.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name22.getText().toString(),(float)(0.6*name22LabelLayout.height),name22LabelLayout));
        name22.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name22 != null) statisticsLayout.addView(name22);

        name23.setLayoutParams(name23LabelLayout);
        name23.setText(formatted3);
        name23.setTextColor(Color.WHITE);
        name23.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name23.getText().toString(),(float)(0.6*name23LabelLayout.height),name23LabelLayout));
        name23.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name23 != null) statisticsLayout.addView(name23);

        name24.setLayoutParams(name24LabelLayout);
        name24.setText(hour3);
        name24.setTextColor(Color.WHITE);
        name24.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.6*name24LabelLayout.height));
        name24.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name24.getText().toString(),(float)(0.6*name24LabelLayout.height),name24LabelLayout));
        name24.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name24 != null) statisticsLayout.addView(name24);
        
        leaderboard.setLayoutParams(leader);
        leaderboard.setText(R.string.Leaderboard);
        leaderboard.setTextColor(Color.WHITE);
        leaderboard.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(leaderboard.getText().toString(),(float)(0.6*leader.height),leader));
        leaderboard.setGravity(Gravity.CENTER);
        // A transparent background lets the panel show through. Zero padding gives
        // the text the full cell when sizing.
        leaderboard.setBackgroundColor(Color.TRANSPARENT);
        leaderboard.setPadding(0,0,0,0);
        leaderboard.setTypeface(null, Typeface.BOLD);
        if (leaderboard != null) statisticsLayout.addView(leaderboard);

        achievement.setLayoutParams(achieve);
        achievement.setText(R.string.Achievement);
        achievement.setTextColor(Color.WHITE);
        achievement.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(achievement.getText().toString(),(float)(0.6*achieve.height),achieve));
        achievement.setGravity(Gravity.CENTER);
        achievement.setBackgroundColor(Color.TRANSPARENT);
        achievement.setPadding(0,0,0,0);
        achievement.setTypeface(null, Typeface.BOLD);
        if (achievement != null) statisticsLayout.addView(achievement);

        done2.setLayoutParams(done);
        done2.setText(R.string.Done);
        done2.setTextColor(Color.WHITE);
        done2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(done2.getText().toString(),(float)(0.6*done.height),done));
        done2.setGravity(Gravity.CENTER);
        done2.setBackgroundColor(Color.TRANSPARENT);
        done2.setPadding(0,0,0,0);
        done2.setTypeface(null, Typeface.BOLD);
        if (done2 != null) statisticsLayout.addView(done2);

        reset.setLayoutParams(resetLayout);
        reset.setText(R.string.Reset);
        reset.setTextColor(Color.RED);
        reset.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(reset.getText().toString(),(float)(0.6*resetLayout.height),resetLayout));
        reset.setGravity(Gravity.CENTER);
        reset.setBackgroundColor(Color.TRANSPARENT);
        reset.setPadding(0,0,0,0);
        reset.setTypeface(null, Typeface.BOLD);
        if (reset != null) statisticsLayout.addView(reset);

        // set on-click listeners
        leaderboard.setClickable(true);
        leaderboard.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
                // When the Games client is connected, the leaderboard opens with request code 0.
                // Otherwise, unless apiClientDisabled is set, a tap connects the existing client or
                // goes on to initGoogleApiClient. With apiClientDisabled set and no connection, the
                // tap does nothing.
                if (apiClient != null && apiClient.isConnected()) {
                    // show leaderboard
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, getString(R.string.leaderboard_gamesWon)), 0);
                } else if (!apiClientDisabled && userSignedIn) {
                    registerForContextMenu(trophyButton);
                    // sign-in the user                                   
                     if (apiClient != null && !apiClient.isConnected()) {  
                         resolving = true;
                         apiClient.connect();
                     } else initGoogleApiClient();
                     
                } else if (!apiClientDisabled && !userSignedIn) {
                    // resolving is set before connecting. initGoogleApiClient may leave apiClient
                    // null, hence the check before connect.
                    resolving = true;
                    initGoogleApiClient();
                    if (apiClient != null) apiClient.connect();
                }
            }
        }
        );
        
        achievement.setClickable(true);
        achievement.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
				// This follows the same flow as the leaderboard button, but opens the achievements
				// screen instead.
				if (apiClient != null && apiClient.isConnected()) {
                    // show achievements
                    startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 0);
                } else if (!apiClientDisabled && userSignedIn) {
                    registerForContextMenu(trophyButton);
                    // sign-in the user                                   
                     if (apiClient != null && !apiClient.isConnected()) {  
                         resolving = true;
                         apiClient.connect();
                     } else initGoogleApiClient();
                } else if (!apiClientDisabled && !userSignedIn) {
                    resolving = true;
                    initGoogleApiClient();
                    if (apiClient != null) apiClient.connect();
                }
            }
        }
        );
        
        reset.setClickable(true);
        reset.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(appContext);
                // The dialog is not cancelable: the back key and outside taps do nothing, so it
                // ends only through one of its two buttons.
                builder1.setCancelable(false);
                builder1.setMessage(getString(R.string.Reset_statistics));
                // The positive slot carries the Cancel label and only dismisses. The reset runs
                // from the negative slot labelled OK. Keep each action bound to its label when
                // moving buttons.
                builder1.setPositiveButton(getString(R.string.Cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int id) {						
							dialog.cancel();
                        }
                    });
                builder1.setNegativeButton(getString(R.string.OK),
                    new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
	                    	resetStatistics();
						}

                        // This zeroes every key read when the statistics are built. A new stat key
                        // must be added both to the reads above and here, or its value survives a
                        // reset. commit writes synchronously, so the zeros are stored before the
                        // overlay closes.
                        private void resetStatistics(){
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("gameBestScore", 0);
                            editor.putInt("gameBestMove", 0);
                            editor.putInt("gameBestTime", 0);
                            editor.putInt("totalTime", 0);       
                            editor.putInt("gameCount1", 0);
                            editor.putInt("gameCount2", 0);
                            editor.putInt("gameCount4", 0);
                            editor.putInt("countWonSuit1",0);
                            editor.putInt("countWonSuit2", 0);
                            editor.putInt("countWonSuit4", 0);
                            editor.putInt("totalTime1", 0);
                            editor.putInt("totalTime2", 0);
                            editor.putInt("totalTime4",0);
                            editor.putInt("gameBestMove1Suit", 0);
                            editor.putInt("gameBestTime1Suit", 0);
                            editor.putInt("gameBestScore1Suit", 0);
                            editor.putInt("gameBestMove2Suit", 0);
                            editor.putInt("gameBestTime2Suit", 0);
                            editor.putInt("gameBestScore2Suit", 0);
                            editor.putInt("gameBestMove4Suit", 0);
                            editor.putInt("gameBestTime4Suit", 0);
                            editor.putInt("gameBestScore4Suit", 0);        
                            editor.commit();
                            // Closing after the reset keeps the old numbers from staying on
                            // screen. The next showStatistics call reads the zeroed values.
                            hideStatistics();
                        }
                    });
                builder1.show();
            }
        }
        );
        
        done2.setClickable(true);
        done2.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
	            hideStatistics();
				// Once the statistics have been opened from the settings menu, Done reopens it.
				if(reopenSettingsMenu) showSettingsMenu();
			}
        }
        );
	}

	public String rateTitle;
	public String goodReviewMessage;
	public String badReviewMessage;
	public String goodReviewDismissLabel;
	public String goodReviewConfirmLabel;
	public String badReviewDismissLabel;
	public String rateStyle;
	public int wonCount;
	public int playedCount;
	public String lastRatingCode;
	public String profileTitle;

	/**
	 * Takes down the statistics overlay along with the shared scroll, ad and back-button views;
	 * every failure is silently ignored.
	 */
	public void hideStatistics() {
		RelativeLayout localRelativeLayout;
		try {
			localRelativeLayout = (RelativeLayout) findViewById(R.id.mainlayout);
			// If statisticsLayout is null, the exception is swallowed before any view is removed, so
			// the overlay stays attached. A missing mainlayout likewise ends the method after the
			// panel has only been hidden.
			this.statisticsLayout.setVisibility(View.INVISIBLE);
			localRelativeLayout.removeView(this.statisticsLayout);
			localRelativeLayout.removeView(this.scrollOverlay);
			localRelativeLayout.removeView(this.adScrollView);
			localRelativeLayout.removeView(this.backButton);
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Sends one ui_action/button_press event labelled LargeCardsOn or LargeCardsOff; nothing is
	 * sent while analyticsTracker is null.
	 */
	protected void sendLargeCardsEvent(boolean isLargeCardsOn) {
		if (isLargeCardsOn) {
			if (analyticsTracker != null) {
				send(analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "ui_action"), "button_press"), "LargeCardsOn")));
			}
		} else {
			if (analyticsTracker != null) {
				send(analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "ui_action"), "button_press"), "LargeCardsOff")));
			}
		}
	}

	/**
	 * Mirrors hideStatistics for the help panel; the same shared scroll, ad and back-button views
	 * are removed.
	 */
	public void hideMenuOverlay() {
		RelativeLayout localRelativeLayout;
		try {
			localRelativeLayout = (RelativeLayout) findViewById(R.id.mainlayout);
			this.helpLayout.setVisibility(View.INVISIBLE);
			localRelativeLayout.removeView(this.helpLayout);
			localRelativeLayout.removeView(this.scrollOverlay);
			localRelativeLayout.removeView(this.adScrollView);
			localRelativeLayout.removeView(this.backButton);
			return;
		} catch (Exception e) {
			return;

		}
	}

	public void setPlayerDetails(String rateTitle, String goodReviewMessage, String goodReviewDismissLabel,
								 String goodReviewConfirmLabel, String badReviewDismissLabel, String badReviewMessage, String rateStyle, String storeUrl, String lastRatingCode) {
		this.rateTitle = rateTitle;
		this.goodReviewMessage = goodReviewMessage;
		this.badReviewMessage = badReviewMessage;
		this.goodReviewDismissLabel = goodReviewDismissLabel;
		this.goodReviewConfirmLabel = goodReviewConfirmLabel;
		this.badReviewDismissLabel = badReviewDismissLabel;
		this.rateStyle = rateStyle;
		this.lastRatingCode = lastRatingCode;
		this.storeUrl = storeUrl;
		// Both counters are reread from prefs on every call and default to 0 when never saved.
		this.wonCount = this.prefs.getInt("gameWonCount", 0);
		this.playedCount = this.prefs.getInt("gameCount", 0);

	}

	public void saveBoolean(String prefName, boolean Value) {
		SharedPreferences.Editor localEditor = this.prefs.edit();
		localEditor.putBoolean(prefName, Value);
		localEditor.apply();
		// apply() queues an asynchronous disk write, then commit() writes synchronously and blocks
		// this thread until the value is stored; its boolean result is not checked.
		localEditor.commit();

	}

	/**
	 * Writes through the same apply-then-commit sequence as saveBoolean.
	 */
	public void saveInt(String prefName, int Value) {
		SharedPreferences.Editor localEditor = this.prefs.edit();
		localEditor.putInt(prefName, Value);
		localEditor.apply();
		localEditor.commit();

	}

	public void saveString(String prefName, String Value) {
		SharedPreferences.Editor localEditor = this.prefs.edit();
		localEditor.putString(prefName, Value);
		localEditor.apply();
		localEditor.commit();

	}

	/*
	 * Activity that hosts the game; the shown part builds the star-rating overlay on top of the main
	 * RelativeLayout.
	 */
    public Point anchorPoint;
    public Point offsetPoint;

    /**
     * Static, so these fields point at the views from the most recent showRateDialog call, shared
     * by all instances.
     */
    public static ImageButton dismissButton = null;
   
    public static TextView infoText = null;
    public static ImageButton iconButton = null;

    public static ImageButton starButton1 = null;
    public static ImageButton starButton2 = null;
    public static ImageButton starButton3 = null;
    public static ImageButton starButton4 = null;
    public static ImageButton starButton5 = null;
    public static ImageButton backgroundButton = null;

    /**
     * Builds the rating overlay. It has a dimmed full-screen backdrop, a centered square box with
     * the large icon, rateTitle as the text, and five empty stars. Each tap sends an analytics
     * event when a tracker exists.
     */
    public void showRateDialog(){

        final int displayWidth;
        final int displayHeight;

        // The text is read before the previous views are removed
        final String dialogText = rateTitle;

        removeToolViews();
       
        // All positions below are leftMargin/topMargin offsets, so they act as absolute pixel
        // coordinates only because the parent is a RelativeLayout.
        RelativeLayout layout = (RelativeLayout)findViewById(com.pelrorex.spiderSolitaireGooglePlay.R.id.mainlayout);
        int baseMargin;
                
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams;
        
            {
                Log.d("DEVELOPER", "............TJO Rate ****** Create Main Dialog Called");
               
                // These are physical pixels in the current orientation, and every size below is in
                // pixels too.
                displayWidth = dm.widthPixels;
                displayHeight =  dm.heightPixels;

                Log.d("DEVELOPER", "............TJO Rate****** createGameView FIX width = " + String.valueOf(displayWidth) + " Height = " + String.valueOf(displayHeight));

                final int SMALL_BUTTON_SIZE = ((displayWidth)/100)*90;  // 90% of width

                final int BUTTON_SIZE;
                                               
                // The box is a square of 90% of the shorter side, so it fits in portrait and
                // landscape. Dividing by 100 first truncates: 1080x1920 gives (1080/100)*90 = 900,
                // not 972.
                if(displayWidth > displayHeight){
                    BUTTON_SIZE = (displayHeight/100)*90;
                }
                else{
                    BUTTON_SIZE = (displayWidth/100)*90;
                }

                // With a 900 box this is 900/19 = 47 px, used as the left and right inset of the
                // text.
                baseMargin = BUTTON_SIZE/19;
                
                // This centers the box: 1080x1920 with a 900 box gives xPos 90 and yPos 510.
                final int xPos = (displayWidth-BUTTON_SIZE)/2;
                final int yPos = (displayHeight-BUTTON_SIZE)/2;

                // All star sizes scale with the box. For 900 that is width 117.63, height 111.34
                // and gap 46.62.
                final double starWidth = (double)BUTTON_SIZE * .1307;
                final double starHeight= starWidth * .9465;
                final double starSpace = (double)BUTTON_SIZE * .0518;

                // This left inset centers five stars and four gaps: (900 - 588.15 - 186.48) * .5 =
                // 62.69.
                final double xStarEdge = ((double)BUTTON_SIZE - (starWidth*5.0)-(starSpace*4.0))*.5;
                
                // The icon is a square three star-heights tall: 334.02 for a 900 box.
                final double iconWidth = starHeight *3.0;
                final double iconHeight = iconWidth;
                final double iconX = ((double)BUTTON_SIZE - iconWidth)*.5;
                // The vertical space not used by the icon and star row is split 10% above the
                // icon, 10% gap, 50% text, 10% gap, then 20% below the stars. For 900 that space
                // is 454.64, so iconY is 45.46.
                final double iconY = ((double)BUTTON_SIZE - iconHeight-starHeight)*.1;

                // For a 900 box this is 227.32 px tall. The text width is 900 - 2*47 = 806.
                final double textHeight = ((double)BUTTON_SIZE - iconHeight-starHeight)*.5;
                final int textWidth = BUTTON_SIZE - (baseMargin*2);
                // This is relative to the box top: 90.93 + 334.02 = 424.95, which starts 10% of
                // the free space below the icon.
                final double textTopPos = ((double)BUTTON_SIZE - iconHeight-starHeight)*.2 + iconHeight;
                
                // For 900 this is 363.71 + 334.02 = 697.73, so the stars end at 809.07, inside the
                // 900 box.
                final double starYPos = ((double)BUTTON_SIZE - iconHeight-starHeight)*.8 + iconHeight;

                Log.d("DEVELOPER","............TJO Rate ****** Box = " + String.valueOf(BUTTON_SIZE));
                Log.d("DEVELOPER","............TJO Rate****** Star Width= " + String.valueOf(starWidth));
                Log.d("DEVELOPER","............TJO Rate****** Star Height= " + String.valueOf(starHeight));
                Log.d("DEVELOPER","............TJO Rate****** Star Space= " + String.valueOf(starSpace));

                // The backdrop is added first and sized to the whole display, so every later view
                // is drawn above it. Taps outside the box land on it.
                dismissButton = new ImageButton(MainActivity.this);
                dismissButton.setPadding(0,0,0,0);
                // The WRAP_CONTENT sizes are overwritten just below by explicit pixel width and
                // height.
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.width = displayWidth;
                layoutParams.height = displayHeight;
                dismissButton.setLayoutParams(layoutParams);
                 if (dismissButton != null) {
                    layout.addView(dismissButton);
                }
                // An alpha of 75 out of 255 gives a translucent dim over the game, about 29%
                // opaque.
                dismissButton.setBackgroundColor(Color.argb(75, 1, 2, 3));
                dismissButton.setSoundEffectsEnabled(false);

                // This is the dialog box itself. It is added after the backdrop so it is drawn
                // over it.
                backgroundButton = new ImageButton(MainActivity.this);
                backgroundButton.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = xPos;
                layoutParams.topMargin = yPos;
                layoutParams.width = BUTTON_SIZE;
                layoutParams.height = BUTTON_SIZE;
                backgroundButton.setLayoutParams(layoutParams);
                 if (backgroundButton != null) {
                    layout.addView(backgroundButton);
                }
                backgroundButton.setBackgroundColor(Color.TRANSPARENT);
                backgroundButton.setBackgroundColor(Color.rgb(3,54,11));
                backgroundButton.setScaleType(ImageView.ScaleType.FIT_XY);                
                backgroundButton.setSoundEffectsEnabled(false);

                iconButton = new ImageButton(MainActivity.this);
                iconButton.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Box-relative offsets are added to the box origin and then truncated to int. For
                // 900 on 1080 wide: 90 + 282.99 gives 372.
                layoutParams.leftMargin = (int)((double)xPos+iconX);
                layoutParams.topMargin = (int)((double)yPos+iconY);
                layoutParams.width = (int)iconWidth;
                layoutParams.height = (int)iconHeight;
                iconButton.setLayoutParams(layoutParams);
                 if (iconButton != null) {
                    layout.addView(iconButton);
                }
                iconButton.setBackgroundColor(Color.TRANSPARENT);
                iconButton.setImageDrawable(getResources().getDrawable(com.pelrorex.spiderSolitaireGooglePlay.R.drawable.largeicon));
                iconButton.setScaleType(ImageView.ScaleType.FIT_XY);                
                iconButton.setSoundEffectsEnabled(false);

                infoText = new TextView(MainActivity.this);
                infoText.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The text is inset by baseMargin on the left, and textWidth removes the same
                // margin on the right.
                layoutParams.leftMargin = xPos+baseMargin;
                layoutParams.topMargin = (int)((double)yPos+textTopPos);
                layoutParams.width = textWidth;
                layoutParams.height = (int)textHeight;
                infoText.setLayoutParams(layoutParams);
                 if (infoText != null) {
                    layout.addView(infoText);
                }
                infoText.setGravity(Gravity.CENTER);
                infoText.setText(dialogText);
                // COMPLEX_UNIT_PX takes the size as raw pixels, so the system font scale does not
                // change it. It is 60% of the text area height: 227.32 * .6 = 136.39 px.
                infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textHeight*(.6)));
                infoText.setTextColor(Color.WHITE);

                starButton1 = new ImageButton(MainActivity.this);
                starButton1.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Star i (0 to 4) sits at xStarEdge + i*(starSpace + starWidth). Star 5 starts at
                // 90 + 62.69 + 4*164.25 = 809, ending near 927, which mirrors the 62.69 inset from
                // the box's right edge at 990.
                layoutParams.leftMargin = (int)((double)xPos+xStarEdge+(0.0*starSpace) + (0.0*starWidth));
                // All five stars share this top edge.
                layoutParams.topMargin = (int)((double)yPos+starYPos);
                layoutParams.width = (int)starWidth;
                layoutParams.height = (int)starHeight;
                starButton1.setLayoutParams(layoutParams);
                 if (starButton1 != null) {
                    layout.addView(starButton1);
                }
                starButton1.setBackgroundColor(Color.TRANSPARENT);
                starButton1.setImageDrawable(getResources().getDrawable(com.pelrorex.spiderSolitaireGooglePlay.R.drawable.starempty));
                starButton1.setScaleType(ImageView.ScaleType.FIT_XY);
                starButton1.setSoundEffectsEnabled(false);

                 starButton2 = new ImageButton(MainActivity.this);
                starButton2.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int)((double)xPos+xStarEdge+(1.0*starSpace) + (1.0*starWidth));
                layoutParams.topMargin = (int)((double)yPos+starYPos);
                layoutParams.width = (int)starWidth;
                layoutParams.height = (int)starHeight;
                starButton2.setLayoutParams(layoutParams);
                 if (starButton2 != null) {
                    layout.addView(starButton2);
                }
                starButton2.setBackgroundColor(Color.TRANSPARENT);
                starButton2.setImageDrawable(getResources().getDrawable(com.pelrorex.spiderSolitaireGooglePlay.R.drawable.starempty));
                starButton2.setScaleType(ImageView.ScaleType.FIT_XY);
                starButton2.setSoundEffectsEnabled(false);

                starButton3 = new ImageButton(MainActivity.this);
                starButton3.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int)((double)xPos+xStarEdge+(2.0*starSpace) + (2.0*starWidth));
                layoutParams.topMargin = (int)((double)yPos+starYPos);
                layoutParams.width = (int)starWidth;
                layoutParams.height = (int)starHeight;
                starButton3.setLayoutParams(layoutParams);
                 if (starButton3 != null) {
                    layout.addView(starButton3);
                }
                starButton3.setBackgroundColor(Color.TRANSPARENT);
                starButton3.setImageDrawable(getResources().getDrawable(com.pelrorex.spiderSolitaireGooglePlay.R.drawable.starempty));
                starButton3.setScaleType(ImageView.ScaleType.FIT_XY);
                starButton3.setSoundEffectsEnabled(false);

                 starButton4 = new ImageButton(MainActivity.this);
                starButton4.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int)((double)xPos+xStarEdge+(3.0*starSpace) + (3.0*starWidth));
                layoutParams.topMargin = (int)((double)yPos+starYPos);
                layoutParams.width = (int)starWidth;
                layoutParams.height = (int)starHeight;
                starButton4.setLayoutParams(layoutParams);
                 if (starButton4 != null) {
                    layout.addView(starButton4);
                }
                starButton4.setBackgroundColor(Color.TRANSPARENT);
                starButton4.setImageDrawable(getResources().getDrawable(com.pelrorex.spiderSolitaireGooglePlay.R.drawable.starempty));
                starButton4.setScaleType(ImageView.ScaleType.FIT_XY);
                starButton4.setSoundEffectsEnabled(false);

                starButton5 = new ImageButton(MainActivity.this);
                starButton5.setPadding(0,0,0,0);
                layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int)((double)xPos+xStarEdge+(4.0*starSpace) + (4.0*starWidth));
                layoutParams.topMargin = (int)((double)yPos+starYPos);
                layoutParams.width = (int)starWidth;
                layoutParams.height = (int)starHeight;
                starButton5.setLayoutParams(layoutParams);
                 if (starButton5 != null) {
                    layout.addView(starButton5);
                }
                starButton5.setBackgroundColor(Color.TRANSPARENT);
                starButton5.setImageDrawable(getResources().getDrawable(com.pelrorex.spiderSolitaireGooglePlay.R.drawable.starempty));
                starButton5.setScaleType(ImageView.ScaleType.FIT_XY);
                starButton5.setSoundEffectsEnabled(false);

                // A backdrop tap records no rating. It logs a dismiss event, calls
                // loadInterstitial, and only then removes the overlay.
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if( analyticsTracker != null ){
                                // Build and send an Event.
                            send(analyticsTracker,
                                    buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                    "rate_dialog"), "dismiss"), "rate_BackdropClicked")));
                        }
                                
                        loadInterstitial();
                        removeToolViews();
                    }
                    
                });

                starButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if( analyticsTracker != null ){
                                // Build and send an Event.
                                send(analyticsTracker,
                                        buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                        "rate_dialog"), "starClicked"), "rate_interstitial_1_StarClicked")));
                            }
                            // The star count is stored under "rateGiven" before showRatingStars
                            // receives the same value, 1 to 5 by star position.
                            saveInt("rateGiven", 1);
                            showRatingStars(1);
                    }
                    
                });

                                starButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                if( analyticsTracker != null ){
                                    // Build and send an Event.
                                    send(analyticsTracker,
                                            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                            "rate_dialog"), "starClicked"), "rate_interstitial_2_StarClicked")));
                                }
                                 saveInt("rateGiven", 2);
                                showRatingStars(2);

                    }
                    
                });

                                starButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                if( analyticsTracker != null ){
                                    // Build and send an Event.
                                    send(analyticsTracker,
                                            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                            "rate_dialog"), "starClicked"), "rate_interstitial_3_StarClicked")));
                                }

                                  saveInt("rateGiven", 3);
                                showRatingStars(3);

                    }
                    
                });

                                starButton4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if( analyticsTracker != null ){
                                // Build and send an Event.
                                send(analyticsTracker,
                                        buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                        "rate_dialog"), "starClicked"), "rate_interstitial_4_StarClicked")));
                            }
                            saveInt("rateGiven", 4);
                            showRatingStars(4);

                    }
                    
                });

                starButton5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                if( analyticsTracker != null ){
                                    // Build and send an Event.
                                    send(analyticsTracker,
                                            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                            "rate_dialog"), "starClicked"), "rate_interstitial_5_StarClicked")));
                                }
                                
                                saveInt("rateGiven", 5);
                                showRatingStars(5);

                    }
                    
                });

// The "show" event and the "rateDialogShown" flag are written only after every overlay view has
// been added and wired.
if( analyticsTracker != null ){
    // Build and send an Event.
    send(analyticsTracker,
            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
            "rate_dialog"), "show"), "rate_interstitial_hasShown")));
}

saveBoolean("rateDialogShown", true);

        }
    }

	/*
	 * Main game screen; it also hosts the star-rating prompt, whose dialog texts and store link come
	 * from the public string fields below.
	 */
    /**
     * Static, so every instance shares them; all five must be assigned before showRatingStars
     * runs, or the image updates throw NullPointerException.
     */
    public String storeUrl;

    /**
     * Fills stars 1..N, then routes the rating: 5 goes to the store or to a review prompt, and
     * anything else goes to the bad-review dialog. Values outside 1..5, such as 0 or 6, change no
     * star image but still take the bad-review path.
     */
    private void showRatingStars(int NumberOfStars)
    {

        // Written on every call before any branch, so it is stored for every rating, bad ones
        // included.
        saveString("rateAppVersion" , "3.2.1.0");
        final int starSelected = NumberOfStars;
        Log.d("DEVELOPER", "............TJO Rate****** Star Clicked = " + String.valueOf(NumberOfStars));

        if(starSelected == 1 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 2 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 3 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 4 ){
            starButton1.setImageDrawable(getResources().getDrawable( R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 5 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
        }

        // Five stars: open the store page directly, or ask for a review first
        if(NumberOfStars ==5){
            // lastRatingCode must be non-null here, or toLowerCase throws. The comparison ignores
            // case, so "YES" also opens the store directly.
            if (lastRatingCode.toLowerCase().equals("yes")) {
                {
                    saveBoolean("rateReviewConfirm",true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    String extra1 = this.storeUrl;
                    // With no storeUrl, this falls back to the fixed Play Store listing; the
                    // dialog's confirm handler repeats the same fallback.
                    if (extra1 != null) {
                        setIntentData(intent, Uri.parse(extra1));
                    } else {
                        setIntentData(intent, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay"));
                    }
                    startActivity(this,intent);
                    removeToolViews();
                }
            }else {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // Not cancelable, so the dialog closes only through a button, and one of the
                // preference flags is always saved.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setTitle(R.string.app_name);
                dialogBuilder.setMessage(this.goodReviewMessage);
                dialogBuilder.setIcon(R.mipmap.ic_launcher);
                dialogBuilder.setPositiveButton(this.goodReviewConfirmLabel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("DEVELOPER", "............TJO Rate****** Good Review Confirm");
                        if (MainActivity.this.analyticsTracker != null) {
                            send(MainActivity.this.analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_confirm")));
                            // The second event repeats the label with the rate style appended: style
                            // "stars" gives "rate_interstitial_goodReview_confirm_stars", and a null
                            // style appends "null".
                            send(MainActivity.this.analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_confirm" + "_" + MainActivity.this.rateStyle)));
                        }

                        MainActivity.this.saveBoolean("rateReviewConfirm", true);

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        String extra1 = MainActivity.this.storeUrl;
                        if (extra1 != null) {
                            setIntentData(intent, Uri.parse(extra1));
                        } else {
                            setIntentData(intent, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay"));
                        }
                        startActivity(MainActivity.this,intent);
                        MainActivity.this.removeToolViews();
                    }
                });
                dialogBuilder.setNegativeButton(this.goodReviewDismissLabel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("DEVELOPER", "............TJO Rate****** Good Review Dismiss");
                        if (MainActivity.this.analyticsTracker != null) {
                            send(MainActivity.this.analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_dismiss")));
                            send(MainActivity.this.analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_dismiss" + "_" + MainActivity.this.rateStyle)));
                        }
                        // Preference keys are matched by their exact string; renaming one leaves
                        // values already saved under the old name unread.
                        saveBoolean("rateWithNoReivew",true);
                        loadInterstitial();
                        removeToolViews();
                    }
                });
                dialogBuilder.show();
            }

        }else{
            // Ratings other than 5 get only a dismiss button, and no store link is offered.
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(this.badReviewMessage);
            dialogBuilder.setIcon(R.mipmap.ic_launcher);
            dialogBuilder.setNegativeButton(this.badReviewDismissLabel, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("DEVELOPER", "............TJO Rate****** Bad Review Dismiss");
                    if (MainActivity.this.analyticsTracker != null) {
                        send(MainActivity.this.analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "rate_dialog"), "badReview"), "rate_interstitial_badReview_dismiss")));
                        send(MainActivity.this.analyticsTracker, buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(), "rate_dialog"), "badReview"), "rate_interstitial_badReview_dismiss" + "_" + MainActivity.this.rateStyle)));
                    }
                    MainActivity.this.saveBoolean("rateBadReview",true);
                    loadInterstitial();
                    removeToolViews();
                }
            });
            dialogBuilder.show();
        }
    }

	/**
	 * True while a card animation runs; a new game waits for it.
	 */
	private boolean isBusy() {
		return animating;
	}

	/**
	 * Shows the current time, score and move count, as the game loop does.
	 */
	private void updateStatusBar() {
		timeView.setText(getString(R.string.Time) + ": " + elapsedSeconds / 60 + ":"
				+ String.format(Locale.US, "%02d", elapsedSeconds % 60));
		scoreView.setText(getString(R.string.Score) + ": " + score);
		movesView.setText(getString(R.string.Moves) + ": " + moveCount);
	}

	/**
	 * Applies the stored sound setting to the flag and the mute button.
	 */
	private void applySettings() {
		soundMuted = prefs.getInt("muteFlag", soundMuted);
		muteButton.setImageDrawable(getResources().getDrawable(soundMuted == 1 ? R.drawable.muted : R.drawable.mute));
	}

	/**
	 * Takes the rating overlay's views off the board.
	 */
	public void removeToolViews() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainlayout);
		for (View view : new View[] {dismissButton, backgroundButton, iconButton, infoText, starButton1,
				starButton2, starButton3, starButton4, starButton5}) {
			if (view != null) {
				layout.removeView(view);
			}
		}
	}

	/**
	 * The largest text size up to maxSize at which text fits the width of params.
	 */
	private float fitTextToWidth(String text, float maxSize, RelativeLayout.LayoutParams params) {
		Paint paint = new Paint();
		paint.setTextSize(maxSize);
		float width = paint.measureText(text);
		return width > params.width ? maxSize * params.width / width : maxSize;
	}

	private static HitBuilders.EventBuilder createEventBuilder() {
		return new HitBuilders.EventBuilder();
	}

	private static HitBuilders.EventBuilder setEventCategory(HitBuilders.EventBuilder builder, String category) {
		return builder.setCategory(category);
	}

	private static HitBuilders.EventBuilder setEventAction(HitBuilders.EventBuilder builder, String action) {
		return builder.setAction(action);
	}

	private static HitBuilders.EventBuilder setEventLabel(HitBuilders.EventBuilder builder, String label) {
		return builder.setLabel(label);
	}

	private static Map<String, String> buildEvent(HitBuilders.EventBuilder builder) {
		return builder.build();
	}

	private static void connectApiClient(GoogleApiClient client) {
		client.connect();
	}

	private static boolean googleApiClientIsConnected(GoogleApiClient client) {
		return client.isConnected();
	}

	private static GoogleApiClient.Builder builderAddConnectionCallbacks(GoogleApiClient.Builder builder,
			GoogleApiClient.ConnectionCallbacks callbacks) {
		return builder.addConnectionCallbacks(callbacks);
	}

	private static GoogleApiClient.Builder builderAddOnConnectionFailedListener(GoogleApiClient.Builder builder,
			GoogleApiClient.OnConnectionFailedListener listener) {
		return builder.addOnConnectionFailedListener(listener);
	}

	private static GoogleApiClient.Builder builderAddApi(GoogleApiClient.Builder builder, Api api) {
		return builder.addApi(api);
	}

	private static GoogleApiClient builderBuild(GoogleApiClient.Builder builder) {
		return builder.build();
	}

	private static void achievementsUnlockImmediate(Achievements achievements, GoogleApiClient client, String id) {
		achievements.unlockImmediate(client, id);
	}

	private static Intent achievementsGetAchievementsIntent(Achievements achievements, GoogleApiClient client) {
		return achievements.getAchievementsIntent(client);
	}

	private static View safedkAdapterHelperGetAdView(AdapterHelper helper, View convertView, ViewGroup parent,
			NativeAd nativeAd, ViewBinder viewBinder) {
		return helper.getAdView(convertView, parent, nativeAd, viewBinder);
	}

	/*
	 * Implements the listener interfaces for Play Games connection results, card animation and touch,
	 * and native ad network results, so this activity can be handed in wherever one of those listeners
	 * is needed.
	 */
	// SafeDK wrappers: each logs the call, skips it when the SDK is disabled and measures the time it takes.

	public static HitBuilders.HitBuilder setCampaignParamsFromUrl(HitBuilders.ScreenViewBuilder builderObj, String encodedParams) {
		// The part after "|" is the exact JVM signature of the wrapped call, and the prefix before
		// it tags the log line with its SDK group. This line is logged even when the SDK is
		// disabled and the call is then skipped.
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/HitBuilders$ScreenViewBuilder;->setCampaignParamsFromUrl(Ljava/lang/String;)Lcom/google/android/gms/analytics/HitBuilders$HitBuilder;");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled this returns null instead of a builder, so a caller that
			// chains further builder calls on the result must check for null first.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		// stopMeasure is given only the signature, so it must stay the same string that is passed
		// to startMeasure here.
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/HitBuilders$ScreenViewBuilder;->setCampaignParamsFromUrl(Ljava/lang/String;)Lcom/google/android/gms/analytics/HitBuilders$HitBuilder;");
		// Only the SDK call sits between start and stop. If it throws, stopMeasure is never
		// reached and the exception goes to the caller.
		HitBuilders.HitBuilder result = builderObj.setCampaignParamsFromUrl(encodedParams);
		stats.stopMeasure("Lcom/google/android/gms/analytics/HitBuilders$ScreenViewBuilder;->setCampaignParamsFromUrl(Ljava/lang/String;)Lcom/google/android/gms/analytics/HitBuilders$HitBuilder;");
		return result;
	}
	
	public static Uri getIntentData(Intent intentObj) {
		// The "SafeDK-Special" wrappers for Intent and activity calls have no SDK check and no
		// timing. They only guard against a null Intent.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getData()Landroid/net/Uri;");
		if (intentObj == null) {
			// A null Intent yields the generateEmptyObject result for Uri instead of throwing
			// NullPointerException.
			return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
		}
		return intentObj.getData();
	}
	
	public static String getIntentStringExtra(Intent intentObj, String name) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
		if (intentObj == null) {
			// This guard covers only a null Intent. With a real Intent, a missing extra still
			// gives whatever getStringExtra returns for it.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		return intentObj.getStringExtra(name);
	}
	
	public static boolean hasIntentExtra(Intent intentObj, String name) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->hasExtra(Ljava/lang/String;)Z");
		if (intentObj == null) {
			// A null Intent reads as "extra absent", so callers cannot tell it apart from an
			// Intent without the extra.
			return false;
		}
		return intentObj.hasExtra(name);
	}
	
	public static Intent setIntentData(Intent intentObj, Uri data) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
		if (intentObj == null) {
			// The data is attached to nothing here. The caller gets the generateEmptyObject result
			// in place of its own Intent.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intentObj.setData(data);
	}
	
	public static Intent getLeaderboardIntent(Leaderboards leaderboardsObj, GoogleApiClient googleApiClient, String leaderboardId) {
		Logger.d("PlayGamesServices|SafeDK: Call> Lcom/google/android/gms/games/leaderboard/Leaderboards;->getLeaderboardIntent(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;)Landroid/content/Intent;");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
			// With Play Games disabled this returns the generateEmptyObject result, not null,
			// unlike the MoPub and Tune factories below.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.games",
			"Lcom/google/android/gms/games/leaderboard/Leaderboards;->getLeaderboardIntent(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;)Landroid/content/Intent;");
		Intent leaderboardIntent = leaderboardsObj.getLeaderboardIntent(googleApiClient, leaderboardId);
		stats.stopMeasure("Lcom/google/android/gms/games/leaderboard/Leaderboards;->getLeaderboardIntent(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;)Landroid/content/Intent;");
		return leaderboardIntent;
	}

	public static void 	submitScore(Leaderboards leaderboardsObj, GoogleApiClient googleApiClient, String leaderboardId, long score) {
		Logger.d("PlayGamesServices|SafeDK: Call> Lcom/google/android/gms/games/leaderboard/Leaderboards;->submitScore(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;J)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
			// With Play Games disabled the score is dropped without any signal to the caller.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.games",
			"Lcom/google/android/gms/games/leaderboard/Leaderboards;->submitScore(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;J)V");
		leaderboardsObj.submitScore(googleApiClient, leaderboardId, score);
		stats.stopMeasure("Lcom/google/android/gms/games/leaderboard/Leaderboards;->submitScore(Lcom/google/android/gms/common/api/GoogleApiClient;Ljava/lang/String;J)V");
	}

	public static void startActivityForResult(MainActivity activityObj, Intent intentObj, int requestParameterInt){
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldelix/solitaire/MainActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		// A null Intent launches nothing, so no activity result will arrive for
		// requestParameterInt.
		if (intentObj == null) {
			return;
		}
		activityObj.startActivityForResult(intentObj, requestParameterInt);
	}

	public static void startActivity(MainActivity activityObj, Intent intentObj){
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/meldelix/solitaire/MainActivity;->startActivity(Landroid/content/Intent;)V");
		// A null Intent is ignored and no activity is started.
		if (intentObj == null) {
			return;
		}
		activityObj.startActivity(intentObj);
	}
	
	public static void destroy(MoPubNative moPubNativeObj){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;->destroy()V");
		// With MoPub disabled the native ad object is left undestroyed by this call.
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/MoPubNative;->destroy()V");
		moPubNativeObj.destroy();
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;->destroy()V");
	}
	
	public static MoPubNative createMoPubNative(final Context context, final String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/mopub/nativeads/MoPubNative$MoPubNativeNetworkListener;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// Returns null when MoPub is disabled. The other MoPub wrappers dereference their
			// object only after the same check passes, so handing this null on does not throw in
			// them while the SDK stays disabled.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubNative;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/mopub/nativeads/MoPubNative$MoPubNativeNetworkListener;)V");
		MoPubNative moPubNative = new MoPubNative(context, adUnitId, listener);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/mopub/nativeads/MoPubNative$MoPubNativeNetworkListener;)V");
		return moPubNative;
	}
	
	public static void makeRequest(MoPubNative moPubNativeObj, RequestParameters requestParameters){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;->makeRequest(Lcom/mopub/nativeads/RequestParameters;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubNative;->makeRequest(Lcom/mopub/nativeads/RequestParameters;)V");
		moPubNativeObj.makeRequest(requestParameters);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;->makeRequest(Lcom/mopub/nativeads/RequestParameters;)V");
	}
	
	public static void registerAdRenderer(MoPubNative moPubNativeObj, MoPubAdRenderer moPubAdRendererInstance){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubNative;->registerAdRenderer(Lcom/mopub/nativeads/MoPubAdRenderer;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubNative;->registerAdRenderer(Lcom/mopub/nativeads/MoPubAdRenderer;)V");
		moPubNativeObj.registerAdRenderer(moPubAdRendererInstance);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubNative;->registerAdRenderer(Lcom/mopub/nativeads/MoPubAdRenderer;)V");
	}
	
	public static MoPubStaticNativeAdRenderer createStaticNativeAdRenderer(ViewBinder viewBinderInstance) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/MoPubStaticNativeAdRenderer;-><init>(Lcom/mopub/nativeads/ViewBinder;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// A null renderer from here reaches registerAdRenderer only while MoPub is disabled,
			// and that wrapper returns before using it.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/MoPubStaticNativeAdRenderer;-><init>(Lcom/mopub/nativeads/ViewBinder;)V");
		MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(viewBinderInstance);
		stats.stopMeasure("Lcom/mopub/nativeads/MoPubStaticNativeAdRenderer;-><init>(Lcom/mopub/nativeads/ViewBinder;)V");
		return renderer;
	}
	
	public static void setMoPubNativeEventListener(NativeAd nativeAdObj, NativeAd.MoPubNativeEventListener moPubNativeEventListener) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeAd;->setMoPubNativeEventListener(Lcom/mopub/nativeads/NativeAd$MoPubNativeEventListener;)V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/NativeAd;->setMoPubNativeEventListener(Lcom/mopub/nativeads/NativeAd$MoPubNativeEventListener;)V");
		nativeAdObj.setMoPubNativeEventListener(moPubNativeEventListener);
		stats.stopMeasure("Lcom/mopub/nativeads/NativeAd;->setMoPubNativeEventListener(Lcom/mopub/nativeads/NativeAd$MoPubNativeEventListener;)V");
	}
	
	public static String errorCodeToString(NativeErrorCode nativeErrorCode){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeErrorCode;->toString()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// Unlike the MoPub builders, this returns the generateEmptyObject string rather than
			// null when the SDK is disabled.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/NativeErrorCode;->toString()Ljava/lang/String;");
		String text = nativeErrorCode.toString();
		stats.stopMeasure("Lcom/mopub/nativeads/NativeErrorCode;->toString()Ljava/lang/String;");
		return text;
	}
	
	public static RequestParameters buildRequestParameters(RequestParameters.Builder builderObj){
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;->build()Lcom/mopub/nativeads/RequestParameters;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// A disabled SDK gives null parameters, and makeRequest returns early under the same
			// check before using them.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/RequestParameters$Builder;->build()Lcom/mopub/nativeads/RequestParameters;");
		RequestParameters parameters = builderObj.build();
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;->build()Lcom/mopub/nativeads/RequestParameters;");
		return parameters;
	}
	
	public static RequestParameters.Builder 	setDesiredAssets(RequestParameters.Builder builderObj, EnumSet desiredAssets) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;->desiredAssets(Ljava/util/EnumSet;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// Returns null rather than the builder when MoPub is disabled, so chained builder
			// calls on the result must check for null first.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/RequestParameters$Builder;->desiredAssets(Ljava/util/EnumSet;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		RequestParameters.Builder builder = builderObj.desiredAssets(desiredAssets);
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;->desiredAssets(Ljava/util/EnumSet;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		return builder;
	}
	
	public static RequestParameters.Builder createRequestParametersBuilder() {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			// The builder chain (setKeywords, setDesiredAssets, buildRequestParameters) checks the
			// same flag at every step, so a null from here is never dereferenced while MoPub stays
			// disabled.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/RequestParameters$Builder;-><init>()V");
		RequestParameters.Builder builder = new RequestParameters.Builder();
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;-><init>()V");
		return builder;
	}
	
	public static RequestParameters.Builder setKeywords(RequestParameters.Builder builderObj, String keywords) {
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/RequestParameters$Builder;->keywords(Ljava/lang/String;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		if (!DexBridge.isSDKEnabled("com.mopub")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.mopub",
			"Lcom/mopub/nativeads/RequestParameters$Builder;->keywords(Ljava/lang/String;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		RequestParameters.Builder builder = builderObj.keywords(keywords);
		stats.stopMeasure("Lcom/mopub/nativeads/RequestParameters$Builder;->keywords(Ljava/lang/String;)Lcom/mopub/nativeads/RequestParameters$Builder;");
		return builder;
	}
	
	public static void enableAdvertisingIdCollection(Tracker trackerObj, boolean enabled){
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/Tracker;->enableAdvertisingIdCollection(Z)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled, the advertising ID setting on the tracker is left
			// unchanged.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/Tracker;->enableAdvertisingIdCollection(Z)V");
		trackerObj.enableAdvertisingIdCollection(enabled);
		stats.stopMeasure("Lcom/google/android/gms/analytics/Tracker;->enableAdvertisingIdCollection(Z)V");
	}
	
	public static void send(Tracker trackerObj, Map params){
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/Tracker;->send(Ljava/util/Map;)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled the hit in params is dropped and not queued.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/Tracker;->send(Ljava/util/Map;)V");
		trackerObj.send(params);
		stats.stopMeasure("Lcom/google/android/gms/analytics/Tracker;->send(Ljava/util/Map;)V");
	}
	
	public static void	setScreenName(Tracker trackerObj, String name) {
		Logger.d("GooglePlayAnalytics|SafeDK: Call> Lcom/google/android/gms/analytics/Tracker;->setScreenName(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
			// With analytics disabled the screen name is not set, so later hits go out without it
			// only if the SDK is later enabled.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.google.android.gms.analytics",
			"Lcom/google/android/gms/analytics/Tracker;->setScreenName(Ljava/lang/String;)V");
		trackerObj.setScreenName(name);
		stats.stopMeasure("Lcom/google/android/gms/analytics/Tracker;->setScreenName(Ljava/lang/String;)V");
	}
	
	public static void	checkForDeferredDeeplink(Tune tuneObj, TuneDeeplinkListener listener) {
		Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->checkForDeferredDeeplink(Lcom/tune/TuneDeeplinkListener;)V");
		if (!DexBridge.isSDKEnabled("com.tune")) {
			// With Tune disabled the listener is never registered, so none of its callbacks will
			// fire.
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tune", "Lcom/tune/Tune;->checkForDeferredDeeplink(Lcom/tune/TuneDeeplinkListener;)V");
		tuneObj.checkForDeferredDeeplink(listener);
		stats.stopMeasure("Lcom/tune/Tune;->checkForDeferredDeeplink(Lcom/tune/TuneDeeplinkListener;)V");
	}
	
	public static Tune getTuneInstance() {
		Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->getInstance()Lcom/tune/Tune;");
		if (!DexBridge.isSDKEnabled("com.tune")) {
			// Returns null when Tune is disabled. getMatId and checkForDeferredDeeplink
			// dereference the instance only after the same check passes.
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tune", "Lcom/tune/Tune;->getInstance()Lcom/tune/Tune;");
		Tune tune = Tune.getInstance();
		stats.stopMeasure("Lcom/tune/Tune;->getInstance()Lcom/tune/Tune;");
		return tune;
	}
	
	public static String getMatId(Tune tuneObj){
		Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->getMatId()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.tune")) {
			// With Tune disabled this returns the generateEmptyObject string rather than null.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tune", "Lcom/tune/Tune;->getMatId()Ljava/lang/String;");
		String matId = tuneObj.getMatId();
		stats.stopMeasure("Lcom/tune/Tune;->getMatId()Ljava/lang/String;");
		return matId;
	}

	/*
	 * The activity takes Play Games connection callbacks, card animation and touch events, and native
	 * ad network results. The static wrappers below take the object to act on as a parameter, so they
	 * hold no state of their own.
	 */
    // SDK calls below only run when SafeDK has the SDK enabled, and are timed by StartTimeStats.

    public static void tuneMeasureSession(Tune tune) {
        // The call is logged before the enabled check, so it shows up in the log even when it is
        // then skipped.
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->measureSession()V");
        if (!DexBridge.isSDKEnabled("com.tune")) {
            // When Tune is disabled the call is a no-op and the caller is not told that it was
            // skipped.
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // The descriptor passed to startMeasure must be the exact string later passed to
        // stopMeasure, because that string is the only argument the two calls share. The first
        // argument is the same package key checked by isSDKEnabled.
        instance.startMeasure("com.tune", "Lcom/tune/Tune;->measureSession()V");
        // If this call throws, the exception propagates and stopMeasure is not reached.
        tune.measureSession();
        instance.stopMeasure("Lcom/tune/Tune;->measureSession()V");
    }

    public static void tuneSetExistingUser(Tune tune, boolean existingUser) {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->setExistingUser(Z)V");
        if (!DexBridge.isSDKEnabled("com.tune")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tune", "Lcom/tune/Tune;->setExistingUser(Z)V");
        tune.setExistingUser(existingUser);
        instance.stopMeasure("Lcom/tune/Tune;->setExistingUser(Z)V");
    }

    public static void tuneSetReferralSources(Tune tune, Activity activity) {
        Logger.d("Tune|SafeDK: Call> Lcom/tune/Tune;->setReferralSources(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.tune")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tune", "Lcom/tune/Tune;->setReferralSources(Landroid/app/Activity;)V");
        tune.setReferralSources(activity);
        instance.stopMeasure("Lcom/tune/Tune;->setReferralSources(Landroid/app/Activity;)V");
    }

    public static ViewBinder viewBinderBuild(ViewBinder.Builder builder) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->build()Lcom/mopub/nativeads/ViewBinder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            // When MoPub is disabled, every builder wrapper returns null instead of a builder.
            // Each wrapper checks the gate before touching its builder argument, so a null passed
            // down a chain is not dereferenced while MoPub stays disabled. The final ViewBinder is
            // then null, and callers must check for that.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->build()Lcom/mopub/nativeads/ViewBinder;");
        ViewBinder binder = builder.build();
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->build()Lcom/mopub/nativeads/ViewBinder;");
        return binder;
    }

    public static ViewBinder.Builder viewBinderCallToActionId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->callToActionId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->callToActionId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.callToActionId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->callToActionId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderIconImageId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->iconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->iconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.iconImageId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->iconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder newViewBinderBuilder(int layoutId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;-><init>(I)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/ViewBinder$Builder;-><init>(I)V");
        // The constructor is gated too, so a builder is only created when MoPub is enabled.
        ViewBinder.Builder builder = new ViewBinder.Builder(layoutId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;-><init>(I)V");
        return builder;
    }

    public static ViewBinder.Builder viewBinderMainImageId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->mainImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->mainImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.mainImageId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->mainImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderPrivacyInformationIconImageId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->privacyInformationIconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->privacyInformationIconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.privacyInformationIconImageId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->privacyInformationIconImageId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderTextId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->textId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->textId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.textId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->textId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static ViewBinder.Builder viewBinderTitleId(ViewBinder.Builder builder,
            int viewId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/ViewBinder$Builder;->titleId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/ViewBinder$Builder;->titleId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        ViewBinder.Builder result = builder.titleId(viewId);
        instance.stopMeasure("Lcom/mopub/nativeads/ViewBinder$Builder;->titleId(I)Lcom/mopub/nativeads/ViewBinder$Builder;");
        return result;
    }

    public static void fetchDeferredAppLinkData(Context context, AppLinkData.CompletionHandler handler) {
        // The logged and measured descriptor does not spell out
        // AppLinkData.fetchDeferredAppLinkData. What pairs the two measure calls is only that
        // startMeasure and stopMeasure receive the same string.
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/applinks/a;->a(Landroid/content/Context;Lcom/facebook/applinks/a$a;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook",
                "Lcom/facebook/applinks/a;->a(Landroid/content/Context;Lcom/facebook/applinks/a$a;)V");
        // The handler is passed straight through. When Facebook is disabled it is never invoked,
        // so code waiting on it gets no callback.
        AppLinkData.fetchDeferredAppLinkData(context, handler);
        instance.stopMeasure("Lcom/facebook/applinks/a;->a(Landroid/content/Context;Lcom/facebook/applinks/a$a;)V");
    }

    public static void logAppEvent(com.facebook.appevents.g logger, String eventName, Bundle parameters) {
        // The descriptor names the logger's obfuscated event call. It must match between
        // startMeasure and stopMeasure.
        Logger.d("Facebook|SafeDK: Call> Lcom/facebook/appevents/g;->a(Ljava/lang/String;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.facebook")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook", "Lcom/facebook/appevents/g;->a(Ljava/lang/String;Landroid/os/Bundle;)V");
        // The event name and parameters are passed through unchanged. A disabled Facebook SDK
        // drops the event silently.
        logger.a(eventName, parameters);
        instance.stopMeasure("Lcom/facebook/appevents/g;->a(Ljava/lang/String;Landroid/os/Bundle;)V");
    }

    public static Achievements getGamesAchievements() {
        Logger.d("PlayGamesServices|SafeDK: SField> Lcom/google/android/gms/games/Games;->Achievements:Lcom/google/android/gms/games/achievement/Achievements;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
            // Unlike the Scope getter, this getter returns null when Play Games is disabled, and
            // so does the Leaderboards getter. Callers must handle null before using either.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.games",
                "Lcom/google/android/gms/games/Games;->Achievements:Lcom/google/android/gms/games/achievement/Achievements;");
        // Reading a static field is gated and timed the same way as a method call.
        Achievements achievements = Games.Achievements;
        instance.stopMeasure("Lcom/google/android/gms/games/Games;->Achievements:Lcom/google/android/gms/games/achievement/Achievements;");
        return achievements;
    }

    public static Leaderboards getGamesLeaderboards() {
        Logger.d("PlayGamesServices|SafeDK: SField> Lcom/google/android/gms/games/Games;->Leaderboards:Lcom/google/android/gms/games/leaderboard/Leaderboards;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.games",
                "Lcom/google/android/gms/games/Games;->Leaderboards:Lcom/google/android/gms/games/leaderboard/Leaderboards;");
        Leaderboards leaderboards = Games.Leaderboards;
        instance.stopMeasure("Lcom/google/android/gms/games/Games;->Leaderboards:Lcom/google/android/gms/games/leaderboard/Leaderboards;");
        return leaderboards;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetCallToActionText() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->CALL_TO_ACTION_TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            // Unlike the builder wrappers, the asset getters do not return null when MoPub is
            // disabled. They return the object made by DexBridge.generateEmptyObject for the
            // NativeAdAsset type.
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->CALL_TO_ACTION_TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->CALL_TO_ACTION_TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetIconImage() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->ICON_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->ICON_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.ICON_IMAGE;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->ICON_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetMainImage() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->MAIN_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->MAIN_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.MAIN_IMAGE;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->MAIN_IMAGE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetText() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.TEXT;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TEXT:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static RequestParameters.NativeAdAsset getNativeAdAssetTitle() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TITLE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (RequestParameters.NativeAdAsset) DexBridge.generateEmptyObject("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TITLE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        RequestParameters.NativeAdAsset asset = RequestParameters.NativeAdAsset.TITLE;
        instance.stopMeasure("Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;->TITLE:Lcom/mopub/nativeads/RequestParameters$NativeAdAsset;");
        return asset;
    }

    public static Scope getGamesScope() {
        Logger.d("PlayGamesServices|SafeDK: SField> Lcom/google/android/gms/games/Games;->SCOPE_GAMES:Lcom/google/android/gms/common/api/Scope;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.games")) {
            // When Play Games is disabled, the result is the object from
            // DexBridge.generateEmptyObject for the Scope type, not null.
            return (Scope) DexBridge.generateEmptyObject("Lcom/google/android/gms/common/api/Scope;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.android.gms.games",
                "Lcom/google/android/gms/games/Games;->SCOPE_GAMES:Lcom/google/android/gms/common/api/Scope;");
        Scope scope = Games.SCOPE_GAMES;
        instance.stopMeasure("Lcom/google/android/gms/games/Games;->SCOPE_GAMES:Lcom/google/android/gms/common/api/Scope;");
        return scope;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/meldelix/solitaire/MainActivity;->onCreate(Landroid/os/Bundle;)V");
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
        // Launching is set to true before originalOnCreate runs, so StartTimeStats counts all work
        // done during creation as part of the launch.
        originalOnCreate(bundle);
    }

    @Override
    public void onDestroy() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/meldelix/solitaire/MainActivity;->onDestroy()V");
        originalOnDestroy(this);
        // Clearing the flag here as well covers an activity destroyed before it ever starts, which
        // would otherwise leave launching set to true.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    @Override
    protected void onStart() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/meldelix/solitaire/MainActivity;->onStart()V");
        originalOnStart();
        // Launching is cleared only after originalOnStart returns, so the measured launch runs
        // from creation through the first start.
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    private void superOnCreate(Bundle bundle) {
        // A super call can only be written inside this class's own instance methods. These private
        // helpers let the code behind originalOnCreate, originalOnStart and originalOnDestroy run
        // BaseActivity's version of each lifecycle method.
        super.onCreate(bundle);
    }

    private void superOnStart() {
        super.onStart();
    }

    private void superOnDestroy() {
        super.onDestroy();
    }
}
