package com.meldelix.solitaire;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;

/**
 * Main game screen. layoutBoard() builds every board view in code and publishes their positions
 * through the static and instance fields below.
 */
public class MainActivity extends BaseGameActivity 
implements
MoPubNative.MoPubNativeNetworkListener,
GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener,
CardAnimationListener,
CardTouchListener
{
	
	/**
	 * Both of these are recomputed from the card height on every layoutBoard() call, so the
	 * initial values only hold until the first layout.
	 */
	public static int cardSpacing = 75;
	public static int cardOffset = 50;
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
	public static ImageView backgroundImage;
	public static ImageView logoImage;

	public int cardHeight;
	public int cardWidth;
	public static TextView scoreView;
	public static TextView movesView;
	public static TextView scoreLabel;
	
	public static TextView bestMoveView;
	public static TextView bestLabel;
	public static TextView bestTimeView;
	
	public static TextView messageView;
	
	public static Button undoButton;
	public static Button newGameButton;
	
	public static ImageButton drawerButton1;
	public static ImageButton muteButton;
	public static ImageButton settingsButton;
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

	public Point discardPosition;
	public Point dealPosition;
	public Point dealPosition2;
	public Point foundation1Position;
	public Point foundation2Position;
	public Point foundation4Position;
	public Point foundation5Position;
	public Point foundation6Position;
	public Point foundation8Position;

	public Point foundation3Position;
	public Point rightStackPoint1;
	public Point rightStackPoint4;
	public Point displaySize;

	public static int soundMuted;

	public int activePile;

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
		// Phone type 0 is PHONE_TYPE_NONE. Only devices without telephony pick a banner size by
		// width: at least 728 dips gives 728x90, 534 to 727 gives 600x90, and anything else gives
		// 320x50. Phones always get 320x50 with ads paused.
		if(tm.getPhoneType()==0) {//not a phone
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
		backgroundImage = new ImageView(this);
		logoImage = new ImageView(this);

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
		backgroundImage.setImageResource(R.drawable.bottombar);
		// logoImage is a full-screen plain-colour view. It is added first so that every later
		// child of the RelativeLayout draws on top of it.
		logoImage.setBackgroundColor(Color.rgb((int)(6),(int)(106),(int)(26)));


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
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);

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
        backgroundImage.setPadding(0, 0, 0, 0);
        logoImage.setPadding(0, 0, 0, 0);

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
		displaySize = new Point();
		foundation8Position = new Point();

		if(width>height) {
			// In landscape the left and right piles fan downward in steps of cardHeight/4. f1 is
			// meant to centre that fan vertically around the middle of the screen.
			int foundationLength = (int)((cardWidth/4)*5);
			int f1 = (int)((height/2)-(foundationLength/2)-(cardHeight/2));
			
			dealPosition2.y = (int)((f1)+cardShiftVertical);
			rightStackPoint4.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*1);
			dealPosition.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*2);
			discardPosition.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*3);
			rightStackPoint1.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*4);

			// Right-side piles are placed flush with the right edge, one pixel in.
			rightStackPoint1.x = (int)(width-(cardWidth+1));
			discardPosition.x = (int)(width-(cardWidth+1));
			dealPosition.x = (int)(width-(cardWidth+1));
			rightStackPoint4.x = (int)(width-(cardWidth+1));
			dealPosition2.x = (int)(width-(cardWidth+1));
			
			foundation1Position.y = (int)((f1)+cardShiftVertical);
			foundation2Position.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*1);
			foundation3Position.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*2);
			foundation4Position.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*3);
			foundation5Position.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*4);
			foundation6Position.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*5);
			// displaySize is laid out here as the seventh slot of the foundation fan, between
			// foundation6 and foundation8.
			displaySize.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*6);
			foundation8Position.y = (int)((f1)+cardShiftVertical+(cardHeight/4)*7);
			
			// A negative x places these piles half off the left edge of the screen.
			foundation1Position.x =  -(int)(cardWidth/2);
			foundation2Position.x =  -(int)(cardWidth/2);
			foundation3Position.x =  -(int)(cardWidth/2);
			foundation4Position.x =  -(int)(cardWidth/2);
			foundation5Position.x =  -(int)(cardWidth/2);
			foundation6Position.x =  -(int)(cardWidth/2);
			displaySize.x =  -(int)(cardWidth/2);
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
			displaySize.y = (int)(cardShiftVertical+(int)bannerHeight);
			foundation8Position.y = (int)(cardShiftVertical+(int)bannerHeight);
			
			// cardWidth/2 is truncated before multiplying. Example: cardWidth 102 gives x = 51,
			// 102, 153 and so on, up to 408.
			foundation1Position.x =  (int)(cardWidth/2*1);
			foundation2Position.x =  (int)(cardWidth/2*2);
			foundation3Position.x =  (int)(cardWidth/2*3);
			foundation4Position.x =  (int)(cardWidth/2*4);
			foundation5Position.x =  (int)(cardWidth/2*5);
			foundation6Position.x =  (int)(cardWidth/2*6);
			displaySize.x =  (int)(cardWidth/2*7);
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
		backgroundImage.setLayoutParams(layoutParamsOne11);
		logoImage.setLayoutParams(layoutParamsOne12);

		// Add order sets the drawing order: backdrop, then column outlines, then the bottom bar
		// image.
		if (logoImage != null) {  
			mainLayout.addView(logoImage); 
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
 
		
		if (backgroundImage != null) {  
			mainLayout.addView(backgroundImage); 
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
        scoreLabel = new TextView(this);
        
        movesView.setPadding(0,0,0,0);
        scoreView.setPadding(0,0,0,0);
        scoreLabel.setPadding(0,0,0,0);
        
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
		scoreLabel.setLayoutParams(layoutParamsSix);

		if (movesView != null) {  
			mainLayout.addView(movesView); 
		} 

		if (scoreView != null) {  
			mainLayout.addView(scoreView); 
		} 

		if (scoreLabel != null) {  
			mainLayout.addView(scoreLabel); 
		} 
		
		movesView.setGravity(Gravity.CENTER);
		scoreView.setGravity(Gravity.CENTER);
		scoreLabel.setGravity(Gravity.CENTER);
		
		String str1 = getString(R.string.Moves);
		String str2 = getString(R.string.Score);
		String str3 = getString(R.string.Time);

		scoreLabel.setText(str3  + ": 0:00");
		scoreView.setText(str2  + ": 0");
		movesView.setText(str1  + ": 0");

		if(width>height) {
        	movesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.7));
        	scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.7));
        	scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.7));
		} else {
        	movesView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.5));
        	scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.5));
        	scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(topBarHeight*0.5));
		}
        
        movesView.setTextColor(Color.WHITE);
        scoreView.setTextColor(Color.WHITE);
        scoreLabel.setTextColor(Color.WHITE);

        int bottomBarHeight = (int)(shortSideWidth/10);
        
        // Icon buttons are 0.75 of the bar height. Example: a short side of 1080 gives a 108 px
        // bar and 81 px icons.
        int buttonBarHeight = (int)(shortSideWidth/10*0.75);
        undoButton = new Button(this);
        newGameButton = new Button(this);
        drawerButton1 = new ImageButton(this); 
        muteButton = new ImageButton(this);
        settingsButton = new ImageButton(this); 

        undoButton.setPadding(0,0,0,0);
        newGameButton.setPadding(0,0,0,0);
        drawerButton1.setPadding(0,0,0,0);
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
		drawerButton1.setLayoutParams(sidePanellayoutParams);
		muteButton.setLayoutParams(muteSoundlayoutParams);
		settingsButton.setLayoutParams(settingslayoutParams);

		if (undoButton != null) {  
			mainLayout.addView(undoButton); 
		} 

		if (newGameButton != null) {  
			mainLayout.addView(newGameButton); 
		} 

		if (drawerButton1 != null) {  
			mainLayout.addView(drawerButton1); 
		} 

		if (muteButton != null) {  
			mainLayout.addView(muteButton); 
		}
		
		if (settingsButton != null) {  
			mainLayout.addView(settingsButton); 
		} 
		
		undoButton.setBackgroundColor(Color.TRANSPARENT);
		newGameButton.setBackgroundColor(Color.TRANSPARENT);
		drawerButton1.setBackgroundColor(Color.TRANSPARENT);
		muteButton.setBackgroundColor(Color.TRANSPARENT);
		settingsButton.setBackgroundColor(Color.TRANSPARENT);

		drawerButton1.setImageDrawable(getResources().getDrawable( R.drawable.trophy));
		
		// Only the value 1 shows the muted icon. Any other value shows the unmuted one.
		if(soundMuted==1) {
			muteButton.setImageDrawable(getResources().getDrawable( R.drawable.muted));
		} else {
			muteButton.setImageDrawable(getResources().getDrawable( R.drawable.mute));
		}
		settingsButton.setImageDrawable(getResources().getDrawable( R.drawable.settings));
		
			
		drawerButton1.setScaleType(ImageView.ScaleType.FIT_XY);        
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
		drawerButton1.setSoundEffectsEnabled(false);
		undoButton.setSoundEffectsEnabled(false);

		settingsButton.setSoundEffectsEnabled(false);
		// These are called last, after all the base views have been added.
		buildMenuPanel();
		buildSidePanel();
	}	
	
}
