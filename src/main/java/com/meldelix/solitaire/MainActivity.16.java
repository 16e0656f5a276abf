package com.meldelix.solitaire;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;

public class MainActivity extends BaseActivity
		implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

	public Point columnOrigin6;
	public Point columnOrigin7;
	private ScrollView adScrollView;
	private RelativeLayout helpLayout;
	private Button backButton;
	private ScrollView scrollOverlay;
	private RelativeLayout settingsLayout;
	public String profileId;
	public String profileName;
	public String profileEmail;
	public String profileImageUrl;
	public String profileLocale;
	public String profileToken;
	public String profileRegion;
	public int selectedTheme;
	public int playedCount;
	public String lastRatingCode;
	public String profileTitle;

	/**
	 * Takes down the settings overlay along with the shared scroll, ad and back-button views;
	 * every failure is silently ignored.
	 */
	public void hideWinOverlay() {
		RelativeLayout localRelativeLayout;
		try {
			localRelativeLayout = (RelativeLayout) findViewById(R.id.mainlayout);
			// If settingsLayout is null, the exception is swallowed before any view is removed, so
			// the overlay stays attached. A missing mainlayout likewise ends the method after the
			// panel has only been hidden.
			this.settingsLayout.setVisibility(View.INVISIBLE);
			localRelativeLayout.removeView(this.settingsLayout);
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
				safedk_Tracker_send_81e2bae2fbb80e1496791934174dd1ee(analyticsTracker, safedk_HitBuilders$EventBuilder_build_106fd0091460fbbd939f43846d7cca76(safedk_HitBuilders$EventBuilder_setLabel_f603e0b54e9e9e223c4fd46c6584b2f0(safedk_HitBuilders$EventBuilder_setAction_9daf2fea651df352836c96dbd9580763(safedk_HitBuilders$EventBuilder_setCategory_54b9df2b101a47980590458d63485dd8(safedk_HitBuilders$EventBuilder_init_430767bbf845b7a5e230d13c5d1585a3(), "ui_action"), "button_press"), "LargeCardsOn")));
			}
		} else {
			if (analyticsTracker != null) {
				safedk_Tracker_send_81e2bae2fbb80e1496791934174dd1ee(analyticsTracker, safedk_HitBuilders$EventBuilder_build_106fd0091460fbbd939f43846d7cca76(safedk_HitBuilders$EventBuilder_setLabel_f603e0b54e9e9e223c4fd46c6584b2f0(safedk_HitBuilders$EventBuilder_setAction_9daf2fea651df352836c96dbd9580763(safedk_HitBuilders$EventBuilder_setCategory_54b9df2b101a47980590458d63485dd8(safedk_HitBuilders$EventBuilder_init_430767bbf845b7a5e230d13c5d1585a3(), "ui_action"), "button_press"), "LargeCardsOff")));
			}
		}
	}

	/**
	 * Mirrors hideWinOverlay for the help panel; the same shared scroll, ad and back-button views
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

	public void setPlayerDetails(String id, String displayName, String userimgurl, String locale,
								 String devicetoken, String email, String region, String lastRatingCode, String profileTitle) {
		this.profileId = id;
		this.profileName = displayName;
		this.profileEmail = email;
		this.profileImageUrl = userimgurl;
		this.profileLocale = locale;
		this.profileToken = devicetoken;
		this.profileRegion = region;
		this.lastRatingCode = lastRatingCode;
		this.profileTitle = profileTitle;
		// Both counters are reread from prefs on every call and default to 0 when never saved.
		this.selectedTheme = this.prefs.getInt("gameWonCount", 0);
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

}
