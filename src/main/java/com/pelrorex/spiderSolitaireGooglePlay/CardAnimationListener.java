package com.pelrorex.spiderSolitaireGooglePlay;

/**
 * A simple listener interface notified when a card move animation ends
 *
 */
public interface CardAnimationListener {
	/**
	 * Called after the move animation on cardView has finished.
	 */
	public void onMoveEnd(CardView cardView);
}
