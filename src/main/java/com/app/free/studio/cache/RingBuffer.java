/*
 * Growable double-ended queue over an array whose length is a power of two, so index wrap-around
 * is a bitwise AND with length minus one. Empty slots are kept null, which lets removeFirst and
 * removeLast detect an empty queue by reading a null, so stored elements must be non-null. count
 * tracks the size because head equals tail both when the queue is empty and, briefly, when it is
 * full before grow runs.
 */
package com.app.free.studio.cache;

public final class RingBuffer {
	private Object[] elements;
	private int head = 0; // this 指向首元素
	private int tail = 0; // this 指向尾元素的下一个位置
	private int count = 0;

	public RingBuffer() {
		elements = new Object[16];
	}

	/**
	 * 扩大数组。
	 */
	private void grow() {
		Object[] elements = this.elements;
		int head = this.head;
		int len = elements.length;
		int headToEnd = len - head;

		// Doubling keeps the length a power of two. Example: a full 16-slot array with head 5
		// copies slots 5..15 to 0..10 and slots 0..4 to 11..15, then tail becomes 16.
		int newSize = len << 1;
		Object[] newElementsArray = new Object[newSize];
		System.arraycopy(elements, head, newElementsArray, 0, headToEnd);
		System.arraycopy(elements, 0, newElementsArray, headToEnd, head);
		this.elements = newElementsArray;
		this.head = 0;
		this.tail = len;
	}

	public int size() {
		return count;
	}

	/**
	 * 在首部添加一个元素。
	 */
	public void addFirst(Object e) {
		Object[] elements = this.elements;
		// Steps head back one slot with wrap-around: head 0 in a 16-slot array becomes 15.
		int headIndex = head - 1 & elements.length - 1;
		this.head = headIndex;
		elements[headIndex] = e;
		// Head meeting tail means the array has just filled, so it is doubled before the next
		// insert can overwrite a slot.
		if (headIndex == tail) {
			grow();
		}
		++count;
	}

	public void clear() {
		Object[] elements = this.elements;
		int head = this.head;
		int tail = this.tail;
		if (head != tail) {
			int mask = elements.length - 1;
			int index = head;
			do {
				elements[index] = null; // Clear the element
				index = index + 1 & mask;
			} while (index != tail);
			this.head = 0;
			this.tail = 0;
		}
		count = 0;
	}

	/**
	 * 取首部元素。
	 */
	public Object removeFirst() {
		Object result = null;
		Object[] elements = this.elements;
		int head = this.head;
		Object x = elements[head];
		if (x != null) {
			elements[head] = null; // Must null out slot
			this.head = head + 1 & elements.length - 1;
			--count;
			result = x;
		}
		return result;
	}

	/**
	 * 取尾部元素。
	 */
	public Object removeLast() {
		Object result = null;
		Object[] elements = this.elements;
		int index = tail - 1;
		// Wraps around the same way as in addFirst: tail 0 in a 16-slot array reads slot 15.
		int slot = index & elements.length - 1;
		Object x = elements[slot];
		if (x != null) {
			elements[slot] = null; // Must null out slot
			this.tail = slot;
			--count;
			result = x;
		}
		return result;
	}
}
