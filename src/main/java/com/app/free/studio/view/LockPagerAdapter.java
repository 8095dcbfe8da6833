/*
 * Adapts the lock view's list of page views to the pager's adapter calls: each page object is the
 * view itself, added to the container when instantiated and removed when destroyed. The count
 * follows the list's size.
 */
package com.app.free.studio.view;

import android.view.View;
import android.view.ViewGroup;

import com.app.free.studio.customer.PagerAdapter;

/**
 * Hands LockableViewPager the three pages of the lock view.
 */
class LockPagerAdapter extends PagerAdapter {
    final LockManagerView view;

    LockPagerAdapter(LockManagerView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view serves as its own page object, which isViewFromObject compares by identity.
        View page = (View) view.pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view; it stays in the pages list for a later instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View page, Object object) {
        return page == object;
    }
}
