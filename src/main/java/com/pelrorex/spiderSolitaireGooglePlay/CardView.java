/*
 * Binds an image view to a Card and turns its raw touch stream into press, drag, click and release
 * calls on one CardTouchListener. The down event records the screen point, and the up event
 * compares against it to choose click or release. position is a point the caller sets and reads;
 * nothing here ties it to the view's layout.
 */
package com.pelrorex.spiderSolitaireGooglePlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CardView extends ImageView {
	
	public int index;
	
	boolean pressed;
	
	public Card card;
	
	public Point position = new Point();
	public PointF dragStart = new PointF();
	
	public CardTouchListener touchListener;
	
	public CardView(Context context, CardTouchListener listener){
		super(context);
		
		touchListener = listener;
		
		pressed = false;
		
		position = new Point();
		
		this.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent e) {
				CardView cardv = (CardView)v;
				
				
				
				switch(e.getAction()){
				case MotionEvent.ACTION_DOWN:
					cardv.pressed = true;
					
					cardv.dragStart.x = e.getRawX();
					cardv.dragStart.y = e.getRawY();
					
					cardv.touchListener.onPress(cardv, e.getX(), e.getY());
					break;
					
				case MotionEvent.ACTION_MOVE:
					//Resetting a potential scroll flag after being pressed
					cardv.pressed = false;
					
										
					cardv.touchListener.onDrag(cardv, e.getX(), e.getY());
					break;
					
				case MotionEvent.ACTION_UP:
					// A lift within 15 pixels of the press point on both axes is a click, reported
					// in view-local coordinates; otherwise it is a release at screen coordinates.
					// For example a press at (100, 200) lifted at (110, 214) is a click, while a
					// lift at (116, 200) is a release.
					if(!(((Math.abs(e.getRawX()-cardv.dragStart.x) <= 15)&&
							(Math.abs(e.getRawY()-cardv.dragStart.y) <= 15)))){
						cardv.pressed = false;
					}
					else
						cardv.pressed = true;
					
					if(!cardv.pressed){
						cardv.touchListener.onRelease(cardv, (int)e.getRawX(), (int)e.getRawY());
					}
					else
						cardv.touchListener.onClick(cardv, e.getX(), e.getY());
					
					break;
					
				}
				
				// Consuming every event keeps the move and up events coming to this view after the
				// down.
				return true;
			}
		});
	}
	
	public void setPosition(int x, int y) {
		position.x = x;
		position.y = y;
	}
	
	
}
