/*
 * Checks how a carousel lays out and pages. Each page is placed by the gravity the position
 * function gives it, and a tap on a neighbour page peeking past the current one moves to that
 * page. A horizontal drag moves one page at a time and stops at either end. A last test checks
 * that the ad container wraps a child placed at an asset's position.
 */
package com.inmobi.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeCarouselViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private NativeCarouselView carousel;
    private View pager;

    /** A 1000 px carousel of three 800 px pages: first page at the left, middle centred, last at the right. */
    @Before
    public void bind() {
        carousel = new NativeCarouselView(context);
        NativeAsset page = new NativeAsset(new NativeAsset.AssetStyle(new Point(), new Point(),
                new Point(800, 300), new Point(800, 300), null));
        carousel.bindPages(new NativeViewModel(page),
                new NativeCarouselAdapter(new View(context), new View(context), new View(context)), 0, Gravity.LEFT,
                position -> position == 0 ? Gravity.LEFT : position == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        // The pager is the carousel's first child, and its left edge shows where the current page
        // sits.
        pager = carousel.getChildAt(0);
        layout(carousel, 1000, 300);
    }

    private static void layout(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private void touch(float downX, float upX) {
        long time = SystemClock.uptimeMillis();
        carousel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, downX, 150, 0));
        carousel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, (downX + upX) / 2, 150, 0));
        carousel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, upX, 150, 0));
        // Lays out again so the pager moves to the gravity of the page that is now current.
        layout(carousel, 1000, 300);
    }

    private int page() {
        return ((android.support.v4.view.ViewPager) pager).getCurrentItem();
    }

    @Test
    public void tapsOnAPeekingNeighbourMoveToItAndEachPageTakesItsGravity() {
        // Page 0 has left gravity and sits at 20, spanning 20 to 820; right gravity gives 1000 -
        // 800 - 20 = 180, and centring gives 100.
        assertEquals(20, pager.getLeft());
        touch(600, 600);
        assertEquals(0, page());
        // 900 is past the right edge at 820, on the peeking next page.
        touch(900, 900);
        assertEquals(1, page());
        assertEquals(100, pager.getLeft());
        touch(950, 950);
        assertEquals(2, page());
        assertEquals(180, pager.getLeft());
        // Page 2 spans 180 to 980, so a tap at 300 stays put and one at 100 goes back; on page 1,
        // which spans 100 to 900, a tap at 50 goes back again.
        touch(300, 300);
        assertEquals(2, page());
        touch(100, 100);
        assertEquals(1, page());
        touch(50, 50);
        assertEquals(0, page());
    }

    @Test
    public void aDragPagesThroughThePages() {
        // A 400 px leftward drag moves forward one page, and on the last page it has no effect.
        touch(500, 100);
        assertEquals(1, page());
        touch(500, 100);
        assertEquals(2, page());
        touch(500, 100);
        assertEquals(2, page());
        touch(100, 500);
        assertEquals(1, page());
    }

    @Test
    public void theContainerWrapsItsAssetsAtTheirPositions() {
        NativeAdContainer container = new NativeAdContainer(context);
        NativeAsset title = new NativeAsset(new NativeAsset.AssetStyle(new Point(10, 20), new Point(10, 20),
                new Point(100, 50), new Point(100, 50), null));
        View titleView = new View(context);
        container.addView(titleView, NativeViewFactory.createLayoutParams(title, container));
        // At most 400 px wide and unbounded in height, the container wraps its one asset: 10 + 100
        // = 110 wide and 20 + 50 = 70 tall.
        container.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        assertEquals(110, container.getMeasuredWidth());
        assertEquals(70, container.getMeasuredHeight());
        container.layout(0, 0, 110, 70);
        assertEquals(10, titleView.getLeft());
        assertEquals(20, titleView.getTop());
    }
}
