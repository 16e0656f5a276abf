// Stand-in for the support library's PagerAdapter (served only as an AAR): supplies a ViewPager's pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Has none of the library's update callbacks or notifyDataSetChanged.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /** Adds the page for position to container and returns the object that stands for it. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
