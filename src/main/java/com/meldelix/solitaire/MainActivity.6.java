package com.meldelix.solitaire;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;

/**
 * Builds a right-aligned panel with four stacked rows: replay, then new games with 1, 2 and 4
 * suits. buildMenuPanel must run before buildSidePanel, which reads adPanel's layout params and
 * adHeight.
 */
public class MainActivity extends BaseActivity
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
                CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener  {

    public Point pileOrigin;
    public Point dealPosition2;
    public Point foundation5Position;
    protected boolean gameOver;
    public boolean adAvailable;
    public int adHeight;
    public boolean adDisabled;
    public int adTopPosition;
    public RelativeLayout adContainer;
    /**
     * Suit choice as written to prefs: 1, 2, or 3 for the four-suit row. Replay counts both 3 and
     * 4 as four-suit games.
     */
    private int suitNumber;
    private boolean adAtBottom;
    private RelativeLayout adPanel;
    private boolean gameWasWon;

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
                // The score display is refreshed only when the ending game was not won.
                if (gameWasWon == false){
                    updateScoreDisplay();
                }
                setSignInState(false);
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
                    updateScoreDisplay();
                }
                setSignInState(false);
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
                    updateScoreDisplay();
                }
                setSignInState(false);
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
                // setSignInState.
                gameOver = true;
                adAvailable = false;
                if (gameWasWon == false){
                    updateScoreDisplay();
                }
                setSignInState(true);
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
}
