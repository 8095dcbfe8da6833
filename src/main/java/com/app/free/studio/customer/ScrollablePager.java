/*
 * ViewPager subclass whose touch handlers catch exceptions from the superclass, and which can be
 * told to ignore swipes through setScrollEnabled until the current gesture ends.
 */
package com.app.free.studio.customer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class ScrollablePager extends ViewPager {

	public ScrollablePager(Context context) {
		super(context);
	}

	/**
	 * Cleared by setScrollEnabled(false) and set back to true by the next UP or CANCEL event.
	 */
	private boolean scrollEnabled = true;

	/**
	 * An exception from the superclass is printed, and the event is not intercepted.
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
		// While swipes are disabled, events are still reported as consumed, so they are not passed
		// on elsewhere.
		boolean result = true;
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Reset before the check, so the gesture's final event still reaches the
				// superclass.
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
