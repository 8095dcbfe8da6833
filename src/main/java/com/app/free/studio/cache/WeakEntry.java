/*
 * Weak reference to a cached value that holds its key strongly, so that once the value is
 * collected, WeakLruCache can remove that key from its map.
 */
package com.app.free.studio.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakEntry extends WeakReference {
	Object key;

	public WeakEntry(Object key, Object value, ReferenceQueue q) {
		super(value, q);
		this.key = key;
	}
}
