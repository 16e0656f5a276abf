package com.meldelix.solitaire;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.meldelix.analytics.AnalyticsManager;

/**
 * Main game screen. Besides the game and Google API callbacks, it receives native ad load results
 * and lays the ad out in adContainer. The ad is either a 320x66dp banner or, when isRatingShown, a
 * 320x320dp block, with adPanel placed beneath it.
 */
public class MainActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.pelrorex.spiderSolitaireGooglePlay.CardAnimationListener,
        com.pelrorex.spiderSolitaireGooglePlay.CardTouchListener, MoPubNative.MoPubNativeNetworkListener {
    public Point origin;
    public Point columnOrigin3;


    public RelativeLayout adContainer;
    private RelativeLayout adPanel;
    public boolean adAvailable;
    private boolean isRatingShown;

    private boolean adAtBottom;
    public boolean adDisabled;

    private ViewBinder viewBinder;
    private AdapterHelper adapterHelper;

    /**
     * Both are in pixels and set by populateLoadedNativeAd: the container height, and the top the
     * container moves to when adAtBottom.
     */
    public int adHeight;
    public int adTopPosition;


    @Override
    public void onNativeLoad(NativeAd nativeAd) {

        Log.d("Native", "Legacy Loaded");
        if (analyticsTracker != null) {
            safedkTrackerSend(analyticsTracker, safedkEventBuilderBuild(safedkEventBuilderSetLabel(safedkEventBuilderSetAction(safedkEventBuilderSetCategory(safedkEventBuilderInit(), "ad_event"), "loaded"), "native_loaded")));
        }

        // With ads disabled the loaded ad is dropped, but the load event above has already been
        // sent.
        if (!adDisabled) {
            safedkNativeAdSetMoPubNativeEventListener(nativeAd, new NativeAd.MoPubNativeEventListener() {
                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                    // Clears the container background on click, then records the click with a
                    // value of 1.
                    adContainer.setBackgroundColor(Color.TRANSPARENT);
                    AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.AD_TRACKING,
                            AnalyticsEvents.Placement.BANNER,
                            AnalyticsEvents.AdProvider.NEW_GAME_BANNER,
                            null,
                            null,
                            AnalyticsEvents.Action.CLICK, 1L);

                }
            });

            // viewBinder is rebuilt only when isRatingShown is false; otherwise the binder from an
            // earlier load is passed on unchanged.
            if (!isRatingShown) {
                viewBinder = safedkViewBinderBuilderBuild(safedkViewBinderBuilderPrivacyInformationIconImageId(safedkViewBinderBuilderCallToActionId(safedkViewBinderBuilderIconImageId(safedkViewBinderBuilderTitleId(safedkViewBinderBuilderInit(com.pelrorex.spiderSolitaireGooglePlay.R.layout.native_ad_layout), com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title)
                        , com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image)
                        , com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta)
                        , com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image));
            }

            View adView = safedkAdapterHelperGetAdView(adapterHelper, adContainer, null, nativeAd, viewBinder);

            renderLoadedNativeAd(adView);
        }

    }

    public void renderLoadedNativeAd(View view) {
        RelativeLayout.LayoutParams mainLayParams;
        if (!isRatingShown) {
            // The banner is 320x66 dp; when isRatingShown it is a 320x320 dp square. The int cast
            // truncates applyDimension results, e.g. 73dp at density 1.5 gives 109 px.
            mainLayParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            ), (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66,
                    this.getResources().getDisplayMetrics()
            ));

        } else {
            mainLayParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            ), (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            ));
        }


        if (!isRatingShown) {
            // Any exception here is swallowed and skips populateLoadedNativeAd. That includes a
            // ClassCastException when the ad view or its first child is not a ViewGroup. The ad is
            // then not shown and adAvailable keeps its old value.
            try {
                // Only the children of the first child of the ad view are laid out.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                    if (i > 0) {
                        break;
                    }
                    View childVw = ((ViewGroup) view).getChildAt(i);

                    // Casting childVw assumes the ad layout wraps its views in one container. If
                    // that container has no children, the outer loop stops and the ad view gets
                    // only mainLayParams.
                    int childNum = ((ViewGroup) childVw).getChildCount();

                    if (childNum > 0) {


                        for (int j = 0; j < childNum; j++) {
                            View view2 = ((ViewGroup) childVw).getChildAt(j);

                            RelativeLayout.LayoutParams params;
                            // Each case builds fresh RelativeLayout.LayoutParams, replacing every
                            // size, margin and rule the view had from the inflated layout. Views
                            // with other ids keep theirs.
                            switch (view2.getId()) {

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image:
                                    Log.d("Native ID", "native_icon_image");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            8,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );


                                    view2.setLayoutParams(params);


                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title:
                                    Log.d("Native ID", "native_title");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            227,
                                            this.getResources().getDisplayMetrics()
                                    ), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    // 73dp is the icon's left margin 10 plus its width 50 plus a
                                    // 13dp gap, so the title starts to the right of the icon.
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            73,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta:
                                    Log.d("Native ID", "native_cta");

                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    // Pinned to the bottom-right of its parent, so the call to
                                    // action sits in the corner at both the 66dp and 320dp
                                    // heights.
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_sponsored_badge:
                                    Log.d("Native ID", "native_sponsored_badge");
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image:
                                    Log.d("Native ID", "native_ad_daa_icon_image");
                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    // A 300dp left margin plus a 20dp width puts this icon flush
                                    // with the right edge of the 320dp ad.
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    view2.setLayoutParams(params);
                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_main_image:
                                    Log.d("Native ID", "native_main_image");
                                    // INVISIBLE rather than GONE: these views keep their inflated
                                    // size in the layout but are not drawn in the 66dp banner.
                                    view2.setVisibility(View.INVISIBLE);
                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_text:
                                    Log.d("Native ID", "native_text");
                                    view2.setVisibility(View.INVISIBLE);
                                    break;
                                default:
                                    break;
                            }


                        }

                    } else {
                        break;
                    }
                }

                view.setLayoutParams(mainLayParams);


                populateLoadedNativeAd(view);
            } catch (Exception e) {

            }
        } else {

            try {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                    if (i > 0) {
                        break;
                    }
                    View childVw = ((ViewGroup) view).getChildAt(i);

                    int childNum = ((ViewGroup) childVw).getChildCount();

                    if (childNum > 0) {


                        for (int j = 0; j < childNum; j++) {
                            View view2 = ((ViewGroup) childVw).getChildAt(j);

                            RelativeLayout.LayoutParams params;
                            switch (view2.getId()) {

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_icon_image:
                                    Log.d("Native ID", "native_icon_image");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            50,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            262,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );


                                    view2.setLayoutParams(params);


                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_title:
                                    Log.d("Native ID", "native_title");

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            227,
                                            this.getResources().getDisplayMetrics()
                                    ), RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            262,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            73,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    // Shift the title depending on how many lines its text is likely to take
                                    if (view2 instanceof TextView) {
                                        TextView textView = (TextView) view2;
                                        // The title is fixed at 227dp wide, so character count
                                        // stands in for wrapped lines. At 45 or more it moves up
                                        // 8dp to 254, at 28 or fewer it moves down 10dp to 272,
                                        // and from 29 to 44 it keeps 262.
                                        if (textView.getText().length() >= 45) {
                                            Log.d("Native Title", "Line Count 3 " + textView.getText());
                                            params.topMargin = (int) TypedValue.applyDimension(
                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                    254,
                                                    this.getResources().getDisplayMetrics()
                                            );
                                        } else if (textView.getText().length() <= 28) {
                                            Log.d("Native Title", "Line Count 1 " + textView.getText());
                                            params.topMargin = (int) TypedValue.applyDimension(
                                                    TypedValue.COMPLEX_UNIT_DIP,
                                                    272,
                                                    this.getResources().getDisplayMetrics()
                                            );
                                        } else {
                                            Log.d("Native Title", "Line Count 2 " + textView.getText());
                                        }

                                    }

                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_cta:
                                    Log.d("Native ID", "native_cta");

                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_sponsored_badge:
                                    Log.d("Native ID", "native_sponsored_badge");
                                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                                    view2.setLayoutParams(params);

                                    break;

                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_ad_daa_icon_image:
                                    Log.d("Native ID", "native_ad_daa_icon_image");
                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            20,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            2,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    view2.setLayoutParams(params);
                                    break;

                                // The square layout stacks vertically: image from 22 to 179dp,
                                // text from 180 to 260dp, icon and title from 262dp. The 50dp icon
                                // ends at 312dp, inside the 320dp square.
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_main_image:
                                    Log.d("Native ID", "native_main_image");
                                    view2.setVisibility(View.VISIBLE);

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            157,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            22,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );

                                    view2.setLayoutParams(params);

                                    break;
                                case com.pelrorex.spiderSolitaireGooglePlay.R.id.native_text:
                                    Log.d("Native ID", "native_text");
                                    view2.setVisibility(View.VISIBLE);

                                    params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            300,
                                            this.getResources().getDisplayMetrics()
                                    ), (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            80,
                                            this.getResources().getDisplayMetrics()
                                    ));
                                    params.topMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            180,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    params.leftMargin = (int) TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            10,
                                            this.getResources().getDisplayMetrics()
                                    );
                                    view2.setLayoutParams(params);

                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        break;
                    }
                }

                view.setLayoutParams(mainLayParams);


                populateLoadedNativeAd(view);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Reports whether a 320dp ad width plus a row of rowHeightPixels, scaled as dp, fits within
     * 90% of the screen height less that row. Only fitsAd decides the result.
     */
    private boolean fitsAdSize(int rowHeightPixels) {
        boolean fitsAd = false;
        int rowHeightDPI = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                rowHeightPixels,
                this.getResources().getDisplayMetrics()
        );
        int paddingDPI = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                320,
                this.getResources().getDisplayMetrics()
        );

        Log.d("FB_AD_REQ", String.valueOf("320") + "," + String.valueOf(rowHeightPixels));
        Log.d("FB_AD_REQ_DP", String.valueOf(paddingDPI) + "," + String.valueOf(rowHeightDPI));

        String topAdHw = new String();
        Boolean fitsUnifiedAd = false;
        Boolean useFixedRowHeight = false;
        Boolean verifiedHW = false;

        DisplayMetrics ad64;

        int adWidth = 0;

        {


            ad64 = this.getResources().getDisplayMetrics();
            int topMost = 0;
            int bottomMost = 0;
            int rightMost = 0;
            int leftMost = 0;

            int widthPixels = ad64.widthPixels;
            int heightPixels = ad64.heightPixels;


            int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
            final DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Converts to dp with the horizontal physical dpi (xdpi), not the density bucket. The
            // figure equals true dp only where xdpi equals densityDpi.
            float dpHeight = heightPixels / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT);
            float dpWidth = widthPixels / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT);


            leftMost = Math.round(dpWidth);
            rightMost = Math.round(dpWidth);
            topMost = Math.round(dpHeight);
            bottomMost = Math.round(dpHeight);


            adWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            );
            int padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    rowHeightPixels,
                    this.getResources().getDisplayMetrics()
            );


            int paddingHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    132,
                    this.getResources().getDisplayMetrics()
            );
            // Usable height is 90% of the screen height in dp, converted back to pixels
            topMost = bottomMost - bottomMost / 10;
            topMost = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    topMost,
                    this.getResources().getDisplayMetrics()
            );


            // Here rowHeightPixels is subtracted as a raw pixel count, while padding above scales
            // the same value as dp.
            topMost = topMost - rowHeightPixels;

            Log.d("Native", "Max size: " + topMost);
            Log.d("Native", "Req size: " + (padding + adWidth));
            // Example: density 3, xdpi 480, 1920 px tall, rowHeightPixels 66. dpHeight is 640, and
            // 640 - 64 = 576 dp, or 1728 px, minus 66 gives 1662. Required is 198 + 960 = 1158, so
            // it fits.
            if (padding + adWidth <= topMost) {
                fitsAd = true;
            }

        }


        return fitsAd;
    }



    @Override
    public void onNativeFail(NativeErrorCode errorCode) {

        // A failed load is only logged and tracked; adAvailable is left unchanged and no retry is
        // made here.
        Log.d("Native", "Fail: " + safedkNativeErrorCodeToString(errorCode));
        AnalyticsManager.peekInstance().trackEventWithValue(AnalyticsEvents.Category.AD_TRACKING,
                AnalyticsEvents.Placement.BANNER,
                AnalyticsEvents.AdProvider.NEW_GAME_BANNER,
                null,
                null,
                AnalyticsEvents.Action.FAIL, 1L);

    }

    public void populateLoadedNativeAd(View adView) {
        // Set before any layout work, so it becomes true even when adView is null.
        adAvailable = true;

        if (adContainer != null) {
            // Clearing first keeps repeated loads from stacking old ad views and panels in the
            // container; both are added back below.
            adContainer.removeAllViews();
        }

        RelativeLayout mainLayout = (RelativeLayout) findViewById(com.pelrorex.spiderSolitaireGooglePlay.R.id.mainlayout);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // display ends up as the shorter screen side; the if/else gives the same value as
        // Math.min.
        int display = Math.min(width, height);
        if (width > height) {
            display = height;
        } else {
            display = width;
        }

        buildMenuPanel();

        int paddingSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1,
                this.getResources().getDisplayMetrics()
        );

        int rowHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                66,
                this.getResources().getDisplayMetrics()
        );

        int adWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                320,
                this.getResources().getDisplayMetrics()
        );

        int adMargin;
        if (isRatingShown) {
            adMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    320,
                    this.getResources().getDisplayMetrics()
            );

        } else {
            adMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    66,
                    this.getResources().getDisplayMetrics()
            );
        }


        // The panel height is read before menuPanelLayoutParams is applied below, so it is
        // whatever height the panel had at this point. After one pass it is 4 rows of 66dp plus 3
        // gaps of 1dp. At density 3 that is 4*198 + 3*3 = 801 px.
        int mainContHeight = adMargin + paddingSize + ((RelativeLayout.LayoutParams) adPanel.getLayoutParams()).height;
        adHeight = mainContHeight;

        RelativeLayout.LayoutParams mainLayParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

        // Worked example: density 3, a 1080x1920 portrait screen, the banner (adMargin 198,
        // paddingSize 3) and a panel of 801. Then mainContHeight = 198 + 3 + 801 = 1002 and
        // display = 1080, so adTopPosition = 1920 - 1002 - 108 - 1 + 3 = 812. The display / 10
        // term leaves a gap of a tenth of the shorter screen side under the container.
        adTopPosition = height;
        adTopPosition = adTopPosition - mainContHeight;
        adTopPosition = adTopPosition - display / 10;
        adTopPosition = adTopPosition - 1;
        adTopPosition += paddingSize;

        // Start just below the bottom edge of the screen
        int startAt = height + 1;
        // Right-aligns the 320dp container: 1080 - 960 = 120 px at density 3. On a screen narrower
        // than 320dp this is negative and the container extends past the left edge.
        int leftSIde = width - adWidth;
        mainLayParams.topMargin = startAt;
        mainLayParams.leftMargin = leftSIde;
        adContainer.setLayoutParams(mainLayParams);


        RelativeLayout.LayoutParams buttonsPanelLayoutParams = new RelativeLayout.LayoutParams(adWidth, adMargin);
        RelativeLayout.LayoutParams menuPanelLayoutParams = new RelativeLayout.LayoutParams(adWidth, (rowHeight * 4) + (paddingSize * 3));

        // Inside the container the panel starts one padding below the ad area.
        menuPanelLayoutParams.topMargin = adMargin + paddingSize;
        adPanel.setLayoutParams(menuPanelLayoutParams);

        if (adView != null) {
            adContainer.addView(adView);
        }

        if (adPanel != null) {
            adContainer.addView(adPanel);
        }



        if (adAtBottom) {

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(adWidth, adHeight);
            // Moves the container from its start below the screen up to two paddings above
            // adTopPosition, 812 - 3 - 3 = 806 in the example above. Without adAtBottom the
            // container stays below the screen edge and trackAdShown() is not called.
            layoutParams2.topMargin = adTopPosition - paddingSize - paddingSize;
            layoutParams2.leftMargin = leftSIde;
            adContainer.setLayoutParams(layoutParams2);
            trackAdShown();
        }

    }
}
