package com.app.free.studio.cache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * Cache that holds at most size entries strongly in LRU order and keeps weak references to every
 * value put. An evicted value stays reachable until it is collected.
 */
public final class WeakLruCache {
	private final HashMap weakMap = new HashMap();
	private final HashMap lruMap;
	private ReferenceQueue queue = new ReferenceQueue();

	/**
	 * 
	 * @param size
	 *            cache size
	 */
	public WeakLruCache(int size) {
		lruMap = new LruMap(size, 0.75f, true, size);
	}

	/**
	 * Removes all stale cache entry.
	 */
	private void expungeStale() {
		WeakEntry temp;
		// Clears the weak map entry of each value already collected, so weakMap does not keep
		// growing with dead entries.
		while ((temp = (WeakEntry) queue.poll()) != null) {
			weakMap.remove(temp.key);
		}
	}

	public synchronized Object get(Object key) {
		expungeStale();
		Object result = null;

		// Returns strongly held LRU entry first
		if ((result = lruMap.get(key)) != null) {
			return result;
		}

		WeakEntry entry;
		// Reference#get will occasionally return null if the object was
		// reclaimed but the weak reference had not been enqueued yet
		if ((entry = (WeakEntry) weakMap.get(key)) != null) {
			result = entry.get();
		}

		return result;
	}

	public synchronized Object put(Object key, Object value) {
		expungeStale();
		Object old = null;
		lruMap.put(key, value);
		// Returns the earlier value for the key, or null if there was none or it has already been
		// collected.
		old = weakMap.put(key,
				new WeakEntry(key, value, queue));
		if (old != null) {
			old = ((WeakEntry) old).get();
		}

		return old;
	}

	public synchronized void clear() {
		lruMap.clear();
		weakMap.clear();
		// A fresh queue, so references enqueued from the old entries cannot remove keys put after
		// the clear.
		queue = new ReferenceQueue();
	}
}
