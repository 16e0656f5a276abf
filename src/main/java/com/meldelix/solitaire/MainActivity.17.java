package com.meldelix.solitaire;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.mopub.nativeads.MoPubNative;

/**
 * Activity that hosts the game; the shown part builds the star-rating overlay on top of the main
 * RelativeLayout.
 */
public class MainActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

    public Point displaySize;
    public Point anchorPoint;
    public Point offsetPoint;
    public String profileId;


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
     * the large icon, profileId as the text, and five empty stars. Each tap sends an analytics
     * event when a tracker exists.
     */
    public void showRateDialog(){

        final int displayWidth;
        final int displayHeight;

        // The text is read before the previous views are removed
        final String dialogText = profileId;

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
                backgroundButton.setBackgroundColor(0);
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
                iconButton.setBackgroundColor(0);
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
                starButton1.setBackgroundColor(0);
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
                starButton2.setBackgroundColor(0);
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
                starButton3.setBackgroundColor(0);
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
                starButton4.setBackgroundColor(0);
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
                starButton5.setBackgroundColor(0);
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
                            sendToTracker(analyticsTracker,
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
                                sendToTracker(analyticsTracker,
                                        buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                        "rate_dialog"), "starClicked"), "rate_interstitial_1_StarClicked")));
                            }
                            // The star count is stored under "rateGiven" before handleRating
                            // receives the same value, 1 to 5 by star position.
                            saveInt("rateGiven", 1);
                            handleRating(1);
                    }
                    
                });

                                starButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                if( analyticsTracker != null ){
                                    // Build and send an Event.
                                    sendToTracker(analyticsTracker,
                                            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                            "rate_dialog"), "starClicked"), "rate_interstitial_2_StarClicked")));
                                }
                                 saveInt("rateGiven", 2);
                                handleRating(2);


                           
                    }
                    
                });


                                starButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                if( analyticsTracker != null ){
                                    // Build and send an Event.
                                    sendToTracker(analyticsTracker,
                                            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                            "rate_dialog"), "starClicked"), "rate_interstitial_3_StarClicked")));
                                }

                                  saveInt("rateGiven", 3);
                                handleRating(3);

                    }
                    
                });


                                starButton4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if( analyticsTracker != null ){
                                // Build and send an Event.
                                sendToTracker(analyticsTracker,
                                        buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                        "rate_dialog"), "starClicked"), "rate_interstitial_4_StarClicked")));
                            }
                            saveInt("rateGiven", 4);
                            handleRating(4);

                           
                    }
                    
                });


                                

                starButton5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                if( analyticsTracker != null ){
                                    // Build and send an Event.
                                    sendToTracker(analyticsTracker,
                                            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
                                            "rate_dialog"), "starClicked"), "rate_interstitial_5_StarClicked")));
                                }
                                
                                saveInt("rateGiven", 5);
                                handleRating(5);

                           
                    }
                    
                });


// The "show" event and the "rateDialogShown" flag are written only after every overlay view has
// been added and wired.
if( analyticsTracker != null ){
    // Build and send an Event.
    sendToTracker(analyticsTracker,
            buildEvent(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),
            "rate_dialog"), "show"), "rate_interstitial_hasShown")));
}

saveBoolean("rateDialogShown", true);


        }
    }

}
