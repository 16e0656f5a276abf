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

public class MainActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener,
		MoPubNative.MoPubNativeNetworkListener {

	public static int soundMuted;
	public static ImageView backgroundImage;
	public static ImageView logoImage;
	public static TextView scoreLabel;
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
	public static int cardOffset = 50;
	public static int cardSpacing = 75;
	public static Timer gameTimer = new Timer();
	public static int moveCount = 0;
	public static int elapsedSeconds = 0;
	public static int currentScore = 0;
	public static int bestMoves = 0;
	public static int bestTime = 0;
	public static int bestScore = 0;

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
	public int cardWidth;
	public int cardHeight;
	private boolean autoMoveEnabled;
	private Deck gameState;
	private int animationsDone;
	private boolean hasFlippedCard;
	private ImageView hintImage;
	private ImageView placeholder2;
	Tracker appTracker;
	SoundPool soundPool;
	protected Context appContext;
	protected boolean gameOver;
	public boolean adAvailable;
	public boolean isMusicOn;
	protected boolean isLandscape;
	public int adHeight;
	public boolean adDisabled;
	public int adTopPosition;
	public RelativeLayout adContainer;
	public boolean adVisible;
	private ImageView placeholder3;
	private ImageView placeholder4;
	private ImageView placeholder5;
	private int dragStartX;
	private int dragStartY;
	private boolean animating;
	private int dragIndex;
	private boolean adRequested;
	private RequestParameters adRequestParams;
	private MoPubNative moPubNative;
	private AdapterHelper adapterHelper;
	private ViewBinder viewBinder;
	private PopupWindow promoPopup;
	private boolean adAtBottom;
	private RelativeLayout adPanel;
	private boolean adLoaded;
	private ScrollView adScrollView;
	private RelativeLayout helpLayout;
	private Button helpCloseButton;
	private ScrollView settingsScrollView;
	private RelativeLayout settingsLayout;
	private boolean settingsShown;
	public int screenWidth;
	public int screenHeight;

	public ArrayList <CardView> foundation1 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation2 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation3 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation4 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation5 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation6 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation7 = new ArrayList <CardView>();
	public ArrayList <CardView> foundation8 = new ArrayList <CardView>();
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
	private ArrayList<String> moveHistory = new ArrayList <String>();
	public ArrayList <CardView> selectedCards = new ArrayList <CardView>();
	final int animationDuration = 400;
	final int flipDelay = 100;
	final int dragSlop = -5;
	final int settleDelay = 300;
	public boolean gameWon = false;
	public boolean isUndoEnabled = false;
	public boolean userSignedIn = false;
	public boolean gamePaused = false;
	private boolean isFirstRun = true;
	private final String emptyKey = "";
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appContext = this;

		trackBannerRequest();
		adScrollView = new ScrollView(this);

		appTracker = ((PelrorexApplication) getApplication())
				.getTracker(TrackerConfig.TrackerType.APP_TRACKER);
		appTracker.enableAdvertisingIdCollection(true);

		analyticsTracker = ((PelrorexApplication) getApplication())
				.getTracker(TrackerConfig.TrackerType.APP_TRACKER);

		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();

		trackInterstitialShown();

		// Add click tracker for local push notification open
		if (getIntent().hasExtra("notification_id")) {
			Log.d("Local Notify",
					"Open From "
							+ getIntent().getStringExtra("notification_id"));
			int local_open_count = 1 + prefs.getInt("local_open_count", 0);
			SharedPreferences.Editor editor = prefs.edit(); // load the editor
			editor.putInt("local_open_count", local_open_count);
			editor.apply();
			editor.commit();
		}

		animating = false;
		dragIndex = 0;

		layoutBoard();

		// load previous game state if it exists
		try {
			loadState();
		} // start a new game
		catch (Exception e) {
			layoutBoard();
			newGame(false);
			arrangeColumns();
		}

		Tune.getInstance().checkForDeferredDeeplink(new TuneDeeplinkListener() {
			@Override
			public void didFailDeeplink(String error) {
				Log.e("TUNE_DEEPLINK", error);
			}

			@Override
			public void didReceiveDeeplink(String deeplink) {
				Log.d("TUNE_DEEPLINK", deeplink);
			}
		});

		SdkInitializer.initialize(this, new SdkInitializer.Callback() {
			@Override
			public void onComplete() {
			}
		});

		initGdpr();

		handleNotificationIntent();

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
				if (promoPopup != null) {
					promoPopup.dismiss();
				}
				hideWinOverlay();
			}
		};
		GdprManager.getInstance().init(MainActivity.this, ((RelativeLayout)findViewById(R.id.mainlayout)), resetRunnable, dismissRunnable);
	}

	@SuppressLint("NewApi")
	public void handleNotificationIntent() {
		String tos_key = prefs.getString(emptyKey, "");
		if (!tos_key.equals("")) {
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
					StoredPrefs.putString(prefs, emptyKey, emptyKey);
					AnalyticsManager.peekInstance().trackEventWithValue(
							AnalyticsEvents.Category.TOS, null, null, null,
							null, null, 1L);
					tosDialog.dismiss();
				}
			});
			tosDialog.show();
		}

	}

	public void trackBannerRequest() {
		if (android.os.Build.VERSION.SDK_INT >= 21) {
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

	public void trackInterstitialShown() {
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
		startTimer();
		updateStatusBar();
		adapterHelper = new AdapterHelper(this, 0, 2);
		loadNativeAd();
		hideMenuOverlay();
		hideWinOverlay();

		Boolean hadLanguage = false;
		Boolean isNewCheck = false;
		String curLanguage = Locale.getDefault().toString();
		String sharedPrefLanguage = prefs.getString("language", emptyKey);

		// Determine if this is a brand-new language
		if (!curLanguage.equals(sharedPrefLanguage)) {
			isNewCheck = true;
			if (!emptyKey.equals(sharedPrefLanguage)) {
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

	@Override
	protected void onStart() {
		super.onStart();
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
					.getTracker(TrackerConfig.TrackerType.APP_TRACKER);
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
}
