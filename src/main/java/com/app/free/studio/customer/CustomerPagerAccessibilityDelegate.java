/*
 * Exposes a CustomerViewPager to accessibility services. Node info marks the pager scrollable when
 * its adapter has more than one page, and it offers forward or backward scroll only when a
 * neighbouring page exists. performAccessibilityAction checks the same bounds again before it
 * moves currentItem by one through setCurrentItem, so a scroll that is no longer valid returns
 * false. Node info and events both report the LockableViewPager class name.
 */
package com.app.free.studio.customer;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class CustomerPagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final CustomerViewPager pager;

	CustomerPagerAccessibilityDelegate(CustomerViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(LockableViewPager.class.getName());
		info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
		// Scrolling forward is offered only when a later page exists, matching the forward case in
		// performAccessibilityAction.
		if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter
				.getCount() - 1) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		// Scrolling backward needs a page before the current one; with 3 pages it is offered at
		// items 1 and 2.
		if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter
				.getCount()) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// The base delegate gets the first chance, and only actions it leaves unhandled reach the
		// scroll cases below.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
				if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem <
						pager
						.adapter
						.getCount() - 1) {
					pager.setCurrentItem(pager.currentItem + 1);
					return true;
				}
				return false;
			}
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
				if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager
						.adapter.getCount()) {
					pager.setCurrentItem(pager.currentItem - 1);
					return true;
				}
				return false;
			}
		}
		// Any other action id is reported as unhandled.
		return false;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(LockableViewPager.class.getName());
	}

}
