// Stand-in for the InMobi SDK's carousel adapter: hands a pager the carousel's page views.
package com.inmobi.ads;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

class NativeCarouselAdapter extends PagerAdapter implements NativeCarouselData {
    private final List<View> pages;

    NativeCarouselAdapter(View... pages) {
        this.pages = Arrays.asList(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
