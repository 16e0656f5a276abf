/*
 * Slides a card view for 200 ms and, when the slide ends, tells the listener which card moved.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Simple card move animation
 *
 */

public class CardMoveAnimation extends TranslateAnimation{
	
	private CardAnimationListener listener;
	
	private CardView card;
	
	
	/**
	 * setCard must be called before the slide ends, because the end handler uses the card field.
	 */
	public CardMoveAnimation(float fromX, float toX, float fromY, float toY, CardAnimationListener moveListener){
		super(fromX, toX, fromY, toY);
		
		listener = moveListener;
		
		setDuration(200);
		
		setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			public void onAnimationEnd(Animation animation){
				animation.reset();
				
				// A zero-offset animation is started on the card before the listener is told,
				// replacing the finished slide on the view.
				TranslateAnimation noMove = new TranslateAnimation(0, 0, 0, 0);
				
				card.startAnimation(noMove);
				
				listener.onMoveEnd(card);
			}
			
		});
	}
	
	public void setCard(CardView sourceCard){
		card = sourceCard;
	}
	
}
