/*
 * Sorts pager children by their PagerLayoutParams: non-decor views come before decor views, and
 * within each group they sort by ascending childIndex.
 */
package com.app.free.studio.customer;

import android.view.View;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {

	public int compareViews(View lhs, View rhs) {
		final PagerLayoutParams llp = (PagerLayoutParams) lhs.getLayoutParams();
		final PagerLayoutParams rlp = (PagerLayoutParams) rhs.getLayoutParams();
		if (llp.decor != rlp.decor) {
			return llp.decor ? 1 : -1;
		}
		// Subtraction gives the order; childIndex 2 against 5 yields -3, so lhs sorts first.
		return llp.childIndex - rlp.childIndex;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareViews((View) lhs, (View) rhs);
	}
}
