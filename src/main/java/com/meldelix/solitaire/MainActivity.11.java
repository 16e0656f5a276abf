package com.meldelix.solitaire;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.mopub.nativeads.MoPubNative;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Board state sits in ten column lists, numbered 1 to 10 to match card.flag. Every lookup switches
 * on that number and ignores other values.
 */
public class MainActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener,
		com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener,
		MoPubNative.MoPubNativeNetworkListener {

	public Point rightStackPoint4;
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
	public Point foundation6Position;

	public int cardWidth;
	public int cardHeight;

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

	/**
	 * Static and overwritten by every layoutCards call.
	 */
	public static int cardOffset = 50;


	public static int score = 0;
	public static int elapsedSeconds = 0;
	public static int moveCount = 0;
	public static int soundMuted;


	SoundPool soundPool;
	int[] soundIds;

	private boolean hasFlippedCard;

	public ArrayList<CardView> foundation1 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation2 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation3 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation4 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation5 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation6 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation7 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation8 = new ArrayList<CardView>();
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
	public ArrayList<CardView> selectedCards = new ArrayList<CardView>();

	
	/**
	 * Drop test for a dragged card. Columns are checked from 1 to 10 and the first one hit takes
	 * the move. Only an empty column, or one whose top card is exactly one rank higher, accepts
	 * the drop. Returns the destination column, or -1 when nothing moved.
	 */
	public int moveCardToColumn(CardView currentCard, int relX, int topY) {
		int moveColumn = -1;
		if (selectedCards != null) {
			Rect cardRect = new Rect();
			// Keeps the previous column's area when a column is skipped
			Rect columnRect = new Rect();
			Card targetCard = null;
			RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) currentCard
					.getLayoutParams();

			cardRect.top = cardParams.topMargin;
			cardRect.left = cardParams.leftMargin;

			fl: for (int c = 1; c < 11; c++) {
				CardView targetView = null;
				switch (c) {

				case 1:
					if (!column1.isEmpty() && !column1.contains(currentCard)) {

						targetView = column1.get(column1.size() - 1);
					} else if (column1.isEmpty()) {
						// For an empty column, the target area starts at that column's highlight
						// view.
						columnRect = new Rect(columnHighlight1.getLeft(),
								columnHighlight1.getTop(), 0, 0);
					}
					break;
				case 2:
					if (!column2.isEmpty() && !column2.contains(currentCard)) {

						targetView = column2.get(column2.size() - 1);
					} else if (column2.isEmpty()) {
						columnRect = new Rect(columnHighlight2.getLeft(),
								columnHighlight2.getTop(), 0, 0);
					}
					break;
				case 3:
					if (!column3.isEmpty() && !column3.contains(currentCard)) {
						targetView = column3.get(column3.size() - 1);
					} else if (column3.isEmpty()) {
						columnRect = new Rect(columnHighlight3.getLeft(),
								columnHighlight3.getTop(), 0, 0);
					}
					break;
				case 4:
					if (!column4.isEmpty() && !column4.contains(currentCard)) {

						targetView = column4.get(column4.size() - 1);
					} else if (column4.isEmpty()) {
						columnRect = new Rect(columnHighlight4.getLeft(),
								columnHighlight4.getTop(), 0, 0);
					}
					break;
				case 5:
					if (!column5.isEmpty() && !column5.contains(currentCard)) {

						targetView = column5.get(column5.size() - 1);
					} else if (column5.isEmpty()) {
						columnRect = new Rect(columnHighlight5.getLeft(),
								columnHighlight5.getTop(), 0, 0);
					}
					break;
				case 6:
					if (!column6.isEmpty() && !column6.contains(currentCard)) {
						targetView = column6.get(column6.size() - 1);
					} else if (column6.isEmpty()) {
						columnRect = new Rect(columnHighlight6.getLeft(),
								columnHighlight6.getTop(), 0, 0);
					}
					break;
				case 7:
					if (!column7.isEmpty() && !column7.contains(currentCard)) {

						targetView = column7.get(column7.size() - 1);
					} else if (column7.isEmpty()) {
						columnRect = new Rect(columnHighlight7.getLeft(),
								columnHighlight7.getTop(), 0, 0);
					}
					break;
				case 8:
					if (!column8.isEmpty() && !column8.contains(currentCard)) {
						targetView = column8.get(column8.size() - 1);
					} else if (column8.isEmpty()) {
						columnRect = new Rect(columnHighlight8.getLeft(),
								columnHighlight8.getTop(), 0, 0);
					}
					break;
				case 9:
					if (!column9.isEmpty() && !column9.contains(currentCard)) {

						targetView = column9.get(column9.size() - 1);
					} else if (column9.isEmpty()) {
						columnRect = new Rect(columnHighlight9.getLeft(),
								columnHighlight9.getTop(), 0, 0);
					}
					break;
				case 10:
					if (!column10.isEmpty() && !column10.contains(currentCard)) {
						targetView = column10.get(column10.size() - 1);
					} else if (column10.isEmpty()) {
						columnRect = new Rect(columnHighlight10.getLeft(),
								columnHighlight10.getTop(), 0, 0);
					}
					break;

				}
				if (targetView != null) {
					columnRect = new Rect(targetView.getLeft(),
							targetView.getTop(), 0, 0);
				}
				// The target area is one card in size at the top card's position, so only drops
				// over the last card of a column count.
				columnRect.right = columnRect.left + cardWidth;
				columnRect.bottom = columnRect.top + cardHeight;
				cardRect.bottom = cardRect.top + cardHeight;
				cardRect.right = cardRect.left + cardHeight;

				if (Rect.intersects(cardRect, columnRect)) {
					int fromFlag = currentCard.card.flag;
					int toFlag = -1;
					if (targetView == null) {

						toFlag = currentCard.card.flag;
						moveColumn = c;
						// moveSelectedToColumn rewrites card.flag on every selected card, so the
						// source column is read into toFlag first. The removal must use that saved
						// value, not the card's new flag.
						moveSelectedToColumn(moveColumn);
						removeSelectedFromColumn(toFlag);
						selectPile(fromFlag);
						if (hasFlippedCard) {
							score = score + 100;
							updateScore();
						}
						break fl;
					} else if (isNextInSequence(currentCard.card,
							targetView.card)) {
						// Saved before moveSelectedToColumn sets the flag to the target column,
						// because removeSelectedFromColumn needs the source column.
						int targetFlag = currentCard.card.flag;
						fromFlag = currentCard.card.flag;
						toFlag = targetView.card.flag;
						moveSelectedToColumn(targetView.card.flag);
						removeSelectedFromColumn(targetFlag);
						selectPile(fromFlag);
						if (hasFlippedCard) {
							score = score + 100;
							updateScore();
						}
						moveColumn = toFlag;
						break fl;
					}
				}
			}
		}
		return moveColumn;
	}

	/**
	 * Moves the selection to the best column it can find and returns that column, or -1 if none
	 * applies.
	 */
	public int autoMoveCard(CardView currentCard) {
		int toFlag = -1;
		Card targetCard;

		int fromFlag = currentCard.card.flag;
		int bestTarget = 0;
		int emptyColumn = 0;
		int altColumn = 0;
		
		for (int c = 1; c < 11; c++) {
	
			targetCard = getTopCardInfo(c);

			if (targetCard != null) {

				// A target must be exactly one rank above the card. The loop keeps the last match,
				// so among several candidates the highest-numbered column wins. The same holds for
				// empty columns.
				if (targetCard.rank - currentCard.card.rank == 1
						&& targetCard.rank > currentCard.card.rank) {

					if (currentCard.card.suit.equalsIgnoreCase(targetCard.suit)) {
						bestTarget = c;
					} else {
						altColumn = c;
					}
				}
			} else {
				emptyColumn = c;
			}
		}
		// Order of preference: same suit, then any suit, then an empty column.
		if (bestTarget > 0) {
			toFlag = bestTarget;
			moveSelectedToColumn(bestTarget);
			removeSelectedFromColumn(fromFlag);
			selectPile(fromFlag);
			if (hasFlippedCard) {
				score = score + 100;
				updateScore();
			}
		} else if (altColumn > 0) {
			toFlag = altColumn;
			moveSelectedToColumn(altColumn);
			removeSelectedFromColumn(fromFlag);
			selectPile(fromFlag);
			if (hasFlippedCard) {
				score = score + 100;
				updateScore();
			}
		} else if (emptyColumn > 0) {
			toFlag = emptyColumn;
			moveSelectedToColumn(emptyColumn);
			removeSelectedFromColumn(fromFlag);
			selectPile(fromFlag);
			if (hasFlippedCard) {
				score = score + 100;
				updateScore();
			}
		}

		return toFlag;
	}


	/**
	 * True only when two's rank is exactly one above one's. Suit is ignored, so the argument order
	 * matters.
	 */
	public boolean isNextInSequence(Card one, Card two) {
		boolean isNext = false;
		if (two.rank - one.rank == 1) {
			isNext = true;
		}

		return isNext;
	}

	
	/**
	 * Appends in selectedCards order and sets each card's flag, which keeps a card's flag equal to
	 * the number of the column holding it. An unknown column changes nothing.
	 */
	public void moveSelectedToColumn(int column) {
		switch (column) {
		case 1:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column1.add(currentCard);
			}

			break;
		case 2:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column2.add(currentCard);
			}

			break;
		case 3:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column3.add(currentCard);
			}

			break;
		case 4:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column4.add(currentCard);
			}

			break;
		case 5:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column5.add(currentCard);
			}

			break;

		case 6:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column6.add(currentCard);
			}

			break;
		case 7:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column7.add(currentCard);
			}

			break;
		case 8:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column8.add(currentCard);
			}
			break;
		case 9:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column9.add(currentCard);
			}

			break;
		case 10:
			for (CardView currentCard : selectedCards) {
				currentCard.card.flag = column;
				column10.add(currentCard);
			}

			break;
		}

	}

	
	/**
	 * Removes the first equal occurrence of each selected card. Cards not in the column are
	 * skipped, and an unknown column changes nothing.
	 */
	public void removeSelectedFromColumn(int column) {
		switch (column) {
		case 1:
			for (CardView currentCard : selectedCards) {
				column1.remove(currentCard);
			}

			break;
		case 2:
			for (CardView currentCard : selectedCards) {
				column2.remove(currentCard);
			}

			break;
		case 3:
			for (CardView currentCard : selectedCards) {
				column3.remove(currentCard);
			}

			break;
		case 4:
			for (CardView currentCard : selectedCards) {
				column4.remove(currentCard);
			}

			break;
		case 5:
			for (CardView currentCard : selectedCards) {
				column5.remove(currentCard);
			}

			break;

		case 6:
			for (CardView currentCard : selectedCards) {
				column6.remove(currentCard);
			}

			break;
		case 7:
			for (CardView currentCard : selectedCards) {
				column7.remove(currentCard);
			}

			break;
		case 8:
			for (CardView currentCard : selectedCards) {
				column8.remove(currentCard);
			}

			break;
		case 9:
			for (CardView currentCard : selectedCards) {
				column9.remove(currentCard);
			}

			break;
		case 10:
			for (CardView currentCard : selectedCards) {
				column10.remove(currentCard);
			}

			break;
		}

	}

	
	/**
	 * Selects the card and every card above it, in column order, into a new list. The card must be
	 * in the column its flag names; otherwise indexOf gives -1 and listIterator(-1) throws. A flag
	 * outside 1 to 10 leaves the selection as it was.
	 */
	public void selectCardsFrom(CardView currentView) {
		ListIterator<CardView> column = null;

		switch (currentView.card.flag) {

		case 1:
			column = column1.listIterator(column1.indexOf(currentView));
			break;
		case 2:
			column = column2.listIterator(column2.indexOf(currentView));
			break;
		case 3:
			column = column3.listIterator(column3.indexOf(currentView));
			break;
		case 4:
			column = column4.listIterator(column4.indexOf(currentView));
			break;
		case 5:
			column = column5.listIterator(column5.indexOf(currentView));
			break;

		case 6:
			column = column6.listIterator(column6.indexOf(currentView));
			break;
		case 7:
			column = column7.listIterator(column7.indexOf(currentView));
			break;
		case 8:
			column = column8.listIterator(column8.indexOf(currentView));
			break;
		case 9:
			column = column9.listIterator(column9.indexOf(currentView));
			break;
		case 10:
			column = column10.listIterator(column10.indexOf(currentView));
			break;
		}

		if (column != null) {
			selectedCards = new ArrayList<CardView>();
			while (column.hasNext()) {
				CardView next = (CardView) column.next();

				selectedCards.add(next);
			}

		}
	}

	/**
	 * Null for an empty column or a flag outside 1 to 10.
	 */
	public Card getTopCardInfo(int columnFlag) {
		Card targetInfo = null;

		switch (columnFlag) {
		case 1:
			if (!column1.isEmpty()) {
				CardView currentCard = (CardView) column1.get(column1.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 2:
			if (!column2.isEmpty()) {
				CardView currentCard = (CardView) column2.get(column2.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 3:
			if (!column3.isEmpty()) {
				CardView currentCard = (CardView) column3.get(column3.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 4:
			if (!column4.isEmpty()) {
				CardView currentCard = (CardView) column4.get(column4.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 5:
			if (!column5.isEmpty()) {
				CardView currentCard = (CardView) column5.get(column5.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 6:
			if (!column6.isEmpty()) {
				CardView currentCard = (CardView) column6.get(column6.size() - 1);
				targetInfo = currentCard.card;
			}
			break;

		case 7:
			if (!column7.isEmpty()) {
				CardView currentCard = (CardView) column7.get(column7.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 8:
			if (!column8.isEmpty()) {
				CardView currentCard = (CardView) column8.get(column8.size() - 1);
				targetInfo = currentCard.card;
			}

			break;
		case 9:
			if (!column9.isEmpty()) {
				CardView currentCard = (CardView) column9.get(column9.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		case 10:
			if (!column10.isEmpty()) {
				CardView currentCard = (CardView) column10.get(column10.size() - 1);
				targetInfo = currentCard.card;
			}
			break;
		}

		return targetInfo;
	}

	/**
	 * Null for an empty column or a flag outside 1 to 10.
	 */
	public CardView getTopCard(int columnFlag) {
		CardView targetInfo = null;
		switch (columnFlag) {
		case 1:
			if (!column1.isEmpty()) {
				targetInfo = (CardView) column1.get(column1.size() - 1);
			}

			break;
		case 2:
			if (!column2.isEmpty()) {
				targetInfo = (CardView) column2.get(column2.size() - 1);
			}
			break;
		case 3:
			if (!column3.isEmpty()) {
				targetInfo = (CardView) column3.get(column3.size() - 1);
			}
			break;
		case 4:
			if (!column4.isEmpty()) {
				targetInfo = (CardView) column4.get(column4.size() - 1);
			}
			break;
		case 5:
			if (!column5.isEmpty()) {
				targetInfo = (CardView) column5.get(column5.size() - 1);
			}

			break;
		case 6:
			if (!column6.isEmpty()) {
				targetInfo = (CardView) column6.get(column6.size() - 1);
			}
			break;

		case 7:
			if (!column7.isEmpty()) {
				targetInfo = (CardView) column7.get(column7.size() - 1);
			}
			break;
		case 8:
			if (!column8.isEmpty()) {
				targetInfo = (CardView) column8.get(column8.size() - 1);
			}
			break;
		case 9:
			if (!column9.isEmpty()) {
				targetInfo = (CardView) column9.get(column9.size() - 1);
			}
			break;
		case 10:
			if (!column10.isEmpty()) {
				targetInfo = (CardView) column10.get(column10.size() - 1);
			}
			break;
		}

		return targetInfo;
	}

	/**
	 * For 1 to 10 this returns the live list, so changes to it change the board. Any other flag
	 * gets a fresh empty list that nothing else holds.
	 */
	public ArrayList<CardView> getColumn(int columnFlag) {
		ArrayList<CardView> column = new ArrayList<CardView>();
		switch (columnFlag) {
		case 1:
			column = column1;
			break;
		case 2:
			column = column2;
			break;
		case 3:
			column = column3;
			break;
		case 4:
			column = column4;
			break;
		case 5:
			column = column5;
			break;
		case 6:
			column = column6;
			break;
		case 7:
			column = column7;
			break;
		case 8:
			column = column8;
			break;
		case 9:
			column = column9;
			break;
		case 10:
			column = column10;
			break;
		}
		return column;
	}

	/**
	 * Static and overwritten by every layoutCards call.
	 */
	public static int cardSpacing = 75;

	public void layoutColumn(int column) {
		switch (column) {
		case 1:
			layoutCards(column1, columnOrigin1.x, columnOrigin1.y);

			break;
		case 2:

			layoutCards(column2, columnOrigin2.x, columnOrigin2.y);
			break;
		case 3:
			layoutCards(column3, columnOrigin3.x, columnOrigin3.y);
			break;
		case 4:
			layoutCards(column4, columnOrigin4.x, columnOrigin4.y);
			break;
		case 5:
			layoutCards(column5, columnOrigin5.x, columnOrigin5.y);
			break;

		case 6:
			layoutCards(column6, columnOrigin6.x, columnOrigin6.y);
			break;

		case 7:

			layoutCards(column7, columnOrigin7.x, columnOrigin7.y);
			break;
		case 8:
			layoutCards(column8, columnOrigin8.x, columnOrigin8.y);
			break;
		case 9:
			layoutCards(column9, columnOrigin9.x, columnOrigin9.y);
			break;
		case 10:
			layoutCards(column10, columnOrigin10.x, columnOrigin10.y);
			break;
		}
	}

	public void layoutCards(ArrayList<CardView> listOfCards, int left, int top) {
		CardView currentView;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				cardWidth, cardHeight);
		Boolean demarc = false;
		
		int topOffset = 0;
		int faceUpCount = 0;
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		
		// Card size is recomputed from the screen on every layout call and kept in the shared
		// fields, so hit tests in moveCardToColumn use the size from the latest layout. Example: a
		// 1080 px wide portrait screen gives 1080 / 10.5 → 102 wide and 102 * 1.4 → 142 high.
		if (screenWidth > screenHeight) {
			cardWidth = (int) (screenWidth / 12.4);
			cardHeight = (int) (cardWidth * 1.4);

		} else {
			cardWidth = (int) (screenWidth / 10.5);
			cardHeight = (int) (cardWidth * 1.4);

		}
	
		// With a 142 px card these give 33 and 16.
		cardOffset = (int) (cardHeight / 4.3);
		cardSpacing = (int) (cardHeight / 8.6);
// Large cards are the default when the preference is unset. With a 142 px card the offset becomes
// (int)(33 * 1.6) = 52.
if(prefs.getBoolean("largeCards", true))
{
	cardOffset = (int) (cardHeight / 4.3);
	cardOffset=(int) (cardOffset*1.6);
}
else
{
	cardOffset = (int) (cardHeight / 4.3);
}
		// Cards up to the first counted side use the tight spacing, later ones the wider offset
		for (int c = 0; c < listOfCards.size(); c++) {
			currentView = listOfCards.get(c);
			if (currentView.card.side == 1) {
				faceUpCount++;

			} else if (currentView.card.side == 2) {
				faceUpCount++;

			}
			if (faceUpCount > 1) {
				demarc = true;

			}
			params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			if (demarc) {
				// Example with top 200, spacing 16, offset 52 and sides 0, 0, 1, 1, 1: the margins
				// are 200, 216, 232, 284 and 336. After this point, a card whose side is neither 1
				// nor 2 gets the same margin as the card before it and sits on top of it.
				params.topMargin = (faceUpCount - 1) * cardOffset + topOffset;

			} else {
				params.topMargin = cardSpacing * c + top;
				if (faceUpCount == 1) {
					// Keeps the first counted card's margin; every later card is placed relative
					// to it.
					topOffset = params.topMargin;

				}

			}

			params.leftMargin = left;
			// Cards are brought to the front in list order, so later cards draw over earlier ones.
			currentView.bringToFront();
			currentView.setPosition(left, topOffset);
			currentView.setLayoutParams(params);
		}

	}
	private int animationsDone;
	private void animateCard(final CardView currentView, final RelativeLayout.LayoutParams params) {
		// Both deltas are relative to where the view is currently drawn, and the card moves by
		// exactly its target margins.
		TranslateAnimation animation = new TranslateAnimation(0, params.leftMargin, 0, params.topMargin);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationsDone++;
				animation.reset();
				Animation blank = new TranslateAnimation(0, 0, 0, 0);
				blank.setDuration(1);
				currentView.startAnimation(blank);
				// A view animation only shifts the drawing, so the final position is set through
				// the layout params once the animation ends.
				currentView.setLayoutParams(params);
				// Every finished card animation counts once. At 54 the counter restarts at 1, so
				// the next revealTopCards call comes after 53 more ends.
				if (animationsDone == 54) {
					animationsDone = 1;
					revealTopCards();
				}
			}

		});

		currentView.setAnimation(animation);
		currentView.startAnimation(animation);
	}

	/**
	 * The lists are replaced, not cleared, so any list taken earlier from getColumn keeps its old
	 * cards. The static score and counters are reset here too.
	 */
	private void resetBoard() {
		 column1 = new ArrayList<CardView>();
		 column2 = new ArrayList<CardView>();
		 column3 =new ArrayList<CardView>();
		 column4 =new ArrayList<CardView>();
		 column5 = new ArrayList<CardView>();
		 column6 = new ArrayList<CardView>();
		 column7 =new ArrayList<CardView>();
		 column8 =new ArrayList<CardView>();
		 column9 =new ArrayList<CardView>();
		 column10 = new ArrayList<CardView>();
		 foundation1=new ArrayList<CardView>();
		 foundation2=new ArrayList<CardView>();
		 foundation3=new ArrayList<CardView>();
		 foundation4=new ArrayList<CardView>();
		 foundation5=new ArrayList<CardView>();
		 foundation6=new ArrayList<CardView>();
		 foundation7=new ArrayList<CardView>();
		 foundation8=new ArrayList<CardView>();
		 selectedCards = new ArrayList<CardView>();
		moveHistory = new ArrayList<String>();
		score=0;
		moveCount=0;
		elapsedSeconds=0;
	}

	/**
	 * Plays at half volume, without looping, only when soundMuted is 0. Any exception, such as a
	 * bad index or a missing pool, is swallowed, so a sound failure never reaches the caller.
	 */
	public void playSound(int soundIndex) {
		try {
			if (soundMuted == 0) {
				soundPool.play(soundIds[soundIndex], 0.5f, 0.5f, 1, 0, 1.0f);
			}
		} catch (Exception soundException) {

		}

	}


}
