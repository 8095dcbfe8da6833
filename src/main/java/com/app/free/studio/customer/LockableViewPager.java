/*
 * Pager built on CustomerViewPager whose touch handlers catch exceptions from the superclass, and
 * which can be told to ignore swipes through setScrollEnabled. The flag returns to true at the end
 * of each gesture.
 */
package com.app.free.studio.customer;

import android.content.Context;
import android.view.MotionEvent;

public class LockableViewPager extends CustomerViewPager {
	private boolean scrollEnabled = true;

	public LockableViewPager(Context context) {
		super(context);
	}

	/**
	 * Any exception from the superclass is printed, and the event is left unintercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (Exception ie) {
			ie.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays true while swipes are disabled, so the event counts as consumed without moving the
		// pager; an exception instead yields false.
		boolean result = true;
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Reset before the check, so the closing UP or CANCEL always reaches the
				// superclass, even when the gesture was locked.
				scrollEnabled = true;
			}

			// Stop swipe if we are controlling scroll ourselves
			if (scrollEnabled) {
				result = super.onTouchEvent(event);
			}
		} catch (Exception ie) {
			ie.printStackTrace();
			result = false;
		}
		return result;
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}
}
