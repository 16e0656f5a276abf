package com.meldelix.solitaire;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;
import com.meldelix.analytics.AnalyticsManager;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements
		//Handling Google Play Games services interactions explictly. 
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener{
	
	public static int soundMuted=0;	
	public static int score=0;	
	public static int moveCount=0;
	
	public static TextView scoreView, movesView, scoreLabel;
	public static ImageButton muteButton, settingsButton, drawerButton1;
	public static Button undoButton, newGameButton;
	public static ImageView backgroundImage;
	
	public static int elapsedSeconds = 0;
	public static Timer gameTimer = new Timer();
	
	private int dragIndex;
	private boolean animating;

    // play services api client and connection attributes:
    public boolean userSignedIn;
	public boolean apiClientDisabled;
	
	public RelativeLayout adContainer;
	
	protected boolean gameOver;
	
	public Point originPoint;
	public Point columnOrigin1, columnOrigin4, columnOrigin5, columnOrigin6, columnOrigin7;
	public boolean adVisible, adAvailable;
	
	public int offsetY;
	public int offsetZ;
	
	
	public void startGameLoop()
	{//This is the main game loop, ticking once per second
		// A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created.
		// Cancelling first keeps a repeated call from leaving two loops ticking and
		// double-counting time.
		if (gameTimer != null) {
        	gameTimer.cancel();	      		    		
		 }
		 gameTimer = new java.util.Timer();
		 gameTimer.scheduleAtFixedRate(new TimerTask () 
		 {  
			 public void run() 
			 {
				 // TimerTask.run executes on the Timer's background thread, and every view touched
				 // below must be updated on the UI thread, so the whole tick is posted there.
				 runOnUiThread(new Runnable() 
				 {        				 
					 public void run() {    				        					
						 // The animating flag clears itself on the third tick: dragIndex goes 0 to
						 // 1, 1 to 2, then resets to 0 with animating set false.
						 if (animating==true)
						 {
							 if (dragIndex>=2)
							 {
								animating=false;
								dragIndex =0;					
							 }
							 else
								 dragIndex++;				
						 }				

				   
					 // Score drains 5 per second and is clamped at 0, for example 12, 7, 2, 0.
					 score=score-5;
					 if(score<0)
						 score=0;
					 		updateScore();			
						 elapsedSeconds++;
					  // Labels refresh only after the first move, but elapsedSeconds and the
					  // stored totals keep counting before it.
					  if (moveCount>=1)
					  {			
						  
						  //Set score, elapsed time and move count.
					
						//Time Label
						int minutes = elapsedSeconds/60;
					    int seconds = elapsedSeconds - (minutes*60);	
					    
					    String time = minutes+ ":";
					    if (seconds < 10)
					    {
					    	time += "0"+seconds;
					    }
					    else
					    {
					    	time += seconds;
					    }
					    
					    String movesString = getString(R.string.Moves);
					    String scoreString = getString(R.string.Score);
					    String timeString = getString(R.string.Time);
					    
					    scoreLabel.setText(timeString+": "+time);
				    	
					    scoreView.setText(scoreString+": "+score);
				    	
						movesView.setText(movesString+": "+moveCount);
				    	
					  }  
						   
						  // Play-time totals are read, incremented and committed on every tick.
						  // commit writes synchronously, so each saved total is at most one second
						  // behind.
						  SharedPreferences.Editor editor = prefs.edit();
						  int totalTime = prefs.getInt("totalTime", 0);
						  int totalTime1 = prefs.getInt("totalTime1", 0);
						  int totalTime2 = prefs.getInt("totalTime2", 0);
						  int totalTime4 = prefs.getInt("totalTime4", 0);
						  
						  //Update total time played, overall and for the current suit count
						  totalTime++;
						  // suitNumber defaults to 1. Any value other than 1 or 2 is counted under
						  // totalTime4.
						  int suitNumber = prefs.getInt("suitNumber", 1);
						  if(suitNumber==1)
							  totalTime1++;
						  else if(suitNumber==2)
							  totalTime2++;
						  else							 
							  totalTime4++;
							  
						  editor.putInt("totalTime", totalTime);
						  editor.putInt("totalTime1", totalTime1);
						  editor.putInt("totalTime2", totalTime2);
						  editor.putInt("totalTime4", totalTime4);
						  editor.commit();						 

						  Bundle params = new Bundle();	
						
							// These are exact-equality checks. totalTime grows by exactly 1 per
							// tick, so each milestone event fires only on the tick that reaches
							// it.
							if(totalTime==3600)//1 hr.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "1_Hour_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							else if(totalTime==10800)//3 hrs.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "3_Hours_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							else if(totalTime==36000)//10 hrs.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "10_Hours_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							else if(totalTime==86400)//24 hrs.
							{
								params = new Bundle(); 
								params.putString( "fb_description", "24_Hours_Played"); 
	      		        		
								facebookLogger.a("fb_mobile_achievement_unlocked", params);  
							}
							
				 	}
				 	});
				 }
				 }, 0, 1000);
		 
		 System.gc();

		 // Listeners are attached inside the loop starter, so each call replaces the previous
		 // handlers on these buttons.
		 newGameButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				 public void onClick(View view)
				{ 
					AnalyticsManager.peekInstance().trackEvent(AnalyticsEvents.Category.GAMES,
							AnalyticsEvents.Placement.NEW_GAME,
							AnalyticsEvents.AdProvider.BOTTOM_RIGHT, 
							null,
							null,
							AnalyticsEvents.Action.CLICK);
          
          
                    if(analyticsTracker != null)
                    {
            	   	    analyticsTracker.send(new HitBuilders.EventBuilder()
  					          .setCategory("ui_action")
  					          .setAction("button_press")
  					          .setLabel("New_Game")
  					          .build());       		
                    }
                    RelativeLayout.LayoutParams lp =
                            (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                    RelativeLayout.LayoutParams imageLP =
                        (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                    // Which branch runs depends only on the two views' top margins. gameOver
                    // always matches the flag passed to toggleBanner.
                    if(lp.topMargin<imageLP.topMargin)//The ad container sits above the background image
                    {
                    	gameOver = true;
                    	toggleBanner(true);
                    }
                    else
                    {	
                    	gameOver = false;
                    	toggleBanner(false);
                    	
                        if(analyticsTracker != null)
                        {
                        	// Native_Should_Show is sent on every click that takes this branch.
                        	// Native_Shown follows only when an ad is available, or when none is
                        	// available but one is still visible.
                        	analyticsTracker.send(new HitBuilders.EventBuilder()
        					          .setCategory("ad_event")
        					          .setAction("call")
        					          .setLabel("Native_Should_Show")
        					          .build());       		
                        	
                        	if(adAvailable==true)
                        	{
                            	analyticsTracker.send(new HitBuilders.EventBuilder()
          					          .setCategory("ad_event")
          					          .setAction("call")
          					          .setLabel("Native_Shown")
          					          .build());    
                        	}
                        	else if (adAvailable==false)
                        	{
                        	    if (adVisible)
                        	    {
                            	analyticsTracker.send(new HitBuilders.EventBuilder()
          					          .setCategory("ad_event")
          					          .setAction("call")
          					          .setLabel("Native_Shown")
          					          .build());  
                        	    }
                        	}
                        }
                    } 
                }
			}); 
		 
			undoButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
                        if(analyticsTracker != null)
                        {
                	   	    analyticsTracker.send(new HitBuilders.EventBuilder()
          					          .setCategory("ui_action")
          					          .setAction("button_press")
          					          .setLabel("Undo")
          					          .build());        		
                        }
					  // soundMuted uses 1 for muted and 0 for sound on.
					  if (soundMuted!=1)    			
						  playSound(0);
					  undo();
				}   		 
			}); 
			
			muteButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
				 // This flips the mute state and swaps the icon to match the new state.
				 if (soundMuted==1)
				 {
					 muteButton.setImageDrawable(getResources().getDrawable(R.drawable.mute));
					 soundMuted=0;
                     if(analyticsTracker != null)
                     {
                  	   analyticsTracker.send(new HitBuilders.EventBuilder()
						          .setCategory("ui_action")
						          .setAction("button_press")
						          .setLabel("Unmute")
						          .build());       		
                     }
				 } 
				 else
				 {
					 muteButton.setImageDrawable(getResources().getDrawable(R.drawable.muted));
					 soundMuted=1;
                     if(analyticsTracker != null)
                     {
                  	   analyticsTracker.send(new HitBuilders.EventBuilder()
						          .setCategory("ui_action")
						          .setAction("button_press")
						          .setLabel("Mute")
						          .build());       		
                     }
				 }
				// This runs after the flip, so the toggle reported is the new state: OFF when now
				// muted.
				AnalyticsManager.peekInstance().trackEvent(AnalyticsEvents.Category.SETTINGS,
						AnalyticsEvents.Placement.SOUND,
						null, 
						soundMuted==1?AnalyticsEvents.Toggle.OFF:AnalyticsEvents.Toggle.ON,
						null,
						AnalyticsEvents.Action.CLICK);

				}});			
			
			settingsButton.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
					 if(analyticsTracker != null)
					 {
		   				 analyticsTracker.send(new HitBuilders.EventBuilder()
		   				          .setCategory("ui_action")
		   				          .setAction("button_press")
		   				          .setLabel("Settings")
		   				          .build());      		
					 }
					 // The menu overlay is hidden before the settings menu is shown.
					 hideMenuOverlay();
					 
					 showSettingsMenu();
				}  			 
				
			}); 
			
			drawerButton1.setOnClickListener(new View.OnClickListener() { 			 
				 public void onClick(View view)
				{ 
					 hideWinOverlay();
					 showStatistics();
					 

					 if(analyticsTracker != null)
					 {
		   			   	analyticsTracker.send(new HitBuilders.EventBuilder()
		  				          .setCategory("ui_action")
		  				          .setAction("button_press")
		  				          .setLabel("Leaderboard")
		  				          .build());      		
					 }
					 //Do for Leaderboard
						if (apiClientDisabled==false && userSignedIn)
						{
   		   					// The button is registered before openContextMenu is used, because a
   		   					// context menu can only open for a registered view.
   		   					registerForContextMenu(drawerButton1);
   		   					
   				     		// A signed-in user gets one of three outcomes: a client is created if
   				     		// none exists, the menu opens if the client is connected, or a
   				     		// reconnect starts with resolving set.
   				     		if (apiClient == null) 
   							{
	   							initGoogleApiClient();
   			 				}
   			 				else if (apiClient.isConnected())
   		   			 		{
   		   				 		//connected
   		   						openContextMenu(drawerButton1);
   		   			 		}
   		   			 		else 
   		   			 		{
   		   				  		resolving = true;
   		   		     	   		apiClient.connect();
   		   			 		}
						}
						else if (apiClientDisabled==false && userSignedIn==false)
						{
		     		   		// A user who is not signed in gets a new client, and a connect is
		     		   		// attempted only if one was actually created.
		     		   		resolving = true;
			     		   	initGoogleApiClient();

			     		   	if (apiClient != null)   			  
			     		   		apiClient.connect();
						} 
				} 		 
			}); 
	}	
	

}
