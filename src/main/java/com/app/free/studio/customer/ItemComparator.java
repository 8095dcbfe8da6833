/*
 * Orders PageInfo objects by ascending position; compare casts both arguments, so any other type
 * throws ClassCastException.
 */
package com.app.free.studio.customer;

import java.util.Comparator;

class ItemComparator implements Comparator {

	public int compare(Object a, Object b) {
		return compareOrder((PageInfo) a, (PageInfo) b);
	}

	public int compareOrder(PageInfo a, PageInfo b) {
		return a.position - b.position;
	}
}
