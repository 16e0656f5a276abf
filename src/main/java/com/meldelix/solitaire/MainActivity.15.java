package com.meldelix.solitaire;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;

import java.text.DecimalFormat;

/**
 * Game activity. It receives Play Games connection callbacks, card animation and touch events, and
 * native ad network results.
 */
public class MainActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

	/**
	 * Registered for a context menu when leaderboard or achievements is tapped with userSignedIn
	 * set but no connected client.
	 */
	public static ImageButton drawerButton1;
	
	private Button backButton;
	
	private ScrollView scrollOverlay;

    private RelativeLayout settingsLayout;

    public int activePile;
    public Point columnOrigin4;
    public Point columnOrigin5;
    public Point columnOrigin6;
    public Point dropOrigin;
    
    /**
     * This is the context used for the reset confirmation dialog.
     */
    protected Context appContext;
    /**
     * When true, Done on the statistics panel reopens the settings menu.
     */
    protected boolean isLandscape;

    /**
     * When true, leaderboard and achievement taps never reach initGoogleApiClient.
     */
    public boolean apiClientDisabled;
    /**
     * This decides which branch the leaderboard and achievement taps take when no client is
     * connected.
     */
    public boolean userSignedIn;
    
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

        int textSize = (int) (width / 100 *90);
        // Shorter screen side, used to size the overlay.
        int shortSide;
        
        double settingsMenuWidth = textSize;
        double settingsMenuHeight = textSize;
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
        settingsLayout = new RelativeLayout(this);
        // The cast applies to the difference before the halving, so the division is on ints:
        // (int)(1920 - 913.14) = 1006, then 1006/2 = 503 becomes the left margin.
        int settingsMenuX = (int) (width - settingsMenuWidth)/2;
        int settingsMenuY = (int) (height - settingsMenuHeight)/2;
        layoutparams.leftMargin = settingsMenuX;
        layoutparams.topMargin = settingsMenuY;
        layoutparams.width = (int) (settingsMenuWidth);
        layoutparams.height = (int) (settingsMenuHeight);
        
        settingsLayout.setBackgroundResource(R.drawable.settingsbackground);	
        settingsLayout.setLayoutParams(layoutparams);
        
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
        if(settingsLayout != null) mainLayout.addView(settingsLayout);
        
		// Any touch that reaches the dimming overlay closes the statistics. Returning true
		// consumes the event, so views below never receive it.
		scrollOverlay.setOnTouchListener(new OnTouchListener()
		{
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				Log.d("Back", "Touch");
				hideWinOverlay();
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
        if (statsHeader != null) settingsLayout.addView(statsHeader);
        // One suit
        statsHeader1.setLayoutParams(suitHeader1Layout);
        statsHeader1.setText("\u2664");
        statsHeader1.setTextColor(Color.WHITE);
        // height/2 is integer division and happens before the 0.6 factor. With a panel 1026 high:
        // 2*0.075*1026 = 153.9, cast to 153, 153/2 = 76, times 0.6 gives 45.6 px. Halving leaves
        // room for the two-line four-suit header.
        statsHeader1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(suitHeader1Layout.height/2*0.6));
        statsHeader1.setGravity(Gravity.RIGHT | Gravity.CENTER);
        if (statsHeader1 != null) settingsLayout.addView(statsHeader1);
        // Two suits
        statsHeader2.setLayoutParams(suitHeader2Layout);
        statsHeader2.setText("\u2664 \u2662");
        statsHeader2.setTextColor(Color.WHITE);
        statsHeader2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(suitHeader2Layout.height/2*0.6));
        statsHeader2.setGravity(Gravity.RIGHT | Gravity.CENTER);
        if (statsHeader2 != null) settingsLayout.addView(statsHeader2);
        // Four suits
        statsHeader3.setLayoutParams(suitHeader3Layout);
        // The newline splits the four glyphs into two lines, which is why the suit header boxes
        // are two rows tall.
        statsHeader3.setText("\u2664 \u2662 \n \u2661 \u2667");
        statsHeader3.setTextColor(Color.WHITE);
        statsHeader3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(suitHeader3Layout.height/2*0.6));
        statsHeader3.setGravity(Gravity.RIGHT | Gravity.CENTER);
        if (statsHeader3 != null) settingsLayout.addView(statsHeader3);
        
        // Games won
        name1.setLayoutParams(name1LabelLayout);
        name1.setText(R.string.Games_Won);
        name1.setTextColor(Color.WHITE);
        // Only this label is fixed at two lines.
        name1.setLines(2);
        name1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        name1.setTextSize(TypedValue.COMPLEX_UNIT_PX,fitTextToWidth(name1.getText().toString(),(float)(0.6*name1LabelLayout.height),name1LabelLayout));
        if (name1 != null) settingsLayout.addView(name1);
        // Games Played
        name2.setLayoutParams(name2LabelLayout);
        name2.setText(R.string.Games_Played);
        name2.setTextColor(Color.WHITE);
        name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name2.getText().toString(),(float)(0.6*name1LabelLayout.height),name1LabelLayout));
        name2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name2 != null) settingsLayout.addView(name2);
        // Best Score
        name3.setLayoutParams(name3LabelLayout);
        name3.setText(R.string.Best_Score);
        name3.setTextColor(Color.WHITE);
        name3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name3.getText().toString(),(float)(0.6*name3LabelLayout.height),name3LabelLayout));
        name3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name3 != null) settingsLayout.addView(name3);
        // Least moves
        name4.setLayoutParams(name4LabelLayout);
        name4.setText(R.string.Least_Moves);
        name4.setTextColor(Color.WHITE);
        name4.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name4.getText().toString(),(float)(0.6*name4LabelLayout.height),name4LabelLayout));
        name4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name4 != null) settingsLayout.addView(name4);
        // Best time
        name5.setLayoutParams(name5LabelLayout);
        name5.setText(R.string.Best_Time);
        name5.setTextColor(Color.WHITE);
        name5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        name5.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name5.getText().toString(),(float)(0.6*name5LabelLayout.height),name5LabelLayout));
        if (name5 != null) settingsLayout.addView(name5);
        // Total time
        name6.setLayoutParams(name6LabelLayout);
        name6.setText(R.string.Total_Time);
        name6.setTextColor(Color.WHITE);
        name6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(0.6*name6LabelLayout.height));
        name6.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name6.getText().toString(),(float)(0.6*name6LabelLayout.height),name6LabelLayout));
        name6.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (name6 != null) settingsLayout.addView(name6);
        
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
        if (name7 != null) settingsLayout.addView(name7);
        
        name8.setLayoutParams(name8LabelLayout);
        name8.setText(String.valueOf(gameWin1));
        name8.setTextColor(Color.WHITE);
        name8.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name8.getText().toString(),(float)(0.6*name8LabelLayout.height),name8LabelLayout));
        name8.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name8 != null) settingsLayout.addView(name8);
       
        name9.setLayoutParams(name9LabelLayout);
        name9.setText(String.valueOf(gameBestScore1Suit));
        name9.setTextColor(Color.WHITE);
        name9.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name9.getText().toString(),(float)(0.6*name9LabelLayout.height),name9LabelLayout));
        name9.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name9 != null) settingsLayout.addView(name9);
        
        name10.setLayoutParams(name10LabelLayout);
        name10.setText(String.valueOf(gameBestMove1Suit));
        name10.setTextColor(Color.WHITE);
        name10.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name10.getText().toString(),(float)(0.6*name10LabelLayout.height),name10LabelLayout));
        name10.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name10 != null) settingsLayout.addView(name10);
        
        name11.setLayoutParams(name11LabelLayout);
        name11.setText(formatted1);
        name11.setTextColor(Color.WHITE);
        name11.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name11.getText().toString(),(float)(0.6*name11LabelLayout.height),name11LabelLayout));
        name11.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name11 != null) settingsLayout.addView(name11);
        
        name12.setLayoutParams(name12LabelLayout);
        name12.setText(hour1);
        name12.setTextColor(Color.WHITE);
        name12.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name12.getText().toString(),(float)(0.6*name12LabelLayout.height),name12LabelLayout));
        name12.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name12 != null) settingsLayout.addView(name12);
        
        // Two suits column
        name13.setLayoutParams(name13LabelLayout);
        name13.setText(String.valueOf(countWonSuit2));
        name13.setTextColor(Color.WHITE);
        name13.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name13.getText().toString(),(float)(0.6*name13LabelLayout.height),name13LabelLayout));
        name13.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name13 != null) settingsLayout.addView(name13);
        
        name14.setLayoutParams(name14LabelLayout);
        name14.setText(String.valueOf(gameWin2));
        name14.setTextColor(Color.WHITE);
        name14.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name14.getText().toString(),(float)(0.6*name14LabelLayout.height),name14LabelLayout));
        name14.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name14 != null) settingsLayout.addView(name14);
        
        name15.setLayoutParams(name15LabelLayout);
        name15.setText(String.valueOf(gameBestScore2Suit));
        name15.setTextColor(Color.WHITE);
        name15.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name15.getText().toString(),(float)(0.6*name15LabelLayout.height),name15LabelLayout));
        name15.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name15 != null) settingsLayout.addView(name15);
        
        name16.setLayoutParams(name16LabelLayout);
        name16.setText(String.valueOf(gameBestMove2Suit));
        name16.setTextColor(Color.WHITE);
        name16.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name16.getText().toString(),(float)(0.6*name16LabelLayout.height),name16LabelLayout));
        name16.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name16 != null) settingsLayout.addView(name16);
        
        name17.setLayoutParams(name17LabelLayout);
        name17.setText(formatted2);
        name17.setTextColor(Color.WHITE);
        name17.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name17.getText().toString(),(float)(0.6*name17LabelLayout.height),name17LabelLayout));
        name17.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name17 != null) settingsLayout.addView(name17);
        
        name18.setLayoutParams(name18LabelLayout);
        name18.setText(hour2);
        name18.setTextColor(Color.WHITE);
        name18.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name18.getText().toString(),(float)(0.6*name18LabelLayout.height),name18LabelLayout));
        name18.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name18 != null) settingsLayout.addView(name18);
        // Four suits column
        name19.setLayoutParams(name19LabelLayout);
        name19.setText(String.valueOf(countWonSuit4));
        name19.setTextColor(Color.WHITE);
        name19.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name19.getText().toString(),(float)(0.6*name19LabelLayout.height),name19LabelLayout));
        name19.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name19 != null) settingsLayout.addView(name19);
        
        name20.setLayoutParams(name20LabelLayout);
        name20.setText(String.valueOf(gameWin4));
        name20.setTextColor(Color.WHITE);
        name20.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name20.getText().toString(),(float)(0.6*name20LabelLayout.height),name20LabelLayout));
        name20.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name20 != null) settingsLayout.addView(name20);

        name21.setLayoutParams(name21LabelLayout);
        name21.setText(String.valueOf(gameBestScore4Suit));
        name21.setTextColor(Color.WHITE);
        name21.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name21.getText().toString(),(float)(0.6*name21LabelLayout.height),name21LabelLayout));
        name21.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name21 != null) settingsLayout.addView(name21);

        name22.setLayoutParams(name22LabelLayout);
        name22.setText(String.valueOf(gameBestMove4Suit));
        name22.setTextColor(Color.WHITE);
        name22.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name22.getText().toString(),(float)(0.6*name22LabelLayout.height),name22LabelLayout));
        name22.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name22 != null) settingsLayout.addView(name22);

        name23.setLayoutParams(name23LabelLayout);
        name23.setText(formatted3);
        name23.setTextColor(Color.WHITE);
        name23.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name23.getText().toString(),(float)(0.6*name23LabelLayout.height),name23LabelLayout));
        name23.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name23 != null) settingsLayout.addView(name23);

        name24.setLayoutParams(name24LabelLayout);
        name24.setText(hour3);
        name24.setTextColor(Color.WHITE);
        name24.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.6*name24LabelLayout.height));
        name24.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(name24.getText().toString(),(float)(0.6*name24LabelLayout.height),name24LabelLayout));
        name24.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (name24 != null) settingsLayout.addView(name24);
        
        leaderboard.setLayoutParams(leader);
        leaderboard.setText(R.string.Leaderboard);
        leaderboard.setTextColor(Color.WHITE);
        leaderboard.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(leaderboard.getText().toString(),(float)(0.6*leader.height),leader));
        leaderboard.setGravity(Gravity.CENTER);
        // Color 0 is fully transparent, so the panel background shows through. Zero padding gives
        // the text the full cell when sizing.
        leaderboard.setBackgroundColor(0);
        leaderboard.setPadding(0,0,0,0);
        leaderboard.setTypeface(null, Typeface.BOLD);
        if (leaderboard != null) settingsLayout.addView(leaderboard);

        achievement.setLayoutParams(achieve);
        achievement.setText(R.string.Achievement);
        achievement.setTextColor(Color.WHITE);
        achievement.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(achievement.getText().toString(),(float)(0.6*achieve.height),achieve));
        achievement.setGravity(Gravity.CENTER);
        achievement.setBackgroundColor(0);
        achievement.setPadding(0,0,0,0);
        achievement.setTypeface(null, Typeface.BOLD);
        if (achievement != null) settingsLayout.addView(achievement);

        done2.setLayoutParams(done);
        done2.setText(R.string.Done);
        done2.setTextColor(Color.WHITE);
        done2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(done2.getText().toString(),(float)(0.6*done.height),done));
        done2.setGravity(Gravity.CENTER);
        done2.setBackgroundColor(0);
        done2.setPadding(0,0,0,0);
        done2.setTypeface(null, Typeface.BOLD);
        if (done2 != null) settingsLayout.addView(done2);

        reset.setLayoutParams(resetLayout);
        reset.setText(R.string.Reset);
        reset.setTextColor(Color.RED);
        reset.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextToWidth(reset.getText().toString(),(float)(0.6*resetLayout.height),resetLayout));
        reset.setGravity(Gravity.CENTER);
        reset.setBackgroundColor(0);
        reset.setPadding(0,0,0,0);
        reset.setTypeface(null, Typeface.BOLD);
        if (reset != null) settingsLayout.addView(reset);

        // set on-click listeners
        leaderboard.setClickable(true);
        leaderboard.setOnClickListener(new OnClickListener() {
        	@Override
            public void onClick(View v) {
                // When the Games client is connected, the leaderboard opens with request code 0.
                // Otherwise, unless apiClientDisabled is set, a tap goes on to
                // initGoogleApiClient. With apiClientDisabled set and no connection, the tap does
                // nothing.
                if (apiClient != null && apiClient.isConnected()) {
                    // show leaderboard
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, getString(R.string.leaderboard_gamesWon)), 0);
                } else if (!apiClientDisabled && userSignedIn) {
                    registerForContextMenu(drawerButton1);
                    // sign-in the user                                   
                     if (apiClient != null && apiClient.isConnected()) {  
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
                    registerForContextMenu(drawerButton1);
                    // sign-in the user                                   
                     if (apiClient != null && apiClient.isConnected()) {  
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
                            hideWinOverlay();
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
	            hideWinOverlay();
				// In landscape the settings menu reopens after the statistics close. In portrait
				// nothing further is shown.
				if(isLandscape) showSettingsMenu();
			}
        }
        );
	}
}
