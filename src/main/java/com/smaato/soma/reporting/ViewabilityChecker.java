/*
 * Checks an ad view for three conditions: being on screen, being at least 320 by 50 pixels, and
 * not overlapping a sibling view. It also watches how close together ad requests are. Callers mark
 * each request with markRequestTime and call checkFrequentRequest to compare against the last
 * mark, which is kept in a static field shared through the singleton. checkViewability tests each
 * condition now and, for each one that fails, posts a recheck 3000 ms later that reports through
 * Reporter only if the condition still fails.
 */
package com.smaato.soma.reporting;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.AdView;
import com.smaato.soma.BackgroundTask;
import com.smaato.soma.banner.BannerAd;

/**
 * This class is responsible for checking whether the View is visible to the user, large enough and unobstructed,
 * and whether Ads are requested continuously within a short time.
 */
public class ViewabilityChecker {

    private static ViewabilityChecker instance;
    /**
     * Zero means no request has been marked, so the first checkFrequentRequest sees a gap far over
     * 3000 ms and reports nothing.
     */
    private static long lastRequestTime;

    static {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/d/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.smaato")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.smaato", "Lcom/smaato/soma/d/a;-><clinit>()V");
            initStaticFields();
            startTimeStats.stopMeasure("Lcom/smaato/soma/d/a;-><clinit>()V");
        }
    }

    static void initStaticFields() {
        lastRequestTime = 0L;
    }

    /**
     * Singleton method
     *
     * @return ViewabilityChecker instance.
     */
    public static final ViewabilityChecker getInstance() {
        if (instance == null) {
            instance = new ViewabilityChecker();
        }
        return instance;
    }

    private ViewabilityChecker() {
    }

    /**
     * Marks the last ad request time.
     */
    public final void markRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Checks wether a frequent ad requests happens or not.
     */
    public final void checkFrequentRequest() {
        // The 3000 ms window is inclusive: with a mark at t, a check at t+3000 reports and a check
        // at t+3001 does not. This method never updates the mark itself.
        if (System.currentTimeMillis() - lastRequestTime <= 3000) {
            Reporter.getInstance().report(ReportType.FREQUENT_REQUEST);
        }
    }

    /**
     * Checks the view attributes (isVisible, isRightSize, isUnObstructed etc).
     *
     * @param ad the view which has to be checked.
     */
    public final void checkViewability(final AdView ad) {
        new BackgroundTask<Void>() {
            @Override
            public Void process() {
                Handler handler = new Handler();

                // The recheck calls the same predicate again, so a view that becomes visible
                // within the 3000 ms delay is not reported.
                if (!isGloballyVisible(ad)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new BackgroundTask<Void>() {
                                @Override
                                public Void process() {
                                    if (!isGloballyVisible(ad)) {
                                        Reporter.getInstance().report(ReportType.NOT_VISIBLE);
                                    }
                                    return null;
                                }
                            }.execute();


                        }
                    }, 3000);
                }

                if (!isLargeEnough(ad)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            new BackgroundTask<Void>() {
                                @Override
                                public Void process() {
                                    if (!isLargeEnough(ad)) {
                                        Reporter.getInstance().report(ReportType.TOO_SMALL);
                                    }
                                    return null;
                                }
                            }.execute();


                        }
                    }, 3000);
                }

                if (!(ad instanceof BannerAd)) {
                    // Like the checks above, the delayed task looks again and reports only a view
                    // that is still obstructed.
                    if (!isUnobstructed(ad)) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                new BackgroundTask<Void>() {
                                    @Override
                                    public Void process() {
                                        if (!isUnobstructed(ad)) {
                                            Reporter.getInstance().report(ReportType.OBSTRUCTED);
                                        }
                                        return null;
                                    }
                                }.execute();

                            }
                        }, 3000);
                    }
                }
                return null;
            }
        }.execute();

    }

    private boolean isUnobstructed(AdView adView) {
        // The parent must be a ViewGroup for this cast, and only siblings in that same parent are
        // compared, not views elsewhere in the hierarchy.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                // Any overlapping sibling counts, whether it is drawn above or below the ad,
                // because child order is not considered.
                if (parent.getChildAt(i) != adView && overlaps(adView, parent.getChildAt(i))) {
                    return false;
                }
            }
        } else {
            // A view with no parent is treated as obstructed.
            return false;
        }
        return true;
    }

    private boolean overlaps(AdView adView, View view) {
        // Both rects use layout coordinates relative to the shared parent, so they are comparable.
        // Rect.intersects needs a positive overlap: an ad at 0,0,320,50 and a sibling at
        // 0,50,320,100 only share an edge and do not intersect.
        Rect rect1 = new Rect(adView.getLeft(), adView.getTop(), adView.getRight(), adView.getBottom());
        Rect rect2 = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return Rect.intersects(rect1, rect2);
    }

    /**
     * Width and height are in pixels, not dp, so the same ad may pass on one screen density and
     * fail on another.
     */
    private boolean isLargeEnough(AdView adView) {
        // Both dimensions are needed: 320x50 passes, and 320x10 and 10x50 both fail.
        if (adView.getWidth() >= 320 && adView.getHeight() >= 50) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isGloballyVisible(AdView adView) {
        // getGlobalVisibleRect overwrites the rect passed in with the visible area, so its
        // starting values do not matter; it returns false when no part of the view is visible on
        // screen.
        return adView.getGlobalVisibleRect(new Rect(adView.getLeft(), adView.getTop(), adView.getRight(), adView.getBottom()));
    }
}
