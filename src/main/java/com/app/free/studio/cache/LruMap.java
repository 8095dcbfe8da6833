package com.app.free.studio.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered LinkedHashMap that drops its least recently used entry once it holds more than
 * maxSize entries.
 */
class LruMap extends LinkedHashMap {
	private final int maxSize;

	LruMap(WeakLruCache owner, final int maxCapacity, float loadFactor,
			boolean accessOrder, int maxSize) {
		super(maxCapacity, loadFactor, accessOrder);
		this.owner = owner;
		this.maxSize = maxSize;
	}

	final WeakLruCache owner;

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > maxSize;
	}
}
