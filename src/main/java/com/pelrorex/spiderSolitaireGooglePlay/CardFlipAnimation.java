/*
 * Flips a card view over 300 ms, swapping in the new face from the halfway point and toggling the
 * model's side between 1 and 2.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A simple card flipping animation.
 *
 */

public class CardFlipAnimation extends Animation {
	private Camera camera;
	private CardView card;
	private Drawable face;
	private int side;
	
	public CardFlipAnimation(CardView sourceCard, Drawable card_face, int card_side) {
		card = sourceCard;
		face = card_face;
		side = card_side;
		
		setDuration(300);

		camera = new Camera();
		setFillAfter(false);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		// The pi terms cancel, so the angle is interpolatedTime times 180 degrees; at 0.25 it is
		// 45.
		float angle = (float) (interpolatedTime * Math.PI * 180 / Math.PI);
		
		if(interpolatedTime >= 0.5f){
			// From halfway on, the angle runs from -90 back to 0 so the new face turns into view;
			// the drawable and side are set again on every later frame.
			angle -= 180;
			
			card.setImageDrawable(face);
			
			if(side == 1)
				card.card.side = 2;
			else
				card.card.side = 1;
		
		}
		
		
	
		final Matrix matrix = t.getMatrix();
		
		camera.save();
		
		camera.translate(0, 0, Math.abs(angle) * 2);
		camera.getMatrix(matrix);
				
		camera.rotateX(angle);
		camera.rotateY(angle / 2);
		camera.getMatrix(matrix);

		camera.restore();
		
	}
		

}
