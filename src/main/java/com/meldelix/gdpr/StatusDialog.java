/*
 * Shows a modal popup for one of four account states (data request, suspended, blocked, deleted)
 * over a dimming overlay that swallows touches on the screen below. show() adds the overlay to
 * rootLayout, inflates the layout matching dialogType, binds that layout's views and then opens
 * the PopupWindow. The popup's dismiss listener removes the overlay, so every dismissal path
 * clears it. contentView and popupWindow are created only in show(), so refreshPin, dismiss and
 * the click handlers depend on show() having run first. For a data request with no cached PIN, the
 * dialog asks GdprManager for one, and refreshPin updates the text once an outcome is known.
 */
package com.meldelix.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.meldelix.analytics.AnalyticsManager;
import com.meldelix.solitaire.AnalyticsEvents;

public class StatusDialog {
	private DialogType dialogType;
	private Context context;
	private PopupWindow popupWindow;
	private RelativeLayout rootLayout;
	private Resources resources;
	private View contentView, overlayView;
    /**
     * Optional action run after the request dialog's back label closes the popup; may be null.
     */
    private Runnable onBackAction;
	
	/**
	 * Constructor using an enum type and a context to render the dialog 
	 */
	StatusDialog(Context context, RelativeLayout rootLayout, DialogType dialogType,  Runnable onBackAction) {
		this.context = context;
		resources = context.getResources();
		this.rootLayout = rootLayout;
		this.dialogType = dialogType;
        this.onBackAction = onBackAction;
	}
	
	/**
	 * Add an transparency overlay above the main screen that disable the application
	 */
	private void addOverlay() {
		// The overlay is clickable, so taps are consumed here instead of reaching views
		// underneath; the negative margins stretch it 50 pixels past each edge of rootLayout.
		overlayView = new View(context);
		RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		overlayParams.setMargins(-50, -50, -50, -50);
		overlayView.setLayoutParams(overlayParams);
		overlayView.setClickable(true);
		
		overlayView.setBackground(context.getResources().getDrawable(android.R.drawable.dialog_holo_dark_frame));
		overlayView.setAlpha(0.6f);
        if(overlayView != null)
				rootLayout.addView(overlayView);
	}

	/**
	 * Bind the fields dynamically information in the specific dialog view 
	 */
	private void bindRequestView() {
		
			/*
			 * Make the link clickable with the below code.
			 */
			TextView textView = (TextView) contentView.findViewById(R.id.request_data_para2);
			TextView pinTextView = (TextView) contentView.findViewById(R.id.request_data_PIN);
			TextView zidTextView = (TextView) contentView.findViewById(R.id.request_data_Meldelix_ID);

			zidTextView.setText(resources.getString(R.string.Request_data_Meldelix_ID) + GdprManager.getInstance().getZid());

			final String url = "help.publisher.example";

			// Locates the help host inside the existing paragraph text. If the 22-character host
			// is found at index 40, the clickable span covers characters 40 to 62; when indexOf
			// returns -1, no span is added.
			int startIndex = textView.getText().toString().indexOf(url);
			SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText());
			if (startIndex >= 0)
			spannableString.setSpan(new ClickableSpan()
			{
				@Override
				public void onClick(View widget)
				{
					// Records the link click before opening the host as an https URL in whatever
					// activity handles ACTION_VIEW.
					AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.DATA_REQUEST,
							AnalyticsEvents.Placement.DIALOG,
							AnalyticsEvents.AdProvider.LINK,
							null,null,
							AnalyticsEvents.Action.CLICK, 1L);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://"+url));
					context.startActivity(intent);
				}
			}, startIndex, startIndex + url.length(), 1);

			textView.setText(spannableString);
			// LinkMovementMethod is what lets the ClickableSpan receive taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());


			// Without a cached PIN, the ZID line and the link paragraph are hidden, a waiting
			// message is shown and a PIN request starts; refreshPin later restores the hidden
			// views.
			if(GdprManager.getInstance().getPin() == null) {
				zidTextView.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				pinTextView.setText(resources.getString(R.string.Request_data_PIN) + resources.getString(R.string.Request_data_getting_PIN));
				GdprManager.getInstance().requestPin();
			} else
				pinTextView.setText(resources.getString(R.string.Request_data_PIN) + GdprManager.getInstance().getPin());

			TextView detailTextView = (TextView) contentView.findViewById(R.id.request_data_details);
			detailTextView.setMovementMethod(LinkMovementMethod.getInstance());

			/*
			 * Handle the back action
			 */
			TextView backLabel = (TextView) contentView.findViewById(R.id.backLbl);
			backLabel.setClickable(true);
			backLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing triggers the overlay removal registered in show(), then the
					// optional back action runs.
					popupWindow.dismiss();
					if(onBackAction != null)
						onBackAction.run();
				}
			});



	}

	/**
	 * Refresh the Request privacy popup view information once the Pin has returned 
	 */
	public void refreshPin() {
		// Only the request layout has these views, so other dialog types ignore the call. The
		// analytics value is 1 when a PIN arrived and 0 when it did not, so the two outcomes can
		// be told apart.
		if(this.dialogType == DialogType.REQUEST) {
			TextView pinContent = (TextView) contentView.findViewById(R.id.request_data_PIN);
			if(GdprManager.getInstance().getPin() != null) {

				TextView zidTextView = (TextView) contentView.findViewById(R.id.request_data_Meldelix_ID);
				TextView textView = (TextView) contentView.findViewById(R.id.request_data_para2);
				zidTextView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.DATA_REQUEST,
																	AnalyticsEvents.Placement.PIN,
																	AnalyticsEvents.AdProvider.RESPONSE,
																	null,null,
																	AnalyticsEvents.Action.CLICK, 1L);
				pinContent.setText(resources.getString(R.string.Request_data_PIN) + GdprManager.getInstance().getPin());
			} else {
				AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.DATA_REQUEST,
						AnalyticsEvents.Placement.PIN,
						AnalyticsEvents.AdProvider.RESPONSE,
						null,null,
						AnalyticsEvents.Action.CLICK, 0L);
				pinContent.setText(context.getResources().getString(R.string.Request_data_PIN_Fail));
			}
		}
	}
	
	/**
	 * Bind the fields dynamically information in the specific dialog view 
	 */
	private void bindSuspendView() {
		TextView zidText = (TextView) contentView.findViewById(R.id.account_suspend_Meldelix_ID);
		zidText.setText(resources.getString(R.string.Account_suspend_Meldelix_ID) + GdprManager.getInstance().getZid());


		/*
		 * Make the link clickable with the below code.
		 */
		TextView detailTextView = (TextView) contentView.findViewById(R.id.account_suspend_para2);
		detailTextView.setMovementMethod(LinkMovementMethod.getInstance());


	}
	
	/**
	 * Bind the fields dynamically information in the specific dialog view 
	 */
	private void bindBlockView() {
		// The blocked view wires only this button, which opens buildPrivacyUrl() through
		// ACTION_VIEW; this view has no back handler.
		Button statusButton = (Button) contentView.findViewById(R.id.account_status_button);
		statusButton.setClickable(true);
		statusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildPrivacyUrl()));
				context.startActivity(intent);

			}
		});

	}
	
	/**
	 * Bind the fields dynamically information in the specific dialog view 
	 */
	private void bindDeletedView() {
		TextView zidText = (TextView) contentView.findViewById(R.id.account_deleted_Meldelix_ID);
		zidText.setText(resources.getString(R.string.Account_deleted_Meldelix_ID) + GdprManager.getInstance().getZid());


		/*
		 * Make the link clickable with the below code.
		 */
		TextView detailTextView = (TextView) contentView.findViewById(R.id.account_deleted_para2);
		detailTextView.setMovementMethod(LinkMovementMethod.getInstance());

		/*
		 * Handle the back action
		 */
		TextView backLabel = (TextView) contentView.findViewById(R.id.backLbl);
		backLabel.setClickable(true);
		backLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the request dialog, the deleted dialog's back label resets GdprManager
				// after closing and does not run onBackAction.
				popupWindow.dismiss();
				GdprManager.getInstance().reset();
			}
		});

	}
	
	private String buildPrivacyUrl() {
		// Concatenates the help host with the portal path, app id, zid and pin. With zid 42 and
		// pin 1234 the path ends in /player/42?playerPin=1234, and a null pin is written as null.
		return new StringBuilder().append("https://help.publisher.example").append("/portal/#/app/").append("YOUR_APP_ID").append("/player/").append(GdprManager.getInstance().getZid()).append("?").append("playerPin").append("=").append(GdprManager.getInstance().getPin()).toString();
	}
	/**
	 * Render and show the dialog 
	 */
	@SuppressWarnings("deprecation")
	public void show() {
        addOverlay();
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (dialogType) {
			case REQUEST:
				// Inflated without a parent, so its size comes from the WRAP_CONTENT popup created
				// below.
				contentView = layoutInflater.inflate(R.layout.data_request, null);

				// Only the request dialog logs a view event when shown.
				AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.DATA_REQUEST,
																	AnalyticsEvents.Placement.DIALOG,
																	null,
																	null,null,
																	AnalyticsEvents.Action.VIEW, 1L);
				bindRequestView();
				break;
			case SUSPEND:
				contentView = layoutInflater.inflate(R.layout.account_suspend, null);
				bindSuspendView();
				break;
			case BLOCK:
				contentView = layoutInflater.inflate(R.layout.account_block, null);
				bindBlockView();
				break;
			case DELETED:
				contentView = layoutInflater.inflate(R.layout.account_deleted, null);
				bindDeletedView();
				break;
        }
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_menu_box));
		// Outside touches do not dismiss the popup, so the overlay keeps the rest of the screen
		// inert while it is open.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				rootLayout.removeView(overlayView);
			}
		});
        // Anchored to rootLayout's window and centred horizontally with no offset.
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void dismiss() {
		// The context must be an Activity for this cast; dismissal is skipped while the activity
		// is finishing or being recreated for a configuration change.
		Activity activity = (Activity) context;
		if(!activity.isChangingConfigurations() && !activity.isFinishing())
        	popupWindow.dismiss();
	}
}
