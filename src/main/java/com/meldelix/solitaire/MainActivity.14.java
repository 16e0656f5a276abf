package com.meldelix.solitaire;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import com.meldelix.auth.AuthSession;
import com.meldelix.gdpr.GdprManager;
import java.util.Locale;

/**
 * Main game activity; it also receives Google API client, card animation, card touch and native ad
 * callbacks.
 */
public class MainActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, CardAnimationListener,
		CardTouchListener, MoPubNative.MoPubNativeNetworkListener {
	protected Context appContext;
	public static ImageView backgroundImage;
	protected boolean isLandscape;
	private PopupWindow promoPopup;

        
	private View currentView;
	public Point columnOrigin5;
	public Point columnOrigin4;
	public Point origin;

        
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
					isLandscape = true;
					popup.dismiss();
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
						isLandscape = true;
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
			// backgroundImage must already be attached to a window, because the popup takes its
			// window token from this anchor.
			popup.showAtLocation(backgroundImage, Gravity.CENTER_HORIZONTAL, 0, 0);
			// Keeps a reference to the popup that is now showing.
			promoPopup = popup;

		}
	}
}
