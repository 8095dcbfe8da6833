/*
 * Per-page record: the page's item, its position (which ItemComparator orders by), a scrolling
 * flag, and width and offset values.
 */
package com.app.free.studio.customer;

class PageInfo {
	Object item;
	int position;
	boolean scrolling;
	float widthFactor;
	float offset;
	float extraOffset;
}
