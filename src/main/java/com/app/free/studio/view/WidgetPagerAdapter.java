/*
 * Serves pages straight from LockManagerView's pages list and creates none. Each page view is its
 * own key, so isViewFromObject compares by identity.
 */
package com.app.free.studio.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hands ScrollablePager the three pages of the lock view.
 */
class WidgetPagerAdapter extends PagerAdapter {
    final LockManagerView view;

    WidgetPagerAdapter(LockManagerView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) view.pages.get(position);
        // addView throws for a view that already has a parent, so destroyItem must detach a page
        // before it is added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View page, Object object) {
        return page == object;
    }
}
