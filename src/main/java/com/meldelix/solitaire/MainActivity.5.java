package com.meldelix.solitaire;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardFlipAnimation;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import java.util.ArrayList;
import java.util.Random;

/**
 * The ten columns are kept in separate lists, numbered 1 to 10 in every switch. Up to five
 * ImageViews stand for the stock, one for each ten undealt cards.
 */
public class MainActivity extends BaseGameActivity
        implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {
    /**
     * Number of completions a group animation waits for; activePile counts toward it.
     */
    public int animationCount;
    private Deck deck;
    private int animationsDone;
    private ImageView overlayImage;
    private boolean animating;
    public Point dealPosition2;
    /**
     * 1 mutes sounds; any other value lets playSound run.
     */
    public static int soundMuted;
    public Point discardPosition;
    /**
     * Completion counter shared by the deal and fly-away animations. It is reset to 0 before a
     * stock deal.
     */
    public int activePile;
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
    public Point rightStackPoint4;
    public Point spareOrigin;
    public Point dealPosition;
    public int cardWidth;
    public int cardHeight;
    /**
     * Vertical step used by layoutColumn after the second face-up card, and added to the landing
     * point of dealt cards. It is static and public, so a change affects every column.
     */
    public static int cardOffset = 50;
    /**
     * Vertical step used by layoutColumn for face-down cards and the first face-up card.
     */
    public static int cardSpacing = 75;
    private ImageView hintImage;
    private ImageView placeholder3;
    private ImageView placeholder4;
    private ImageView placeholder5;
    private ArrayList<CardView> column1 = new ArrayList<CardView>();
    private ArrayList<CardView> column2 = new ArrayList<CardView>();
    private ArrayList<CardView> column3 = new ArrayList<CardView>();
    private ArrayList<CardView> column4 = new ArrayList<CardView>();
    private ArrayList<CardView> column5 = new ArrayList<CardView>();
    private ArrayList<CardView> column6 = new ArrayList<CardView>();
    private ArrayList<CardView> column7 = new ArrayList<CardView>();
    private ArrayList<CardView> column8 = new ArrayList<CardView>();
    private ArrayList<CardView> column9 = new ArrayList<CardView>();
    private ArrayList<CardView> column10 = new ArrayList<CardView>();
    /**
     * One entry per move. A stock deal is stored as "99,99:" followed by ten "-number" items
     * joined by commas.
     */
    private ArrayList<String> moveHistory = new ArrayList<String>();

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
        if (cardimg.card.side == 1) {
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
            safeTrackerSend(analyticsTracker,
                    safeEventBuild(safeEventSetLabel(safeEventSetAction(safeEventSetCategory(safeEventBuilderInit(),
                            "gamePlay"), "New Game Suit"), suit)));
        }
        if (!saved) {
            deck = new Deck(2, suitNumber);
        } else {
            String cardCodes = deck.cardCodes;
            deck = new Deck(cardCodes);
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
        // Resets the completion counter that animateFlip compares with exactly 10.
        animationsDone = 1;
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
        overlayImage = new ImageView(this);
        hintImage = new ImageView(this);
        placeholder3 = new ImageView(this);
        placeholder4 = new ImageView(this);
        placeholder5 = new ImageView(this);

        overlayImage.setSoundEffectsEnabled(false);
        hintImage.setSoundEffectsEnabled(false);
        placeholder3.setSoundEffectsEnabled(false);
        placeholder4.setSoundEffectsEnabled(false);
        placeholder5.setSoundEffectsEnabled(false);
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
                    overlayImage.setLayoutParams(params);
                    overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    overlayImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (overlayImage != null) {
                        mainLayout.addView(overlayImage);
                    }
                    break;
                case 1:
                    params.topMargin = rightStackPoint4.y;
                    params.leftMargin = rightStackPoint4.x;
                    hintImage.setLayoutParams(params);
                    hintImage.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    hintImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (hintImage != null) {
                        mainLayout.addView(hintImage);
                    }
                    break;
                case 2:
                    params.topMargin = dealPosition.y;
                    params.leftMargin = dealPosition.x;
                    placeholder3.setLayoutParams(params);
                    placeholder3.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    placeholder3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (placeholder3 != null) {
                        mainLayout.addView(placeholder3);
                    }
                    break;
                case 3:
                    params.topMargin = discardPosition.y;
                    params.leftMargin = discardPosition.x;
                    placeholder4.setLayoutParams(params);
                    placeholder4.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    placeholder4.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (placeholder4 != null) {
                        mainLayout.addView(placeholder4);
                    }
                    break;
                case 4:
                    params.topMargin = rightStackPoint1.y;
                    params.leftMargin = rightStackPoint1.x;
                    placeholder5.setLayoutParams(params);
                    placeholder5.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
                    placeholder5.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dealFromStock();
                        }
                    });
                    if (placeholder5 != null) {
                        mainLayout.addView(placeholder5);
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
                topCard.card.side = 1;
                topCard.setLayoutParams(params);
                animating = true;
                // These shared counters get the same values on every pass. animateDealCard and
                // animateCardAway count completions in activePile and clear animating only when it
                // equals animationCount exactly.
                animationCount = 10;
                activePile = 0;
                animateCardFlight(topCard, cardLeftMargin, cardTopMargin, dest.x, dest.y + cardOffset, 99);
            }
            // Drops the comma after the tenth card number.
            String tempMove = move.substring(0, move.length() - 1);
            moveHistory.add(tempMove);
        }
        // Visibility follows the full tens still in the stock after the deal, e.g. 40 left shows
        // four piles and hides placeholder5. This also runs when fewer than ten cards were there
        // to deal: every pile is then hidden and no sound plays. The sound plays only while at
        // least ten cards remain.
        switch (deck.cards.size() / 10) {
            case 1:
                overlayImage.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.INVISIBLE);
                placeholder3.setVisibility(View.INVISIBLE);
                placeholder4.setVisibility(View.INVISIBLE);
                placeholder5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 2:
                overlayImage.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.VISIBLE);
                placeholder3.setVisibility(View.INVISIBLE);
                placeholder4.setVisibility(View.INVISIBLE);
                placeholder5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 3:
                overlayImage.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.VISIBLE);
                placeholder3.setVisibility(View.VISIBLE);
                placeholder4.setVisibility(View.INVISIBLE);
                placeholder5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 4:
                overlayImage.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.VISIBLE);
                placeholder3.setVisibility(View.VISIBLE);
                placeholder4.setVisibility(View.VISIBLE);
                placeholder5.setVisibility(View.INVISIBLE);
                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            case 5:
                overlayImage.setVisibility(View.VISIBLE);
                hintImage.setVisibility(View.VISIBLE);
                placeholder3.setVisibility(View.VISIBLE);
                placeholder4.setVisibility(View.VISIBLE);
                placeholder5.setVisibility(View.VISIBLE);

                if (soundMuted != 1) {
                    playSound(0);
                }
                break;
            default:
                overlayImage.setVisibility(View.INVISIBLE);
                hintImage.setVisibility(View.INVISIBLE);
                placeholder3.setVisibility(View.INVISIBLE);
                placeholder4.setVisibility(View.INVISIBLE);
                placeholder5.setVisibility(View.INVISIBLE);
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
            if (cardView.card.side == 1) {
                cardCount++;
            }
            // The switch is sticky: once a second face-up card is seen, every later card uses the
            // cardOffset rule.
            if (1 < cardCount) {
                facingUp = true;
            }
            params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            if (facingUp) {
                topMargin += (cardCount - 1) * cardOffset;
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
            topCard.card.side = 1;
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
                tempCard.card.side = 1;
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
     * makes activePile equal animationCount clears animating. If that card's call had
     * completeColumn 1, its column is then passed to removeCompletedSuit.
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
                activePile++;
                refreshColumn(tempCard.card.flag);
                tempCard.card.side = 1;
                if (activePile == animationCount) {
                    animating = false;
                    if (tempColumn == 1) {
                        removeCompletedSuit(tempCard.card.flag);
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
        // Only the translation reports completion, so each card adds one to activePile.
        fly.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                activePile++;
                if (activePile == animationCount) {
                    animating = false;
                }
            }
        });

        set.addAnimation(fly);
        set.addAnimation(rotate);
        set.addAnimation(fade);
        card.startAnimation(set);
    }
}
