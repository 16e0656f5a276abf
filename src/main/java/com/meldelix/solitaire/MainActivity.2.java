package com.meldelix.solitaire;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.Card;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardView;
import com.pelrorex.spiderSolitaireGooglePlay.Deck;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import java.util.ArrayList;

/**
 * Activity for the ten-column, eight-foundation board. Pile contents are kept as CardView lists
 * and persisted to prefs between sessions.
 */
public class MainActivity extends BaseActivity implements
	    GoogleApiClient.ConnectionCallbacks,
	    GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener
{


	/**
	 * Saved and restored as an int under "muteFlag".
	 */
	public static int soundMuted;

	// Vertical spacing between stacked cards; recomputed from the card height in layoutTableauColumn.
	public static int cardOffset = 50;
	public static int cardSpacing = 75;

	/**
	 * Static, so these values outlive a single activity instance. They are saved by saveState and
	 * restored by loadState.
	 */
	public static int score = 0;
	public static int elapsedSeconds = 0;
	public static int moveCount = 0;

	/**
	 * Zero means no best value is recorded yet.
	 */
	public static int bestMoves = 0;
	public static int bestTime = 0;
	public static int bestScore = 0;

	/**
	 * Top-left corner of each tableau column. These must be set before layoutPile is used.
	 */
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

	//deal and foundation positions
	public Point dealPosition;
	/**
	 * Where each foundation's cards are stacked.
	 */
	public Point foundation1Position;
	public Point foundation2Position;
	public Point foundation3Position;
	public Point foundation4Position;
	public Point foundation5Position;
	public Point foundation6Position;
	public Point foundation7Position;
	public Point foundation8Position;


	// Card views of the eight completed-suit foundations.
	public ArrayList<CardView> foundation1 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation2 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation3 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation4 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation5 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation6 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation7 = new ArrayList<CardView>();
	public ArrayList<CardView> foundation8 = new ArrayList<CardView>();

	// Card views of the ten tableau columns.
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

	// Card dimensions, derived from the screen size.
	public int cardWidth;
	public int cardHeight;

	/**
	 * Undo entries, restored by splitting the saved undo string on "|".
	 */
	private ArrayList<String> moveHistory = new ArrayList<String>();

	/**
	 * Persisted under "autoMove".
	 */
	private boolean autoMoveEnabled;


	// A List of the cards currently selected for a move.
	public ArrayList<CardView> selectedCards = new ArrayList<CardView>();

	// The dealt deck; also holds the card codes saved for replaying the last hand.
	private Deck gameState;
	/**
	 * Read from prefs only when the saved piles fail the 13-card check. suitNumber then defaults
	 * to 1.
	 */
	private boolean gameWasWon;
	private int suitNumber;


	/**
	 * Restored from "mExplicitSignOut" and "mUserSignedIn" at the start of loadState.
	 */
	public boolean apiClientDisabled;
	public boolean userSignedIn;


	public void saveState(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("newFeatureDialog", true);
		editor.putInt("gameScore", score);
		editor.putInt("gameMove", moveCount);
		editor.putInt("gameTime", elapsedSeconds);
		editor.putInt("muteFlag", soundMuted);

		// A zero best value is not written, so any best value stored earlier stays in place.
		if(bestMoves != 0){
			editor.putInt("gameBestMove", bestMoves);
		}

		if(bestScore != 0){
			editor.putInt("gameBestScore", bestScore);
		}


		if(bestTime != 0){
			editor.putInt("gameBestTime", bestTime);
		}

		editor.putBoolean("autoMove", autoMoveEnabled);

		String undoStringColumn1 = pileToString(1);
		String undoStringColumn2 = pileToString(2);
		String undoStringColumn3 = pileToString(3);
		String undoStringColumn4 = pileToString(4);
		String undoStringColumn5 = pileToString(5);
		String undoStringColumn6 = pileToString(6);
		String undoStringColumn7 = pileToString(7);
		String undoStringColumn8 = pileToString(8);
		String undoStringColumn9 = pileToString(9);
		String undoStringColumn10 = pileToString(10);

		String undoStringFoundation1 = pileToString(101);
		String undoStringFoundation2 = pileToString(102);
		String undoStringFoundation3 = pileToString(103);
		String undoStringFoundation4 = pileToString(104);
		String undoStringFoundation5 = pileToString(105);
		String undoStringFoundation6 = pileToString(106);
		String undoStringFoundation7 = pileToString(107);
		String undoStringFoundation8 = pileToString(108);

		String gameDeckCards = null;

		// The stock is written as comma-separated card numbers. It stays null when the stock is
		// empty, and loadState reads null as an empty stock.
		if(gameState.cards.size() > 0){
			gameDeckCards = "";
			for(Card card : gameState.cards){
				gameDeckCards = gameDeckCards + card.number + ",";
			}
			// Drops the trailing comma. Example: cards 5 and 12 build "5,12," and are saved as
			// "5,12".
			gameDeckCards = gameDeckCards.substring(0, gameDeckCards.length()-1);
		}

		// The replay string is written only when present, so an earlier stored one is kept
		// otherwise.
		if(gameState != null && gameState.cardCodes != null){
			editor.putString("ReplayLastHand", gameState.cardCodes);
		}

		// Code 100 serializes the undo history, which loadState splits back on "|".
		String currentUndos = pileToString(100);

		editor.putString("gameDeckCards", gameDeckCards);
		editor.putString("gameCardSlotSet1", undoStringColumn1);
		editor.putString("gameCardSlotSet2", undoStringColumn2);
		editor.putString("gameCardSlotSet3", undoStringColumn3);
		editor.putString("gameCardSlotSet4", undoStringColumn4);
		editor.putString("gameCardSlotSet5", undoStringColumn5);
		editor.putString("gameCardSlotSet6", undoStringColumn6);
		editor.putString("gameCardSlotSet7", undoStringColumn7);
		editor.putString("gameCardSlotSet8", undoStringColumn8);
		editor.putString("gameCardSlotSet9", undoStringColumn9);
		editor.putString("gameCardSlotSet10", undoStringColumn10);
		editor.putString("gameCompleteCardSlot1", undoStringFoundation1);
		editor.putString("gameCompleteCardSlot2", undoStringFoundation2);
		editor.putString("gameCompleteCardSlot3", undoStringFoundation3);
		editor.putString("gameCompleteCardSlot4", undoStringFoundation4);
		editor.putString("gameCompleteCardSlot5", undoStringFoundation5);
		editor.putString("gameCompleteCardSlot6", undoStringFoundation6);
		editor.putString("gameCompleteCardSlot7", undoStringFoundation7);
		editor.putString("gameCompleteCardSlot8", undoStringFoundation8);
		editor.putString("undoStringSet", currentUndos);

		// commit writes synchronously, so the save has finished before this method returns.
		editor.commit();
	}




	/**
	 * Clears every pile, then counts the cards in all saved pile strings. If the count fails the
	 * 13-card check, only the game counter is bumped. Otherwise scores, stock, undo history and
	 * all piles are rebuilt and laid out.
	 */
	public void loadState()
	{
		this.column1 = new ArrayList<CardView>();
		this.column2 = new ArrayList<CardView>();
		this.column3 = new ArrayList<CardView>();
		this.column4 = new ArrayList<CardView>();
		this.column5 = new ArrayList<CardView>();
		this.column6 = new ArrayList<CardView>();
		this.column7 = new ArrayList<CardView>();
		this.column8 = new ArrayList<CardView>();
		this.column9 = new ArrayList<CardView>();
		this.column10 = new ArrayList<CardView>();
		this.foundation1 = new ArrayList<CardView>();
		this.foundation2 = new ArrayList<CardView>();
		this.foundation3 = new ArrayList<CardView>();
		this.foundation4 = new ArrayList<CardView>();
		this.foundation5 = new ArrayList<CardView>();
		this.foundation6 = new ArrayList<CardView>();
		this.foundation7 = new ArrayList<CardView>();
		this.foundation8 = new ArrayList<CardView>();
		this.selectedCards = new ArrayList<CardView>();
		this.moveHistory = new ArrayList<String>();


		userSignedIn = prefs.getBoolean("mUserSignedIn", false);
		apiClientDisabled = prefs.getBoolean("mExplicitSignOut", false);

		String undoSlot1 = prefs.getString("gameCardSlotSet1", null);
		String undoSlot2 = prefs.getString("gameCardSlotSet2", null);
		String undoSlot3 = prefs.getString("gameCardSlotSet3", null);
		String undoSlot4 = prefs.getString("gameCardSlotSet4", null);
		String undoSlot5 = prefs.getString("gameCardSlotSet5", null);
		String undoSlot6 = prefs.getString("gameCardSlotSet6", null);
		String undoSlot7 = prefs.getString("gameCardSlotSet7", null);
		String undoSlot8 = prefs.getString("gameCardSlotSet8", null);
		String undoSlot9 = prefs.getString("gameCardSlotSet9", null);
		String undoSlot10 = prefs.getString("gameCardSlotSet10", null);
		String completeSlot1 = prefs.getString("gameCompleteCardSlot1", null);
		String completeSlot2 = prefs.getString("gameCompleteCardSlot2", null);
		String completeSlot3 = prefs.getString("gameCompleteCardSlot3", null);
		String completeSlot4 = prefs.getString("gameCompleteCardSlot4", null);
		String completeSlot5 = prefs.getString("gameCompleteCardSlot5", null);
		String completeSlot6 = prefs.getString("gameCompleteCardSlot6", null);
		String completeSlot7 = prefs.getString("gameCompleteCardSlot7", null);
		String completeSlot8 = prefs.getString("gameCompleteCardSlot8", null);
		String currentDeck = prefs.getString("gameDeckCards", null);
		String currentUndos = prefs.getString("undoStringSet", null);

		// Total number of saved cards; a count that is not a multiple of 13 means the save is corrupt.
		int totalCards = 0;

		String[] currentDeckArray;
		if(currentDeck != null){
			currentDeckArray = currentDeck.split(",");
			// "".split(",") returns a single empty string, so this check lets a saved empty pile
			// count as zero cards instead of one.
			if(!currentDeckArray[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + currentDeckArray.length;
			}
		} else {
			currentDeckArray = null;
		}

		String[] undoSlot1Array;
		if(undoSlot1 != null){
			undoSlot1Array = undoSlot1.split(",");
			if(!undoSlot1Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot1Array.length;
			}
		} else {
			undoSlot1Array = null;
		}


		String[] undoSlot2Array;
		if(undoSlot2 != null){
			undoSlot2Array = undoSlot2.split(",");
			if(!undoSlot2Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot2Array.length;
			}
		} else {
			undoSlot2Array = null;
		}

		String[] undoSlot3Array;
		if(undoSlot3 != null){
			undoSlot3Array = undoSlot3.split(",");
			if(!undoSlot3Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot3Array.length;
			}
		} else {
			undoSlot3Array = null;
		}

		String[] undoSlot4Array;
		if(undoSlot4 != null){
			undoSlot4Array = undoSlot4.split(",");
			if(!undoSlot4Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot4Array.length;
			}
		} else {
			undoSlot4Array = null;
		}


		String[] undoSlot5Array;
		if(undoSlot5 != null){
			undoSlot5Array = undoSlot5.split(",");
			if(!undoSlot5Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot5Array.length;
			}
		} else {
			undoSlot5Array = null;
		}

		String[] undoSlot6Array;
		if(undoSlot6 != null){
			undoSlot6Array = undoSlot6.split(",");
			if(!undoSlot6Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot6Array.length;
			}
		} else {
			undoSlot6Array = null;
		}


		String[] undoSlot7Array;
		if(undoSlot7 != null){
			undoSlot7Array = undoSlot7.split(",");
			if(!undoSlot7Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot7Array.length;
			}
		} else {
			undoSlot7Array = null;
		}

		String[] undoSlot8Array;
		if(undoSlot8 != null){
			undoSlot8Array = undoSlot8.split(",");
			if(!undoSlot8Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot8Array.length;
			}
		} else {
			undoSlot8Array = null;
		}

		String[] undoSlot9Array;
		if(undoSlot9 != null){
			undoSlot9Array = undoSlot9.split(",");
			if(!undoSlot9Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot9Array.length;
			}
		} else {
			undoSlot9Array = null;
		}

		String[] undoSlot10Array;
		if(undoSlot10 != null){
			undoSlot10Array = undoSlot10.split(",");
			if(!undoSlot10Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + undoSlot10Array.length;
			}
		} else {
			undoSlot10Array = null;
		}


		String[] completeSlot1Array;
		if(completeSlot1 != null){
			completeSlot1Array = completeSlot1.split(",");
			if(!completeSlot1Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot1Array.length;
			}
		} else {
			completeSlot1Array = null;
		}

		String[] completeSlot2Array;
		if(completeSlot2 != null){
			completeSlot2Array = completeSlot2.split(",");
			if(!completeSlot2Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot2Array.length;
			}
		} else {
			completeSlot2Array = null;
		}

		String[] completeSlot3Array;
		if(completeSlot3 != null){
			completeSlot3Array = completeSlot3.split(",");
			if(!completeSlot3Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot3Array.length;
			}
		} else {
			completeSlot3Array = null;
		}


		String[] completeSlot4Array;
		if(completeSlot4 != null){
			completeSlot4Array = completeSlot4.split(",");
			if(!completeSlot4Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot4Array.length;
			}
		} else {
			completeSlot4Array = null;
		}


		String[] completeSlot5Array;
		if(completeSlot5 != null){
			completeSlot5Array = completeSlot5.split(",");
			if(!completeSlot5Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot5Array.length;
			}
		} else {
			completeSlot5Array = null;
		}

		String[] completeSlot6Array;
		if(completeSlot6 != null){
			completeSlot6Array = completeSlot6.split(",");
			if(!completeSlot6Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot6Array.length;
			}
		} else {
			completeSlot6Array = null;
		}




		String[] completeSlot7Array;
		if(completeSlot7 != null){
			completeSlot7Array = completeSlot7.split(",");
			if(!completeSlot7Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot7Array.length;
			}
		} else {
			completeSlot7Array = null;
		}

		String[] completeSlot8Array = null;
		if(completeSlot8 != null){
			completeSlot8Array = completeSlot8.split(",");
			if(!completeSlot8Array[0].toString().equalsIgnoreCase(""))
			{
				totalCards = totalCards + completeSlot8Array.length;
			}
		}

		// A complete deal is made of whole 13-card runs, so any total that is not a multiple of 13
		// means the saved piles are inconsistent. Example: a full save holds 104 cards (8 x 13)
		// and passes; a save holding 103 cards falls into this branch, and the board is not
		// rebuilt from it.
		if(totalCards % 13 != 0){
			try{
				int gamesWon = prefs.getInt("gameWonCount", 0);
				int totalTime = prefs.getInt("totalTime", 0);

				int gamesStarted = prefs.getInt("gameCount", 0);

				gameWasWon = prefs.getBoolean("gameWasWon", false);
				suitNumber = prefs.getInt("suitNumber", 1);


				SharedPreferences.Editor edit = prefs.edit();
				// Counts the inconsistent save as a newly started game.
				edit.putInt("gameCount", gamesStarted+1);
				edit.apply();
				edit.commit();
			} catch (Exception e){

			}

			setSignInState(false);

		} else {

			moveCount = prefs.getInt("gameMove", 0);
			score = prefs.getInt("gameScore", 0);
			elapsedSeconds = prefs.getInt("gameTime", 0);

			soundMuted = prefs.getInt("muteFlag", 0);
			bestMoves = prefs.getInt("gameBestMove", 0);
			bestScore = prefs.getInt("gameBestScore", 0);
			bestTime = prefs.getInt("gameBestTime", 0);
			
			this.gameState = new Deck(1);


			// A saved stock with fewer than 10 card numbers is restored as an empty stock.
			if(currentDeckArray == null || currentDeckArray.length < 10){
				gameState.cards = new ArrayList<Card>();
			} else {
				gameState.cards = new ArrayList<Card>();

				for(String num : currentDeckArray){

					// Every saved entry must be an integer string. Integer.parseInt throws
					// NumberFormatException otherwise, and nothing here catches it.
					int cardNumber = Integer.parseInt(num);

					Card cardToAdd = new Card(cardNumber);
					// Stock cards are restored face-down. Side 0 is drawn with the card back in
					// refreshCardImages.
					cardToAdd.side = 0;
					gameState.cards.add(cardToAdd);
				}
			}

			moveHistory = new ArrayList<String>();

			// Undo entries are separated by "|". When the string has no "|", the whole string
			// becomes one entry. split takes a regex, so the pipe must be escaped.
			if(currentUndos.indexOf("|") == -1){
				moveHistory.add(currentUndos);
			} else {
				String[] moveArray = currentUndos.split("\\|");
				for(String moveString : moveArray){
					moveHistory.add(moveString);
				}
			}

			if(prefs.getString("ReplayLastHand", null) != null){
				gameState.cardCodes = prefs.getString("ReplayLastHand", null);
			}

			// These pile codes, 1 to 10 for columns and 101 to 108 for foundations, must match the
			// codes saveState passes to pileToString.
			for (int i = 1; i < 11; i+=1){
				switch(i){

				case 1:
					loadPile(undoSlot1Array, i);
					break;
				case 2:
					loadPile(undoSlot2Array, i);
					break;
				case 3:
					loadPile(undoSlot3Array, i);
					break;
				case 4:
					loadPile(undoSlot4Array, i);
					break;
				case 5:
					loadPile(undoSlot5Array, i);
					break;

				case 6:
					loadPile(undoSlot6Array, i);
					break;
				case 7:
					loadPile(undoSlot7Array, i);
					break;
				case 8:
					loadPile(undoSlot8Array, i);
					break;
				case 9:
					loadPile(undoSlot9Array, i);
					break;
				case 10:
					loadPile(undoSlot10Array, i);
					break;

				}
			}

			for (int i = 101; i < 109; i+=1){
				switch(i){
				case 101:
					loadPile(completeSlot1Array, i);
					break;
				case 102:
					loadPile(completeSlot2Array, i);
					break;
				case 103:
					loadPile(completeSlot3Array, i);
					break;
				case 104:
					loadPile(completeSlot4Array, i);
					break;
				case 105:
					loadPile(completeSlot5Array, i);
					break;

				case 106:
					loadPile(completeSlot6Array, i);
					break;
				case 107:
					loadPile(completeSlot7Array, i);
					break;
				case 108:
					loadPile(completeSlot8Array, i);
					break;
				}
			}



			System.gc();

			layoutAllPiles();

			createStockViews();

		}

	}

	/**
	 * Each pile layout adds its card views to the main layout. A view that already has a parent
	 * makes RelativeLayout.addView throw, so piles must not already be attached when this runs.
	 */
	public void layoutAllPiles(){
		for(int i = 1; i < 11; i++)
		{
			layoutPile(i);
		}

		for(int i = 101; i < 109; i++)
		{
			layoutPile(i);
		}
	}

	/**
	 * Side 0 shows the card back, and any other side shows the card's face image.
	 */
	public void refreshCardImages(){

		for(int i=1; i < 11; i++){
			for(CardView card : getColumn(i)){

				if(card.card.side != 0){
					card.setImageDrawable(getResources().getDrawable(card.card.getImageId()));
				} else {
					card.setImageDrawable(getResources().getDrawable(R.drawable.backofcard));
				}
				layoutColumn(i);
			}
		}
	}


	/**
	 * Columns use codes 1 to 10 and foundations 101 to 108, and any other code does nothing. The
	 * matching origin or position Point must be set before this is called.
	 */
	public void layoutPile(int pile){
		switch(pile){


		case 1:
			this.layoutTableauColumn(column1, columnOrigin1.x, columnOrigin1.y);
			break;
		case 2:
			this.layoutTableauColumn(column2, columnOrigin2.x, columnOrigin2.y);
			break;
		case 3:
			this.layoutTableauColumn(column3, columnOrigin3.x, columnOrigin3.y);
			break;
		case 4:
			this.layoutTableauColumn(column4, columnOrigin4.x, columnOrigin4.y);
			break;
		case 5:
			this.layoutTableauColumn(column5, columnOrigin5.x, columnOrigin5.y);
			break;
		case 6:
			this.layoutTableauColumn(column6, columnOrigin6.x, columnOrigin6.y);
			break;
		case 7:
			this.layoutTableauColumn(column7, columnOrigin7.x, columnOrigin7.y);
			break;
		case 8:
			this.layoutTableauColumn(column8, columnOrigin8.x, columnOrigin8.y);
			break;
		case 9:
			this.layoutTableauColumn(column9, columnOrigin9.x, columnOrigin9.y);
			break;
		case 10:
			this.layoutTableauColumn(column10, columnOrigin10.x, columnOrigin10.y);
			break;
		case 101:
			this.addCardsToLayout(foundation1, foundation1Position.x, foundation1Position.y);
			break;
		case 102:
			this.addCardsToLayout(foundation2, foundation2Position.x, foundation2Position.y);
			break;
		case 103:
			this.addCardsToLayout(foundation3, foundation3Position.x, foundation3Position.y);
			break;
		case 104:
			this.addCardsToLayout(foundation4, foundation4Position.x, foundation4Position.y);
			break;
		case 105:
			this.addCardsToLayout(foundation5, foundation5Position.x, foundation5Position.y);
			break;
		case 106:
			this.addCardsToLayout(foundation6, foundation6Position.x, foundation6Position.y);
			break;
		case 107:
			this.addCardsToLayout(foundation7, foundation7Position.x, foundation7Position.y);
			break;
		case 108:
			this.addCardsToLayout(foundation8, foundation8Position.x, foundation8Position.y);
			break;
		}
	}
	
	
	/**
	 * All cards go to the same spot, each later card brought in front of the earlier ones. Unlike
	 * addCardsToLayout, the views are not added to the layout.
	 */
	public void positionCards(ArrayList<CardView> cards, int startx, int starty){
		
		int topMargin = starty;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
		
		for(int i=0; i<cards.size(); i++){
			
			CardView currentCardView = cards.get(i);
			
			layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = startx;
			

			currentCardView.bringToFront();
			currentCardView.setPosition(startx, topMargin);
			currentCardView.setLayoutParams(layoutParams);
					
		}
	}
	
	
	
	
	/**
	 * Stacks the cards on one spot, later cards on top, and attaches each view to the main layout.
	 */
	public void addCardsToLayout(ArrayList<CardView> cards, int startx, int starty){
		
		int topMargin = starty;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
		
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		
		for(int i=0; i<cards.size(); i++){
			
			CardView currentCardView = cards.get(i);
			
			layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = startx;
			

			currentCardView.bringToFront();
			currentCardView.setPosition(startx, topMargin);
			currentCardView.setLayoutParams(layoutParams);
			
			if(currentCardView != null)
			{
				mainLayout.addView(currentCardView);
			}
			
		}
	}
	
	
	/**
	 * Lays out one tableau column: face-down cards tightly stacked, face-up cards fanned wider.
	 * Every view is added to the main layout.
	 */
	public void layoutTableauColumn(ArrayList<CardView> cards, int startx, int starty){
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;

		if(displayWidth > dm.heightPixels){


			// Card size is recomputed on every column layout from the current display. Landscape
			// example: 1920 px wide gives width 154 and height 215.
			cardWidth = (int) (displayWidth/12.4);
			cardHeight = (int) (cardWidth*1.4);

		} else {

			// Portrait example: 1080 px wide gives width 102 and height 142, then cardOffset 33
			// and cardSpacing 16.
			cardWidth = (int) (displayWidth/10.5);
			cardHeight = (int) (cardWidth*1.4);

		}

		cardOffset = (int) (cardHeight / 4.3);
		cardSpacing = (int) (cardHeight / 8.6);

		boolean largeMode = prefs.getBoolean("largeCards", true);

		// The preference defaults to true when absent. Large mode widens the face-up fan by 1.6,
		// for example 33 becomes 52.
		if(largeMode){
			cardOffset = (int) (cardHeight / 4.3);
			cardOffset = (int) (cardOffset * 1.6);
		} else {
			cardOffset = (int) (cardHeight / 4.3);
		}


		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		
		
		// Cards up to and including the first face-up card sit at starty + cardSpacing * i. From
		// the second face-up card on, each card sits at the first face-up card's top plus
		// cardOffset per extra face-up card. Example: starty 100, spacing 16, offset 52, three
		// face-down cards then face-up ones: tops are 100, 116, 132, 148, 200 and 252.
		int previousMargin = 0;
		int columnCount = 0;
		boolean columnFull = false;
		int topMargin = starty;
		for(int i=0; i<cards.size(); i++){
			
			CardView currentCardView = cards.get(i);
			

			// Face-up cards are fanned out further than the face-down ones above them.
			if(currentCardView.card.side == 1){
				columnCount++;
			}

			// The fan only starts at the second face-up card, so the first face-up card keeps the
			// tight spacing and becomes the anchor in previousMargin.
			if(columnCount > 1){
				columnFull = true;
			}
			
			layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			
			if(columnFull){
				int displayCards = columnCount-1;
				topMargin = previousMargin + (cardOffset*displayCards);
			} else {
				topMargin = starty + (cardSpacing*i);
			}
			
			// previousMargin is recorded only while exactly one face-up card has been seen, so
			// later cards measure from that first face-up card.
			if(columnCount == 1){
				previousMargin = topMargin;
			}
			
			layoutParams.topMargin = topMargin;
			layoutParams.leftMargin = startx;
			
			currentCardView.bringToFront();
			currentCardView.setPosition(startx, previousMargin);
			currentCardView.setLayoutParams(layoutParams);
			
			if(currentCardView != null)
			{
				mainLayout.addView(currentCardView);
			}
			
			
		}
	}


}
