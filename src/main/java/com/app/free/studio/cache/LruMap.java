/*
 * LinkedHashMap capped at maxSize entries: after each insertion the eldest entry is dropped once
 * the size exceeds the cap. With accessOrder true, the eldest is the least recently used entry. A
 * maxSize of 0 keeps nothing.
 */
package com.app.free.studio.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap extends LinkedHashMap {
	private final int maxSize;

	LruMap(int initialCapacity, float loadFactor, boolean accessOrder, int maxSize) {
		super(initialCapacity, loadFactor, accessOrder);
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > maxSize;
	}
}
