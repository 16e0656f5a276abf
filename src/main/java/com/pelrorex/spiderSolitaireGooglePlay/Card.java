/*
 * Models one card from an integer code: it derives a suit letter and a rank when built, and maps
 * the code to a drawable image. Codes 1–52 form four blocks of thirteen, and within each block the
 * rank counts 1 to 13 in order. The image lookup reads a saved preference on every call to choose
 * between two parallel image sets, so the choice follows the setting without rebuilding any card.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import android.app.Activity;
import android.content.SharedPreferences;

import com.meldelix.solitaire.PelrorexApplication;

public class Card {
	public String	suit;
	public int	number;
	public int	rank;
	/**
	 * Starts at 0 here; CardFlipAnimation sets it to 1 or 2 when the card is turned.
	 */
	public int side;
	public int flag;
	

    public Card(int number) 
    {
    	
       // Suit and rank are fixed here from the code, so later writes to number leave them
       // unchanged.
       this.suit = suitOf(number);
       this.number = number;
       this.side=0;
       this.rank=computeRank(number);
       
    }

    /**
     * Picks "s", "c", "h" or "d" by which block of thirteen the code falls in, after first
     * lowering codes above 100 by 100; for example 115 becomes 15 and yields "c". Codes of 0 or
     * less, and codes 53 to 100, match no block and give null.
     */
    public String suitOf(int cardnum)
    {	
    	String suit_=null;
    	if(cardnum>100)
    		cardnum=cardnum-100;	//Logic works within 52 cards limit
    	if(cardnum>=1 && cardnum<=13)
    		suit_="s";
    	else if(cardnum>=14 && cardnum<=26)
    		suit_="c";
    	else if(cardnum>=27 && cardnum<=39)
    		suit_="h";
    	else if(cardnum>=40 && cardnum<=52)
    		suit_="d";
    	
    	
    	return suit_;
    	
    }
    
    /**
     * Sets the rank field as a side effect and returns it. Each branch lists the four codes that
     * share a rank, one per block, so for 1–52 the result equals (number - 1) % 13 + 1; for
     * example 41 is the second code of the 40–52 block and gives 2.
     */
    public int computeRank(int number)
    {
    	
    	
    	if(number==1||number==14||number==40||number==27)
    		rank=1;
    	else if(number==2||number==15|number==41||number==28)
    		rank=2;
    	else if(number==3||number==16||number==42||number==29)
    		rank=3;   	
    	else if(number==4||number==17||number==43||number==30)
    		rank=4;
    	else if(number==5||number==18||number==44||number==31)
    		rank=5; 
    	else if(number==6||number==19||number==45||number==32)
    		rank=6; 
    	else if(number==7||number==20||number==46||number==33)
    		rank=7;
    	else if(number==8||number==21||number==47||number==34)
    		rank=8; 
    	else if(number==9||number==22||number==48||number==35)
    		rank=9; 
    	else if(number==10||number==23||number==49||number==36)
    		rank=10;
    	else if(number==11||number==24||number==50||number==37)
    		rank=11;
    	else if(number==12||number==25||number==51||number==38)
    		rank=12;
    	else if(number==13||number==26||number==52||number==39)
    		rank=13;

    	// Unlike suitOf, codes above 100 are not lowered here, so such a code matches no branch
    	// and the field keeps its earlier value, which is 0 when called from the constructor.
    	return rank;
    	
    }
    /**
     * Returns the resource for this code from the large set when the "largeCards" preference is
     * true or unset, and from the set with the c suffix otherwise.
     */
    public int getImageId()
    {
    	
    	
    	
    	SharedPreferences sp = PelrorexApplication.getInstance().getSharedPreferences("storedData", Activity.MODE_PRIVATE);
    	boolean large=sp.getBoolean("largeCards", true);
	if(large)
	{
	
       	switch(this.number)
		{
		case 1:
			return R.drawable.s1;
		case 2:
			return R.drawable.s2;
		case 3:
			return R.drawable.s3;
		case 4:
			return R.drawable.s4;
		case 5:
			return R.drawable.s5;
		case 6:
			return R.drawable.s6;
		case 7:
			return R.drawable.s7;
		case 8:
			return R.drawable.s8;
		case 9:
			return R.drawable.s9;
		case 10:
			return R.drawable.s10;
		case 11:
			return R.drawable.s11;
		case 12:
			return R.drawable.s12;
		case 13:
			return R.drawable.s13;
		case 14:
			return R.drawable.c14;
		case 15:
			return R.drawable.c15;
		case 16:
			return R.drawable.c16;
		case 17:
			return R.drawable.c17;
		case 18:
			return R.drawable.c18;
		case 19:
			return R.drawable.c19;
		case 20:
			return R.drawable.c20;
		case 21:
			return R.drawable.c21;
		case 22:
			return R.drawable.c22;
		case 23:
			return R.drawable.c23;
		case 24:
			return R.drawable.c24;
		case 25:
			return R.drawable.c25;
		case 26:
			return R.drawable.c26;
		case 27:
			return R.drawable.h27;
		case 28:
			return R.drawable.h28;
		case 29:
			return R.drawable.h29;
		case 30:
			return R.drawable.h30;
		case 31:
			return R.drawable.h31;
		case 32:
			return R.drawable.h32;
		case 33:
			return R.drawable.h33;
		case 34:
			return R.drawable.h34;
		case 35:
			return R.drawable.h35;
		case 36:
			return R.drawable.h36;
		case 37:
			return R.drawable.h37;
		case 38:
			return R.drawable.h38;
		case 39:
			return R.drawable.h39;
		case 40:
			return R.drawable.d40;
		case 41:
			return R.drawable.d41;
		case 42:
			return R.drawable.d42;
		case 43:
			return R.drawable.d43;
		case 44:
			return R.drawable.d44;
		case 45:
			return R.drawable.d45;
		case 46:
			return R.drawable.d46;
		case 47:
			return R.drawable.d47;
		case 48:
			return R.drawable.d48;
		case 49:
			return R.drawable.d49;
		case 50:
			return R.drawable.d50;
		case 51:
			return R.drawable.d51;
		case 52:
			return R.drawable.d52;
		
		}
		
	}
		else
		{		
			switch(this.number)
			{
				case 1:
					return R.drawable.s1c;
				case 2:
					return R.drawable.s2c;
				case 3:
					return R.drawable.s3c;
				case 4:
					return R.drawable.s4c;
				case 5:
					return R.drawable.s5c;
				case 6:
					return R.drawable.s6c;
				case 7:
					return R.drawable.s7c;
				case 8:
					return R.drawable.s8c;
				case 9:
					return R.drawable.s9c;
				case 10:
					return R.drawable.s10c;
				case 11:
					return R.drawable.s11c;
				case 12:
					return R.drawable.s12c;
				case 13:
					return R.drawable.s13c;
				case 14:
					return R.drawable.c14c;
				case 15:
					return R.drawable.c15c;
				case 16:
					return R.drawable.c16c;
				case 17:
					return R.drawable.c17c;
				case 18:
					return R.drawable.c18c;
				case 19:
					return R.drawable.c19c;
				case 20:
					return R.drawable.c20c;
				case 21:
					return R.drawable.c21c;
				case 22:
					return R.drawable.c22c;
				case 23:
					return R.drawable.c23c;
				case 24:
					return R.drawable.c24c;
				case 25:
					return R.drawable.c25c;
				case 26:
					return R.drawable.c26c;
				case 27:
					return R.drawable.h27c;
				case 28:
					return R.drawable.h28c;
				case 29:
					return R.drawable.h29c;
				case 30:
					return R.drawable.h30c;
				case 31:
					return R.drawable.h31c;
				case 32:
					return R.drawable.h32c;
				case 33:
					return R.drawable.h33c;
				case 34:
					return R.drawable.h34c;
				case 35:
					return R.drawable.h35c;
				case 36:
					return R.drawable.h36c;
				case 37:
					return R.drawable.h37c;
				case 38:
					return R.drawable.h38c;
				case 39:
					return R.drawable.h39c;
				case 40:
					return R.drawable.d40c;
				case 41:
					return R.drawable.d41c;
				case 42:
					return R.drawable.d42c;
				case 43:
					return R.drawable.d43c;
				case 44:
					return R.drawable.d44c;
				case 45:
					return R.drawable.d45c;
				case 46:
					return R.drawable.d46c;
				case 47:
					return R.drawable.d47c;
				case 48:
					return R.drawable.d48c;
				case 49:
					return R.drawable.d49c;
				case 50:
					return R.drawable.d50c;
				case 51:
					return R.drawable.d51c;
				case 52:
					return R.drawable.d52c;
				
			}			
			}
			// Reached only when the code is outside 1–52, including codes above 100, since neither
			// switch lowers them.
			return 0;	
    }

}
