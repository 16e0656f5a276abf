package com.meldelix.solitaire;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,

CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {
	private Deck deck;
	private ImageView overlayImage;
	private ImageView hintImage;
	private ImageView placeholder3;
	private ImageView placeholder4;
	private ImageView placeholder5;
	public Point foundation1Position,foundation2Position,foundation3Position,foundation4Position;
	public Point foundation5Position,foundation6Position,foundation7Position,foundation8Position;
	public Point columnOrigin1, columnOrigin2;
	public Point dealPosition;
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
	private ArrayList<String> m_MoveHistory = new ArrayList<String>();
	public ArrayList<CardView> selectedCards = new ArrayList<CardView>();
	public static int score = 0;
	public static int elapsedSeconds = 0;
	public static int moveCount = 0;
	private boolean animating;
	protected boolean gameOver;
	public boolean gameWon;
	public int activePile;
	public int animationCount;

	public int cardWidth;
	public int cardHeight;

	public static TextView scoreView, movesView;

	private void moveToFoundation(){
		int cardCount = 0;
		for (int i=1; i<11; i++) {
			cardCount += getColumnSize(i);
		}
		cardCount += deck.cards.size();
		Point foundation = new Point();
		int i = 0;
		// the number of cards still in play tells which foundation is next
		int temp = cardCount/13;
		// With all 104 cards still in the columns and stock, 104/13 = 8 picks foundation1 and flag
		// 101. At 91 cards, 91/13 = 7 picks foundation2. A count below 13 or above 116 matches no
		// case, so i stays 0 and the cards are animated to (0,0).
		switch (temp) {
		case 1:
			i = 108;
			foundation.x = foundation8Position.x;
			foundation.y = foundation8Position.y;
			// The foundation list is replaced, not appended to, so it holds exactly the current
			// selectedCards.
			foundation8 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation8.add(card);
			break;
		case 2:
			i = 107;
			foundation.x = foundation7Position.x;
			foundation.y = foundation7Position.y;
			foundation7 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation7.add(card);
		  	break;
		case 3:
			i = 106;
			foundation.x = foundation6Position.x;
			foundation.y = foundation6Position.y;
			foundation6 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation6.add(card);
		  	break;
		case 4:
			i = 105;
			foundation.x = foundation5Position.x;
			foundation.y = foundation5Position.y;
			foundation5 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation5.add(card);
		  	break;		  	
		case 5:
			i = 104;
			foundation.x = foundation4Position.x;
			foundation.y = foundation4Position.y;
			foundation4 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation4.add(card);
		  	break;		  	
		case 6:
			i = 103;
			foundation.x = foundation3Position.x;
			foundation.y = foundation3Position.y;
			foundation3 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation3.add(card);
		  	break;		  	
		case 7:
			i = 102;
			foundation.x = foundation2Position.x;
			foundation.y = foundation2Position.y;
			foundation2 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation2.add(card);
		  	break;		  	
		case 8:
			i = 101;
			foundation.x = foundation1Position.x;
			foundation.y = foundation1Position.y;
			foundation1 = new ArrayList<CardView>();
			for (CardView card : selectedCards)
				foundation1.add(card);
		  	break;
		}
		for (CardView card : selectedCards) {
			// Flags 101 to 108 are the same pile numbers that moveCards accepts as a foundation
			// source.
			card.card.flag = i;
			this.animateCardTo(card, foundation);
		}
	}
	
	/**
	 * Column numbers run from 1 to 10. Any other number reports a size of 0.
	 */
	public int getColumnSize(int columnNumber){
		int size = 0;
		switch (columnNumber) {
			case 1: size = column1.size(); 
					break;
			case 2: size = column2.size(); 
					break;
			case 3: size = column3.size(); 
					break;
			case 4: size = column4.size(); 
					break;
			case 5: size = column5.size(); 
					break;
			case 6: size = column6.size(); 
					break;
			case 7: size = column7.size(); 
					break;
			case 8: size = column8.size(); 
					break;
			case 9: size = column9.size(); 
					break;
			case 10: size = column10.size(); 
					break;
		}
		return size;
	}

	private void animateCardTo(CardView original, Point destination) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth,cardHeight);
		params.leftMargin = destination.x;
		params.topMargin = destination.y;
		final RelativeLayout.LayoutParams finalParams = params;
		final CardView card = original;
		// The translation is relative to the view's current position, so the deltas are
		// destination minus position.
		TranslateAnimation anim = new TranslateAnimation(0,
				destination.x-original.position.x, 0, destination.y-
				original.position.y);
		original.bringToFront();
		anim.setDuration(250L);
		// Every card sets this flag. When several cards animate at once, the first one to finish
		// clears it.
		animating = true;
		anim.setAnimationListener(new Animation.AnimationListener() {  
		    @Override
		    public void onAnimationEnd(Animation arg0) {
		      // A TranslateAnimation only moves the drawing. Setting the layout params below is
		      // what keeps the view at the destination once the animation ends.
		      arg0.reset();
		      // This one-millisecond empty animation keeps the view from being drawn once at its
		      // old spot before the new layout params apply.
		      Animation blankAnimation = new TranslateAnimation(0,0,0,0);
		      blankAnimation.setDuration(1);
		      card.startAnimation(blankAnimation);
		      card.setLayoutParams(finalParams);
		      animating = false;
		    }
		    
		    @Override  
		    public void onAnimationRepeat(Animation arg0) {}  
		    
		    @Override  
		    public void onAnimationStart(Animation arg0) {}  
		});
		original.setAnimation(anim);
		original.startAnimation(anim);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventConsumed = true;

		int action = event.getAction();
		
		// Only releases that no child view consumed reach here. On such a release, the game always
		// ends up with gameOver set.
		if (action == MotionEvent.ACTION_UP) {
			if (gameWon)  {
				gameWon = true;
				gameOver = true;
			}
			else 
				freezeGame();
		}
		else 
			eventConsumed = super.onTouchEvent(event);

		return eventConsumed;
	}

	private void freezeGame() {
		// The gameOver guard makes sure the banner is shown only on the first call.
		if (!gameOver) {
			gameOver = true;
			toggleBanner(true);
		}
	}

	//revert the last move in the history; counts as a move and costs 400 points
	public void undo(){
		// Each history entry has the form "from,moveNum:to1,to2,...". A negative value in the
		// second part marks a card that was turned face up; it is not counted as a moved card. For
		// example, "3,7:12,11,-1" gives toCount 2 and upMargin true.
		if(!m_MoveHistory.isEmpty()) {
            // An undo counts as a move and is charged like one. A score of 300 drops to 0 here,
            // never below.
            moveCount++;
            score -= 400;
            if (score < 0)
                score = 0;
            updateScore();
            updateMoveCount();
			String tempHistoryString = m_MoveHistory.get(m_MoveHistory.size()-1);
			// The entry is removed before any parsing, so an entry without exactly one ':' is
			// dropped with nothing reverted.
			m_MoveHistory.remove(m_MoveHistory.size()-1);
			String[] valueArray = tempHistoryString.split(":");
			if (valueArray.length == 2) {
                String[] fromStringArray = valueArray[0].split(",");
                String[] toStringArray = valueArray[1].split(",");
                int from = Integer.parseInt(fromStringArray[0]);
                int moveNum = Integer.parseInt(fromStringArray[1]);
                int toCount = toStringArray.length;
                boolean upMargin = false;
                for (int i = 0; i < toStringArray.length; i++) {
                    if (Integer.parseInt(toStringArray[i]) < 0) {
                        toCount--;
                        upMargin = true;
                    }
                }
                // The arguments are swapped: the entry's destination becomes the source and its
                // source becomes the receiver, which reverses the recorded move.
                moveCards(from, moveNum, toCount, upMargin);
                // A destination above 99 was a foundation. Undoing it also reverts the entry
                // before it, and that recursive call charges another 400 points and another move.
                if (moveNum > 99)
                    undo();
            }
		}
	}

	/**
	 * Moves cards from one pile to another and lays both piles out again.
	 *
	 * @param moveNum the pile that receives the cards
	 * @param from the pile the cards are taken from
	 * @param toCount how many cards are taken from a column
	 * @param upMargin whether the top card of the receiving column is turned face down first
	 */
	public void moveCards(int moveNum, int from, int toCount, boolean upMargin){
		ArrayList<CardView> cardsToMove = new ArrayList<CardView>();
		CardView tempCard;
		// Sources 1 to 10 take cards from the top of a column, but only when the column holds at
		// least toCount cards; otherwise nothing is taken. Source 99 takes the top card of every
		// column. Sources 101 to 108 take a whole foundation and leave that list unchanged.
		switch (from) {
		case 1: if (!column1.isEmpty() && column1.size()>=toCount) {
		  		// Cards come off the top first. A column ending in A,B,C with toCount 2 yields C,B
		  		// here, and the reverse below turns that back into B,C.
		  		int j = column1.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column1.get(j));
						column1.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 2: if (!column2.isEmpty() && column2.size()>=toCount) {
		  		int j = column2.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column2.get(j));
						column2.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 3: if (!column3.isEmpty() && column3.size()>=toCount) {
		  		int j = column3.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column3.get(j));
						column3.remove(j);
						j--;
					}
				}
			}
			break;
		case 4: if (!column4.isEmpty() && column4.size()>=toCount) {
		  		int j = column4.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column4.get(j));
						column4.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 5: if (!column5.isEmpty() && column5.size()>=toCount) {
		  		int j = column5.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column5.get(j));
						column5.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 6: if (!column6.isEmpty() && column6.size()>=toCount) {
		  		int j = column6.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column6.get(j));
						column6.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 7: if (!column7.isEmpty() && column7.size()>=toCount) {
		  		int j = column7.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column7.get(j));
						column7.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 8: if (!column8.isEmpty() && column8.size()>=toCount) {
		  		int j = column8.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column8.get(j));
						column8.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 9: if (!column9.isEmpty() && column9.size()>=toCount) {
		  		int j = column9.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column9.get(j));
						column9.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 10: if (!column10.isEmpty() && column10.size()>=toCount) {
		  		int j = column10.size()-1;
				for(int i=0; i < toCount;i++)	{
					{ 
						cardsToMove.add(column10.get(j));
						column10.remove(j);
						j--;
					}
				}
			}
		  	break;
		case 99:
			cardsToMove = new ArrayList<CardView>();
			   for (int i=1; i<11; i++) { 
				    // Each top card is removed by identity, so the card taken is exactly the one
				    // that was read.
				    tempCard = this.getTopCard(i);				 
				    cardsToMove.add(tempCard);
				    switch (i){
					case 1: column1.remove(tempCard); break;
					case 2: column2.remove(tempCard); break;
					case 3: column3.remove(tempCard); break;
					case 4: column4.remove(tempCard); break;
					case 5: column5.remove(tempCard); break;
					case 6: column6.remove(tempCard); break;
					case 7: column7.remove(tempCard); break;
					case 8: column8.remove(tempCard); break;
					case 9: column9.remove(tempCard); break;
					case 10:column10.remove(tempCard);break;
			  		}
			  	}
			  	break;
		case 101:
				if (!foundation1.isEmpty())
					for (CardView card : foundation1)
						cardsToMove.add(card);
			// This reverse and the one after the switch cancel out, so foundation cards arrive in
			// the order the foundation list holds them.
			Collections.reverse(cardsToMove);
			break;
		case 102:
				if (!foundation2.isEmpty())
					for (CardView card : foundation2)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		case 103:
				if (!foundation3.isEmpty())
					for (CardView card : foundation3)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		case 104:
				if (!foundation4.isEmpty())
					for (CardView card : foundation4)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		case 105:
				if (!foundation5.isEmpty())
					for (CardView card : foundation5)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		case 106:
				if (!foundation6.isEmpty())
					for (CardView card : foundation6)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		case 107:
				if (!foundation7.isEmpty())
					for (CardView card : foundation7)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		case 108:
				if (!foundation8.isEmpty())
					for (CardView card : foundation8)
						cardsToMove.add(card);
			Collections.reverse(cardsToMove);
			break;
		}		
		Collections.reverse(cardsToMove);
	    switch (moveNum) {
	    // With upMargin set, the receiving column must not be empty, or get(size-1) throws. Its
	    // top card is switched to the card back and marked face down before the moved cards are
	    // placed on it.
	    case 1: if (upMargin) {
	    			CardView tempCard2 = column1.get(column1.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column1.remove(column1.size()-1);
		    		tempCard2.card.facing = 0;
		    		column1.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	// Every card that lands on a column is face up and carries the column number
			    	// as its flag.
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column1.add(card);
			    }
			    break;
	    case 2: if (upMargin) {
	    			CardView tempCard2 = column2.get(column2.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column2.remove(column2.size()-1);
		    		tempCard2.card.facing = 0;
		    		column2.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column2.add(card);
			    }
			    break;
	    case 3: if (upMargin) {
	    			CardView tempCard2 = column3.get(column3.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column3.remove(column3.size()-1);
		    		tempCard2.card.facing = 0;
		    		column3.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column3.add(card);
			    }
			    break;
	    case 4: if (upMargin) {
	    			CardView tempCard2 = column4.get(column4.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column4.remove(column4.size()-1);
		    		tempCard2.card.facing = 0;
		    		column4.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column4.add(card);
			    }
			    break;
	    case 5: if (upMargin) {
	    			CardView tempCard2 = column5.get(column5.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column5.remove(column5.size()-1);
		    		tempCard2.card.facing = 0;
		    		column5.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column5.add(card);
			    }
			    break;
	    case 6: if (upMargin) {
	    			CardView tempCard2 = column6.get(column6.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column6.remove(column6.size()-1);
		    		tempCard2.card.facing = 0;
		    		column6.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column6.add(card);
			    }
			    break;
	    case 7: if (upMargin) {
	    			CardView tempCard2 = column7.get(column7.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column7.remove(column7.size()-1);
		    		tempCard2.card.facing = 0;
		    		column7.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column7.add(card);
			    }
			    break;
	    case 8: if (upMargin) {
	    			CardView tempCard2 = column8.get(column8.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column8.remove(column8.size()-1);
		    		tempCard2.card.facing = 0;
		    		column8.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column8.add(card);
			    }
			    break;
	    case 9: if (upMargin) {
	    			CardView tempCard2 = column9.get(column9.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column9.remove(column9.size()-1);
		    		tempCard2.card.facing = 0;
		    		column9.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column9.add(card);
			    }
			    break;
	    case 10: if (upMargin) {
	    			CardView tempCard2 = column10.get(column10.size()-1);
		    		tempCard2.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
		    		column10.remove(column10.size()-1);
		    		tempCard2.card.facing = 0;
		    		column10.add(tempCard2);
		    	}
			    for (CardView card : cardsToMove) {
			    	card.card.facing = 1;
			    	card.card.flag = moveNum;
			        column10.add(card);
			    }
			    break;
	    // Source 99 combined with receiver 99 returns one card per column to the stock. The cards
	    // go to the front of the deck, turned face down, and their views are removed from the
	    // layout.
	    case 99:RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainlayout);
				for (CardView card : cardsToMove) {
					card.card.facing = 0;
					deck.cards.add(0,card.card);
					layout.removeView(card);
				}
				
				// These stock image views are removed before createStockViews() runs.
				layout.removeView(overlayImage);
				layout.removeView(hintImage);
				layout.removeView(placeholder3);
				layout.removeView(placeholder4);
				layout.removeView(placeholder5);
		  	   	createStockViews();
		  	   	break;
	    }
	    // Both numbers are passed to layoutColumn as given, including 99 and 101 to 108.
	    layoutColumn(from);
	    layoutColumn(moveNum);
	}


	public void updateScore(){
		// After gameOver the field keeps changing but the label stops updating.
		if(!gameOver) {
            String scoreString = getString(R.string.Score);
            scoreView.setText(scoreString + ": " + score);
        }
	}

	public void updateMoveCount(){
        // The first move restarts the clock from zero. An undo that brings the count to 1 does the
        // same.
        if(moveCount ==1)
        	elapsedSeconds =0;
        if(!gameOver){
			String movesString = getString(R.string.Moves);
			movesView.setText(movesString+": "+moveCount);
		}
	}

}
