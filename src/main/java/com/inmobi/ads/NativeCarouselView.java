/*
 * Hosts a ViewPager inside this container and routes every touch through it, so a carousel of ad
 * pages can be dragged or tapped from anywhere in the container, including the area beside the
 * pager. Before dispatch, each event is shifted by the offset between the touch-down point and the
 * container's center. An up event that starts and ends outside the current page jumps the pager by
 * the number of page widths crossed. doBindPages must run before touches arrive, because
 * handleTouchEvent reads the pager's adapter. Page-change callbacks feed back into shared state:
 * the scroll state drives redraws, and each selection can reset the pager's gravity.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A {@link ViewGroup} designed to support {@link NativeCarouselData} and provide pager-like functionality.
 */
class NativeCarouselView extends NativeScrollableContainer implements ViewPager.OnPageChangeListener {
    /**
     * The only child view; created in the constructor and configured in doBindPages.
     */
    private ViewPager pager;
    /**
     * Half of this view's width and height, updated by handleSizeChanged; every touch gesture is
     * shifted so its down point lands here. Example: a 1000 by 400 view gives (500, 200).
     */
    private Point centerOffset = new Point();
    /**
     * Container coordinates of the latest ACTION_DOWN; later events of the same gesture reuse it,
     * both for the shift and for the paging thresholds.
     */
    private Point touchDownPoint = new Point();
    /**
     * When null, the pager keeps the gravity it was given at bind time.
     */
    PageGravityProvider gravityProvider;
    /**
     * True while the pager is dragging or settling, as set by handlePageScrollStateChanged.
     */
    private boolean scrolling;
    private boolean scrollingEnabled = false;
    private static String className;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;-><clinit>()V");
        // className stays null when the SDK is disabled, since initClassName runs only inside this
        // check.
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bi;-><clinit>()V");
            initClassName();
            instance.stopMeasure("Lcom/inmobi/ads/bi;-><clinit>()V");
        }
    }

    static void initClassName() {
        className = NativeCarouselView.class.getSimpleName();
    }

    public NativeCarouselView(final Context context) {
        // logConstruction runs as the argument of this(...), so the log line and the timing
        // instance come before the superclass constructor; the matching stopMeasure runs after the
        // delegated constructor returns.
        this(context, logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/inmobi/ads/bi;-><init>(Landroid/content/Context;)V");
    }

    // Logs the construction and fetches the timing stats before the delegated constructor runs.
    private static StartTimeStats logConstruction() {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    private NativeCarouselView(final Context context, StartTimeStats startTimeStats) {
        super(context, 0);
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;-><init>(Landroid/content/Context;)V");
        // When this check fails, the constructor returns before clipping, layer type and pager
        // setup.
        if (!DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/ads/bi;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        // Lets the pager's children draw past the pager's own bounds, into the margins set in
        // doBindPages.
        setClipChildren(false);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        pager = new ViewPager(getContext());
        pager.addOnPageChangeListener(this);
        if (null != pager) {
            addView(pager);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled, the view measures to 0 by 0 and takes no space in its parent.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldwidth, final int oldheight) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;->onSizeChanged(IIII)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            super.onSizeChanged(w, h, oldwidth, oldheight);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bi;->onSizeChanged(IIII)V");
        handleSizeChanged(w, h, oldwidth, oldheight);
        instance.stopMeasure("Lcom/inmobi/ads/bi;->onSizeChanged(IIII)V");
    }

    protected void handleSizeChanged(final int w, final int h, final int oldwidth, final int oldheight) {
        // Integer halves, so an odd width such as 801 gives 400.
        centerOffset.x = w / 2;
        centerOffset.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        // When disabled, super still sees the event, but the return is always false, so this view
        // does not keep the gesture.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            super.onTouchEvent(event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bi;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean handled = handleTouchEvent(event);
        instance.stopMeasure("Lcom/inmobi/ads/bi;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        return handled;
    }

    public boolean handleTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.x = (int) event.getX();
                touchDownPoint.y = (int) event.getY();
            // ACTION_DOWN has no break: after recording the point it falls through to here and is
            // shifted like a move.
            default:
                // Every event of a gesture gets the same shift, which puts the down point on the
                // container center and keeps later points at their distance from it. Example:
                // center (500,200) and down at (100,150) give an offset of (400,50), so a move to
                // (130,150) reaches the pager as (530,200).
                event.offsetLocation(centerOffset.x - touchDownPoint.x, centerOffset.y - touchDownPoint.y);
                break;
            case MotionEvent.ACTION_UP:
                float touchDownX = touchDownPoint.x;
                float touchUpX = event.getX();
                int page = pager.getCurrentItem();
                // Assumes doBindPages has set an adapter.
                int count = pager.getAdapter().getCount();
                int childWidth = pager.getWidth();
                int parentWidth = getWidth();

                int pagingDirection = 0;

                // The predecrement turns count into the last index, and because of the || it runs
                // only when page isn't 0.
                if (page == 0 || --count == page) {// first or last page
                    // The last page sits at the right, so its left edge is parentWidth minus
                    // childWidth.
                    int threshold0 = (parentWidth - childWidth);

                    if (page == 0) {// first page
                        // The first page sits at the left, so its right edge is childWidth. For
                        // example, with childWidth 800, a tap at x=900 gives ceil(100/800) = 1,
                        // which moves one page forward; a tap at x=600 stays.
                        if (touchDownX > childWidth && touchUpX > childWidth) pagingDirection = (int) Math.ceil((touchUpX - childWidth) / childWidth);
                    } else {// last page
                        // Example: parentWidth 1000 and childWidth 800 give a threshold of 200; a
                        // tap at x=100 gives -ceil(100/800) = -1, one page back.
                        if (touchDownX < threshold0 && touchUpX < threshold0) pagingDirection = -(int) Math.ceil((threshold0 - touchUpX) / childWidth);
                    }
                } else {
                    // A middle page is centered with equal gaps on both sides. Example:
                    // parentWidth 1000 and childWidth 600 give edges at 200 and 800; a tap at x=50
                    // gives -ceil(150/600) = -1, and one at x=950 gives +1. Down and up must both
                    // lie in the same outside region.
                    int threshold0 = (parentWidth - childWidth) / 2;// left
                    if (touchDownX < threshold0 && touchUpX < threshold0) pagingDirection = -(int) Math.ceil((threshold0 - touchUpX) / childWidth);
                    else {
                        int threshold1 = (parentWidth + childWidth) / 2;// right
                        if (touchDownX > threshold1 && touchUpX > threshold1) pagingDirection = (int) Math.ceil((touchUpX - threshold1) / childWidth);
                    }
                }

                if (pagingDirection != 0) {
                    // The up becomes a cancel, so the pager drops its own handling of this gesture
                    // while it moves by pagingDirection pages.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    pager.setCurrentItem(pager.getCurrentItem() + pagingDirection);
                }

                // Shifted exactly as in the default case, so the final event matches the
                // coordinates of the rest of the gesture.
                event.offsetLocation(centerOffset.x - touchDownPoint.x, centerOffset.y - touchDownPoint.y);

                break;
        }

        // The pager's result tells the framework whether the event was consumed.
        return pager.dispatchTouchEvent(event);
    }

    @Override
    public final void bindPages(NativeViewModel model, NativeCarouselData dataSet, int initialPosition, int firstPageGravity, PageGravityProvider pageGravityProvider) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;->a(Lcom/inmobi/ads/ag;Lcom/inmobi/ads/as;IILcom/inmobi/ads/NativeScrollableContainer$a;)V");
        // When disabled, nothing is bound and the pager stays without an adapter.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi",
                "Lcom/inmobi/ads/bi;->a(Lcom/inmobi/ads/ag;Lcom/inmobi/ads/as;IILcom/inmobi/ads/NativeScrollableContainer$a;)V");
        doBindPages(model, dataSet, initialPosition, firstPageGravity, pageGravityProvider);
        instance.stopMeasure("Lcom/inmobi/ads/bi;->a(Lcom/inmobi/ads/ag;Lcom/inmobi/ads/as;IILcom/inmobi/ads/NativeScrollableContainer$a;)V");
    }

    public void doBindPages(NativeViewModel model, NativeCarouselData dataSet, int initialPosition, int firstPageGravity, PageGravityProvider pageGravityProvider) {
        // The casts below require createLayoutParams to return FrameLayout.LayoutParams.
        ViewGroup.LayoutParams params = NativeViewFactory.createLayoutParams(model.getAsset(0), this);
        float pagerPadding = 20;

        // From API 17, start and end margins follow the layout direction; older versions get fixed
        // left and right margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((FrameLayout.LayoutParams) params).setMarginStart((int) pagerPadding);
            ((FrameLayout.LayoutParams) params).setMarginEnd((int) pagerPadding);
        } else {
            ((FrameLayout.LayoutParams) params).setMargins((int) pagerPadding, 0, (int) pagerPadding, 0);
        }

        ((FrameLayout.LayoutParams) params).gravity = firstPageGravity;
        pager.setLayoutParams(params);
        // dataSet must be a NativeCarouselAdapter, or this cast throws.
        pager.setAdapter((NativeCarouselAdapter) dataSet);
        // Keeps two pages on each side of the current one attached, so neighbours shown in the
        // margins exist.
        pager.setOffscreenPageLimit(2);
        pager.setPageMargin(16);
        pager.setCurrentItem(initialPosition);
        // Stored after setCurrentItem, so any selection reported during binding finds no provider
        // and the pager keeps firstPageGravity.
        this.gravityProvider = pageGravityProvider;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;->onPageScrolled(IFI)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bi;->onPageScrolled(IFI)V");
        handlePageScrolled(position, positionOffset, positionOffsetPixels);
        instance.stopMeasure("Lcom/inmobi/ads/bi;->onPageScrolled(IFI)V");
    }

    public void handlePageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Redraws this container on each scroll step, but only while the pager is dragging or
        // settling.
        if (scrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(final int position) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;->onPageSelected(I)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bi;->onPageSelected(I)V");
        handlePageSelected(position);
        instance.stopMeasure("Lcom/inmobi/ads/bi;->onPageSelected(I)V");
    }

    public void handlePageSelected(final int position) {
        // Relies on the pager holding FrameLayout params, as set in doBindPages.
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) pager.getLayoutParams());

        if (gravityProvider != null) {
            // handleTouchEvent's thresholds assume the first page sits at the left, the last at
            // the right and the others centered; this gravity sets the pager's placement for the
            // selected page.
            params.gravity = gravityProvider.getPageGravity(position);

            // Gravity is read during layout, so a new layout pass is needed to move the pager.
            pager.requestLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/bi;->onPageScrollStateChanged(I)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/bi;->onPageScrollStateChanged(I)V");
        handlePageScrollStateChanged(state);
        instance.stopMeasure("Lcom/inmobi/ads/bi;->onPageScrollStateChanged(I)V");
    }

    public void handlePageScrollStateChanged(final int state) {
        // Both dragging and settling count as scrolling; only the idle state clears the flag.
        scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
