/*
 * Forwards ViewPager callbacks to LockManagerView. Scroll offsets go to handlePageScrolled and a
 * settled page goes to showPage; scroll state changes are ignored.
 */
package com.app.free.studio.view;

import android.support.v4.view.ViewPager;

/**
 * Passes ScrollablePager's scrolls and page changes to the lock view.
 */
class WidgetPageListener implements ViewPager.OnPageChangeListener {
    final LockManagerView view;

    WidgetPageListener(LockManagerView view) {
        this.view = view;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        view.handlePageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        view.showPage(position);
    }
}
