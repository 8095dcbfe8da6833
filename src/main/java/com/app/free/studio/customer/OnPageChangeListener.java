/*
 * Callbacks for pager scroll state, scroll offsets and page selection.
 */
package com.app.free.studio.customer;

public interface OnPageChangeListener {
	void onPageScrollStateChanged(int state);

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);
}
