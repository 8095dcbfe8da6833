/*
 * Each test shows the lock in preview through the real KeyguardService and acts on the
 * LockableViewPager found as the first child of viewpagerLayout. Drags are given as fractions of
 * the view's height, so they scale with the screen. When shownLockView returns null, the overlay
 * has been taken down, meaning the lock opened.
 */
package com.app.free.studio.customer;

import static com.app.free.studio.LockScreenTestSupport.drag;
import static com.app.free.studio.LockScreenTestSupport.showPreview;
import static com.app.free.studio.LockScreenTestSupport.shownLockView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.app.free.studio.LockScreenTestSupport;
import com.app.free.studio.firefly.locker.R;
import com.app.free.studio.lockscreen.LockerUtils;
import com.app.free.studio.view.LockManagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The vertical pager of slide styles 0 and 1, on the real lock overlay. */
@RunWith(RobolectricTestRunner.class)
public class LockableViewPagerTest {
	private final Context context = LockScreenTestSupport.context();

	private static LockableViewPager pagerOf(LockManagerView view) {
		return (LockableViewPager) ((ViewGroup) view.findViewById(R.id.viewpagerLayout)).getChildAt(0);
	}

	/** Drags the middle of the lock view vertically, by the given fractions of its height. */
	private static void dragVertically(LockManagerView view, float from, float to) {
		// Drags along the vertical centre line; a fraction near 0 is near the top.
		float x = view.getWidth() / 2f;
		drag(view, x, view.getHeight() * from, x, view.getHeight() * to);
	}

	@Test
	public void upSwipeUnlocksStyleUpAndDownSwipeUnlocksStyleDown() {
		LockManagerView view = showPreview();
		// Style 0 is the default: a drag downward leaves the lock shown, and a drag upward opens
		// it.
		dragVertically(view, 0.3f, 0.9f);
		assertNotNull(shownLockView());
		dragVertically(view, 0.9f, 0.2f);
		assertNull(shownLockView());

		// Slide style 1 reverses this: a drag upward keeps the lock, and a drag downward opens it.
		LockerUtils.setIntPref(context, "key_slide_stye", 1);
		view = showPreview();
		dragVertically(view, 0.9f, 0.2f);
		assertNotNull(shownLockView());
		dragVertically(view, 0.2f, 0.9f);
		assertNull(shownLockView());
	}

	@Test
	public void shortDragSpringsBackToTheCentrePage() {
		LockManagerView view = showPreview();
		LockableViewPager pager = pagerOf(view);
		dragVertically(view, 0.6f, 0.5f);
		// A 10% drag is too short to change page. computeScroll is driven by hand once per 16 ms
		// frame so the scroller can finish settling.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
		assertEquals(1, pager.getCurrentItem());
		// The centre page, index 1, rests at a scrollY of one pager height.
		assertEquals(pager.getHeight(), pager.getScrollY());
		assertNotNull(shownLockView());
	}

	@Test
	public void accessibilityActionsScrollForwardAndBackward() {
		// A PIN is set first. Forward then moves from the centre page 1 to page 2, and backward
		// returns to 1.
		LockerUtils.setStringPref(context, "key_password", "1234");
		LockableViewPager pager = pagerOf(showPreview());
		assertTrue(pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(pager.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null));
		assertEquals(1, pager.getCurrentItem());
	}
}
