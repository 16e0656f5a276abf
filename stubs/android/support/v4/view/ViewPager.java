// Stand-in for the support library's ViewPager (served only as an AAR): shows one adapter page at a
// time, keeps the neighbours within the offscreen limit attached beside it, and moves one page on a
// horizontal drag longer than a third of its width.
package android.support.v4.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> items = new SparseArray<>();
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private int pageMargin;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        for (int i = 0; i < items.size(); i++) {
            this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
        }
        items.clear();
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item != currentItem) {
            // The page jumps at once, whereas the library scrolls smoothly to it after the first
            // layout.
            currentItem = item;
            populate();
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Math.abs(items.keyAt(i) - currentItem) > offscreenPageLimit) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
        for (int position = Math.max(0, currentItem - offscreenPageLimit); position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    int left = (items.keyAt(j) - currentItem) * (width + pageMargin);
                    child.layout(left, 0, left + width, b - t);
                }
            }
        }
    }

    /**
     * Nothing here intercepts touches, so a child that takes ACTION_DOWN keeps the drag from the
     * pager, unlike the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                for (OnPageChangeListener listener : listeners) {
                    // Unlike the library, position is always the current page and the offset goes
                    // negative on a rightward drag, and no page moves while dragging.
                    listener.onPageScrolled(currentItem, (downX - event.getX()) / getWidth(), (int) (downX - event.getX()));
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // Only distance counts here; the library also weighs fling velocity.
                if (Math.abs(dx) > getWidth() / 3f) {
                    setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
                }
                // A drag ends straight in idle, while the library passes through a settling state
                // as the page animates.
                setScrollState(SCROLL_STATE_IDLE);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnPageChangeListener listener : listeners) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }
}
