package com.pelrorex.spiderSolitaireGooglePlay;

/**
 * A simple listener interface for touch events
 *
 */
public interface CardTouchListener {
	public void onClick(CardView cardView, float x, float y);
	public void onPress(CardView cardView, float x, float y);
	public void onDrag(CardView cardView, float x, float y);
	/**
	 * Gets raw screen pixels as ints. The other methods get view-relative floats.
	 */
	public void onRelease(CardView cardView, int x, int y);
}
