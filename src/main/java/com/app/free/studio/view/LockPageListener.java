/*
 * Forwards the vertical pager's scroll offsets and page selections to the lock view, which reacts
 * to both. Changes of scroll state are not passed on.
 */
package com.app.free.studio.view;

import com.app.free.studio.customer.OnPageChangeListener;

/**
 * Passes LockableViewPager's scrolls and page changes to the lock view.
 */
class LockPageListener implements OnPageChangeListener {
    final LockManagerView view;

    LockPageListener(LockManagerView view) {
        this.view = view;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll step, from dragging, settling and jumps alike.
        view.handlePageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        // Called once a new page index is chosen, as a settle starts or before a jump.
        view.showPage(position);
    }
}
