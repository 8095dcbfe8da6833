/*
 * WebView that reports whether it can still scroll vertically. A negative direction needs a
 * positive offset; any other direction needs an offset below range minus extent minus one.
 */
package com.app.free.studio.customer;

import android.webkit.WebView;

public class ScrollableWebView extends WebView {

	/**
	 * 是否可以滑动
	 */
	public boolean canScrollInDirection(final int direction) {
		final int scrollOffset = computeVerticalScrollOffset();
		final int scrollRange = computeVerticalScrollRange() - computeVerticalScrollExtent();

		if (scrollRange == 0) {
			return false;
		}

		if (direction < 0) {
			return scrollOffset > 0;

		} else {
			return scrollOffset < (scrollRange - 1);
		}
	}

	protected ScrollableWebView() {
		super(null);
	}
}
