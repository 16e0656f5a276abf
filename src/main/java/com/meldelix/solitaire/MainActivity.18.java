package com.meldelix.solitaire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener;
import com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener;
import com.pelrorex.spiderSolitaireGooglePlay.R;
import com.mopub.nativeads.MoPubNative;

/**
 * Main game screen; it also hosts the star-rating prompt, whose dialog texts and store link come
 * from the public string fields below.
 */
public class MainActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        , CardAnimationListener, CardTouchListener, MoPubNative.MoPubNativeNetworkListener {

    public Point displaySize;
    /**
     * Static, so every instance shares them; all five must be assigned before showRatingStars
     * runs, or the image updates throw NullPointerException.
     */
    public static ImageButton starButton1;
    public static ImageButton starButton2;
    public static ImageButton starButton3;
    public static ImageButton starButton4;
    public static ImageButton starButton5;
    public Point anchorPoint;
    public String lastRatingCode;
    public String storeUrl;
    public String profileEmail;
    public String profileToken;
    public String profileImageUrl;
    public String profileLocale;
    public String profileName;
    public String profileRegion;

    /**
     * Fills stars 1..N, then routes the rating: 5 goes to the store or to a review prompt, and
     * anything else goes to the bad-review dialog. Values outside 1..5, such as 0 or 6, change no
     * star image but still take the bad-review path.
     */
    private void showRatingStars(int NumberOfStars)
    {

        // Written on every call before any branch, so it is stored for every rating, bad ones
        // included.
        saveString("rateAppVersion" , "3.2.1.0");
        final int starSelected = NumberOfStars;
        Log.d("DEVELOPER", "............TJO Rate****** Star Clicked = " + String.valueOf(NumberOfStars));

        if(starSelected == 1 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 2 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 3 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 4 ){
            starButton1.setImageDrawable(getResources().getDrawable( R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starempty));
        }else if(starSelected == 5 ){
            starButton1.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton2.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton3.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton4.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
            starButton5.setImageDrawable(getResources().getDrawable(R.drawable.starfull));
        }

        // Five stars: open the store page directly, or ask for a review first
        if(NumberOfStars ==5){
            // lastRatingCode must be non-null here, or toLowerCase throws. The comparison ignores
            // case, so "YES" also opens the store directly.
            if (lastRatingCode.toLowerCase().equals("yes")) {
                {
                    saveBoolean("rateReviewConfirm",true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    String extra1 = this.storeUrl;
                    // With no storeUrl, this falls back to the fixed Play Store listing; the
                    // dialog's confirm handler repeats the same fallback.
                    if (extra1 != null) {
                        safedkIntentSetData(intent, Uri.parse(extra1));
                    } else {
                        safedkIntentSetData(intent, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay"));
                    }
                    safedkStartActivity(this,intent);
                    removeToolViews();
                }
            }else {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // Not cancelable, so the dialog closes only through a button, and one of the
                // preference flags is always saved.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setTitle(R.string.app_name);
                dialogBuilder.setMessage(this.profileName);
                dialogBuilder.setIcon(R.mipmap.ic_launcher);
                dialogBuilder.setPositiveButton(this.profileLocale, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("DEVELOPER", "............TJO Rate****** Good Review Confirm");
                        if (MainActivity.this.analyticsTracker != null) {
                            safedkTrackerSend(MainActivity.this.analyticsTracker, safedkBuildEvent(safedkSetLabel(safedkSetAction(safedkSetCategory(safedkNewEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_confirm")));
                            // The second event repeats the label with the region appended: region
                            // "US" gives "rate_interstitial_goodReview_confirm_US", and a null
                            // region appends "null".
                            safedkTrackerSend(MainActivity.this.analyticsTracker, safedkBuildEvent(safedkSetLabel(safedkSetAction(safedkSetCategory(safedkNewEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_confirm" + "_" + MainActivity.this.profileRegion)));
                        }

                        MainActivity.this.saveBoolean("rateReviewConfirm", true);

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        String extra1 = MainActivity.this.storeUrl;
                        if (extra1 != null) {
                            safedkIntentSetData(intent, Uri.parse(extra1));
                        } else {
                            safedkIntentSetData(intent, Uri.parse("https://play.google.com/store/apps/details?id=com.pelrorex.spiderSolitaireGooglePlay"));
                        }
                        safedkStartActivity(MainActivity.this,intent);
                        MainActivity.this.removeToolViews();
                    }
                });
                dialogBuilder.setNegativeButton(this.profileImageUrl, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("DEVELOPER", "............TJO Rate****** Good Review Dismiss");
                        if (MainActivity.this.analyticsTracker != null) {
                            safedkTrackerSend(MainActivity.this.analyticsTracker, safedkBuildEvent(safedkSetLabel(safedkSetAction(safedkSetCategory(safedkNewEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_dismiss")));
                            safedkTrackerSend(MainActivity.this.analyticsTracker, safedkBuildEvent(safedkSetLabel(safedkSetAction(safedkSetCategory(safedkNewEventBuilder(), "rate_dialog"), "goodReview"), "rate_interstitial_goodReview_dismiss" + "_" + MainActivity.this.profileRegion)));
                        }
                        // Preference keys are matched by their exact string; renaming one leaves
                        // values already saved under the old name unread.
                        saveBoolean("rateWithNoReivew",true);
                        dismissRatingPrompt();
                        removeToolViews();
                    }
                });
                dialogBuilder.show();
            }

        }else{
            // Ratings other than 5 get only a dismiss button, and no store link is offered.
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(this.profileEmail);
            dialogBuilder.setIcon(R.mipmap.ic_launcher);
            dialogBuilder.setNegativeButton(this.profileToken, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("DEVELOPER", "............TJO Rate****** Bad Review Dismiss");
                    if (MainActivity.this.analyticsTracker != null) {
                        safedkTrackerSend(MainActivity.this.analyticsTracker, safedkBuildEvent(safedkSetLabel(safedkSetAction(safedkSetCategory(safedkNewEventBuilder(), "rate_dialog"), "badReview"), "rate_interstitial_badReview_dismiss")));
                        safedkTrackerSend(MainActivity.this.analyticsTracker, safedkBuildEvent(safedkSetLabel(safedkSetAction(safedkSetCategory(safedkNewEventBuilder(), "rate_dialog"), "badReview"), "rate_interstitial_badReview_dismiss" + "_" + MainActivity.this.profileRegion)));
                    }
                    MainActivity.this.saveBoolean("rateBadReview",true);
                    dismissRatingPrompt();
                    removeToolViews();
                }
            });
            dialogBuilder.show();
        }
    }
}
