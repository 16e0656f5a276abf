/*
 * Builds a list of Card objects, either from full decks of codes 1–52 or from one of three suit
 * mixes, and shuffles it. Both building paths record the shuffled order in cardCodes as a
 * comma-separated string. The string constructor parses such a string back into cards in the same
 * order, without shuffling.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import java.util.ArrayList;
import java.util.Random;

public class Deck {
	
	public ArrayList<Card>		cards			= new ArrayList<Card>();
	public ArrayList<Card>		spareCards		= new ArrayList<Card>();
	public ArrayList<CardView>	columns			= new ArrayList<CardView>();
	public ArrayList<CardView>	stockPiles		= new ArrayList<CardView>();
	public ArrayList<CardView>	cardViews		= new ArrayList<CardView>();
	
	public String 		cardCodes			= new String();
	
	public Deck(int noOfDecks) {

		cards 		= new ArrayList<Card>();
		spareCards 	= new ArrayList<Card>();
		columns 	= new ArrayList<CardView>();
		stockPiles 	= new ArrayList<CardView>();
		cardViews 	= new ArrayList<CardView>();
		
		cardCodes = new String();
		buildDecks(noOfDecks);
	}

	public Deck(int numOfDecks,int mode)
	{
		cards 		= new ArrayList<Card>();
		spareCards 	= new ArrayList<Card>();
		columns 	= new ArrayList<CardView>();
		stockPiles 	= new ArrayList<CardView>();
		cardViews 	= new ArrayList<CardView>();
		
		cardCodes = new String();
		buildDeck(numOfDecks, mode);
	}

	public Deck(String retrievedCardCodes) {
		cards 		= new ArrayList<Card>();
		spareCards 	= new ArrayList<Card>();
		columns 	= new ArrayList<CardView>();
		stockPiles 	= new ArrayList<CardView>();
		cardViews 	= new ArrayList<CardView>();
		
		cardCodes = retrievedCardCodes;
		restoreDeck(retrievedCardCodes);
	}

	public void buildDecks(int nos) {
		int	i;
		cards=new ArrayList<Card>();
		Card c;
		for(int k=0;k<nos;k++){
			for (i = 1; i < 53; i++) {
				c = new	Card(i);
				cards.add(c);
				
			}
		}
		
		shuffle();
		
		for(Card c2 : cards)
		{
			cardCodes+=c2.number+",";
		}
		
		// With nos of 0 the string is empty and substring(0, -1) throws, so at least one deck is
		// needed.
		cardCodes=cardCodes.substring(0, cardCodes.length()-1);
	}
	/**
	 * Each pass of k adds 52 cards: mode 1 is four runs of codes 1–13, mode 2 is two runs each of
	 * 1–13 and 40–52, and mode 3 is codes 1–52. For example nos 2 with mode 1 gives 104 cards,
	 * with each of codes 1–13 appearing eight times. Any other mode adds nothing, and the final
	 * substring throws.
	 */
	public void buildDeck(int nos,int mode)
	{
		int	i;
		cards=new ArrayList<Card>();
		Card c;
		for(int k=0;k<nos;k++){

			switch(mode){
			
			case 1:	for(int s=0;s<4;s++){
						 for (i = 1; i < 14; i++) {
							
							c= new Card(i);
							cards.add(c);
							}
						}
						break;
			case 2:	for(int s=0;s<2;s++)
					{
						for(i = 1; i < 14; i++)
						{	
							c = new Card(i);
							cards.add(c);
						}
						
						for(i = 40; i < 53; i++)
						{	
							c = new Card(i);
							cards.add(c);
						}
					}

						break;
					
			case 3: for (i = 1; i < 53; i++) {
							c = new Card(i);
							cards.add(c);
				
						}
						break;
			}
		}
	
		shuffle();
		
		// cardCodes is appended to, not reset, so it matches cards only when this runs once after
		// a constructor has cleared it.
		for(Card c2 : cards)
		{
			cardCodes+=c2.number+",";
		}
		
		cardCodes= cardCodes.substring(0, cardCodes.length()-1);
	}
	

	
	public void restoreDeck(String rCardCodes){
		
		String originalCards[] = rCardCodes.split(",");
		
		cards 	= new ArrayList<Card>();
		Card c;
		int cardCode;

		for (int i = 0; i < originalCards.length ; i++) {
			
			// A token that is not an integer, including the single empty token from an empty
			// string, makes parseInt throw.
			cardCode 	= Integer.parseInt(originalCards[i]);
			c 			= new Card(cardCode);
			cards.add(c);
		}

	}

	public void shuffle() {

		int n = cards.size();
		int random;
		Card removedCard;

		Random rand = new Random();// get Random number generator object.

		// Fisher–Yates: each step swaps position i with a uniform index from 0 to i, so every
		// order is equally likely given the generator.
		for (int i = n - 1; i >= 0; i--) {
			random = rand.nextInt(i + 1);
			// random index between 0 and i inclusive
			removedCard = cards.get(random);
			cards.set(random, cards.get(i));// Replace random obtained index card with
									// last card
			cards.set(i, removedCard);// Replace last unswapped card with removedCard
									// from random position in the array
		}

	}

}
