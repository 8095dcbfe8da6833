/*
 * Forwards both a data change and an invalidation to the pager's onAdapterDataChanged, so the
 * pager handles the two alike.
 */
package com.app.free.studio.customer;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {
	final CustomerViewPager pager;

	PagerDataSetObserver(CustomerViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.onAdapterDataChanged();
	}

	@Override
	public void onInvalidated() {
		pager.onAdapterDataChanged();
	}
}
