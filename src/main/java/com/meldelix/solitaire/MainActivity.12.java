package com.meldelix.solitaire;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardMoveAnimation;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import com.meldelix.analytics.AnalyticsManager;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends BaseActivity
		implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, CardAnimationListener,
		CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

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

	public static Button newGameButton;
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

	private ArrayList<String> moveHistory = new ArrayList<String>();

	/**
	 * Static pixel spacing shared by all instances: cardOffset between face-up cards, and
	 * cardSpacing between face-down cards in computeStackOffset.
	 */
	public static int cardOffset = 50;
	public static int cardSpacing = 75;
	public static int moveCount = 0;

	public static int soundMuted;

	public int activePile;
	public int animationCount;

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

	public ArrayList<CardView> selectedCards = new ArrayList<CardView>();
	public Point lastPoint;
	public int cardWidth;
	public int cardHeight;
	public PointF dragOffset;
	public PointF dragCurrentPoint;
	private boolean animating;
	private int dragIndex;
	public boolean userSignedIn;

	private boolean hasFlippedCard;
	private int boardTop;
	protected Context appContext;

	public int adHeight;
	public int adTopPosition;
	public RelativeLayout adContainer;
	private boolean isAdLoaded;
	private MoPubNative nativeAdLoader;
	private boolean adAtBottom;
	private ScrollView adScrollView;

	/*
	 * Called when a dragged card is dropped: moves it to the column under the drop point,
	 * or returns it to its own column.
	 */
	@Override
	public void onCardDropped(CardView cardView, int x, int y) {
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
	public void selectPile(int col) {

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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
					this.activePile = 0;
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
		// Blocks the press, drag, release and drop handlers until onCardLanded clears it after the
		// last card.
		this.animating = true;
		CardMoveAnimation slide = new CardMoveAnimation(0, x, 0, y, this);
		// The card is marked inactive while it moves so computeStackOffset does not count it.
		cardview.card.side = CARDFRONT_INACTIVESTATE;
		slide.setCardView(cardview);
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
	public void onCardReleased(CardView cardView, float x, float y) {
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
					int x1 = cardView.position.x; // Start X, Y
					int y1 = cardView.position.y;
					// Set before any animation starts so onCardLanded waits for every moving card.
					this.animationCount = this.selectedCards.size();
					this.activePile = 0;
					this.clearColumnHighlight(column);
					int index = 1;
					Iterator<CardView> item = this.selectedCards.iterator();
					while (item.hasNext()) {
						cardView = item.next();
						// pass last col with column the card is being moved
						// from
						this.animateCardMove(cardView, x1, y1, origin.x, origin.y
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
	public void onCardDragged(CardView cardView, float x, float y) {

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
	public void onCardPressed(CardView cardView, float x, float y) {
		if(!animating){
			if(cardView.card.side != CARDBACK){
				// This is the press point. onCardDragged moves the card by the distance from here.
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
							// An invalid run leaves an empty, non-null list. onCardDragged and
							// onCardReleased require at least one card, so they do nothing with
							// it.
							this.selectedCards = new ArrayList<CardView>();
						}
					}	
				}
			}
		}
	}

	/**
	 * Runs the superclass teardown first, then releases the native ad loader if one was created.
	 */
	private static void destroyWithNativeAd(MainActivity activity) {
		activity.callSuperOnDestroy();
		if (activity.nativeAdLoader != null) {
			destroyNativeAdLoader(activity.nativeAdLoader);
		}
	}

	// Called when a card's move animation ends; the move is finished once all moving cards have landed.
	@Override
	public void onCardLanded(CardView cardView) {
		// Each landing increments activePile. Only when it reaches animationCount, which callers
		// set to the number of cards they animate, is the selection cleared and animating reset,
		// which unblocks touch handling.
		this.layoutColumn(cardView.card.flag);
		// Restores the state that slideCardTo changed for the slide.
		cardView.card.side = CARDFRONT_ACTIVESTATE;
		this.activePile++;
		if (this.activePile == this.animationCount) {
			this.activePile = 0;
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
		final int something = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66,
                getResources().getDisplayMetrics());
	    DisplayMetrics metrics2 = this.getResources().getDisplayMetrics();
	    int one  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
	    final int mainWidth = metrics2.widthPixels;
	    final int mainHeight = metrics2.heightPixels;
	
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
		    	  sendTrackerHit(MainActivity.this.analyticsTracker
		                      ,buildEventHit(setEventLabel(setEventAction(setEventCategory(createEventBuilder(),"ad_event"),"call"),"Native_Shown")));
	    }
		
	}

}
