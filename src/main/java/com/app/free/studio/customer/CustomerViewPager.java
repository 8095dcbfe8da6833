/*
 * A vertical paging container keeps up to three adapter pages alive around the current item,
 * stacks them one page height apart and moves between them by scrolling its own content. Touches
 * go through onInterceptTouchEvent or onTouchEvent into performDrag, and a release picks a target
 * page that setCurrentItemInternal populates and reaches with a Scroller settle stepped in
 * computeScroll. completeScroll ends a settle and runs or posts the reset task, and pageScrolled
 * turns each scroll position into a page-and-offset callback. Adapter swaps, data changes and
 * restored state all come back through populate and setCurrentItemInternal.
 */
package com.app.free.studio.customer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Vertical pager: the adapter's pages stack top to bottom, each the pager's full size. Dragging
 * up scrolls toward the next page and dragging down toward the previous one, and offsets are
 * reported as the support ViewPager does (position = page at the top, offset = part of it
 * scrolled past).
 */
public class CustomerViewPager extends ViewGroup {
	static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.layout_gravity};

	/**
	 * Re-sorts items after populate and onAdapterDataChanged append pages or change their
	 * positions.
	 */
	private static final ItemComparator COMPARATOR = new ItemComparator();
	/**
	 * Caps every settle, e.g. a ten-page jump without velocity would take (1 + 10) * 100 = 1100 ms
	 * and is cut to 600.
	 */
	private static final int MAX_SETTLE_DURATION = 600; // ms
	/**
	 * Becomes pixels in the constructor: at density 2 a release must be faster than 800 px/s to
	 * count as a fling.
	 */
	private static final int MIN_FLING_VELOCITY = 400; // dp per second
	/**
	 * At density 2 the finger must also travel more than 50 px from its start for a fling.
	 */
	private static final int MIN_DISTANCE_FOR_FLING = 25; // dp
	/**
	 * Marks that no finger is tracked; endDrag sets it, and intercepted moves are ignored while it
	 * holds.
	 */
	private static final int INVALID_POINTER = -1;

	// Same values as ViewPager.SCROLL_STATE_*
	static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;

	PagerAdapter adapter;
	/**
	 * Kept inside 0 .. count-1 by setCurrentItemInternal and reset to 0 when the adapter is
	 * replaced.
	 */
	int currentItem;

	// PageInfo of the live pages, ordered by position: the current one and one on each side.
	private final ArrayList items = new ArrayList();
	private final Scroller scroller;
	/**
	 * Run at once or on the next frame by completeScroll; startDrag removes a pending one before a
	 * drag begins.
	 */
	private final ScrollResetTask resetTask = new ScrollResetTask(this);
	/**
	 * Made once and reused for every later adapter.
	 */
	private PagerDataSetObserver observer;
	private OnPageChangeListener listener;
	/**
	 * Held only while no adapter exists, then handed over and cleared by setAdapter.
	 */
	private SavedState restoredState;
	/**
	 * Changed only through setScrollState, so listeners hear each real change once.
	 */
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Until the first onLayout, setCurrentItem jumps instead of animating and onSizeChanged does
	 * not rescroll.
	 */
	private boolean firstLayout = true;

	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private final int flingDistance;
	private boolean beingDragged;
	/**
	 * Set when a gesture goes sideways first; the pager then leaves the rest of it to children
	 * until up or cancel.
	 */
	private boolean unableToDrag;
	/**
	 * Gesture start point, used for the slop tests and for the total distance a fling must exceed.
	 */
	private float initialMotionX;
	private float initialMotionY;
	/**
	 * The y already applied by performDrag, carrying fractions of a pixel between moves.
	 */
	private float lastMotionY;
	private int activePointerId = INVALID_POINTER;
	/**
	 * Obtained lazily by trackVelocity and recycled by endDrag.
	 */
	private VelocityTracker velocityTracker;

	public CustomerViewPager(Context context) {
		super(context);
		scroller = new Scroller(context, new EaseOutQuint());
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final float density = context.getResources().getDisplayMetrics().density;
		// The plain slop, not the paging one: a vertical child (the notification list) starts
		// its own scroll at this slop, and the pager must get to decide first.
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
		// Upper bound for the release velocity computed in onTouchEvent.
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
		ViewCompat.setAccessibilityDelegate(this, new CustomerPagerAccessibilityDelegate(this));
		// Only an unset (auto) importance is raised, so a value set elsewhere is kept.
		if (ViewCompat.getImportantForAccessibility(this)
				== ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
			ViewCompat.setImportantForAccessibility(this,
					ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
	}

	public void setAdapter(PagerAdapter newAdapter) {
		// The old adapter's pages are destroyed inside one startUpdate/finishUpdate pair before
		// the new adapter sees the pager.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
			adapter.startUpdate(this);
			for (int i = 0; i < items.size(); i++) {
				final PageInfo info = (PageInfo) items.get(i);
				adapter.destroyItem(this, info.position, info.item);
			}
			adapter.finishUpdate(this);
			items.clear();
			currentItem = 0;
			// The new adapter starts at page 0 with no leftover scroll offset.
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			if (observer == null) {
				observer = new PagerDataSetObserver(this);
			}
			adapter.registerDataSetObserver(observer);
			if (restoredState != null) {
				// State restored before there was an adapter to give it to.
				adapter.restoreState(restoredState.adapterState, restoredState.loader);
				// always is true so the restored page is populated even when it equals
				// currentItem.
				setCurrentItemInternal(restoredState.position, false, true, 0);
				restoredState = null;
			} else {
				// With currentItem at 0 this creates pages 0 and 1.
				populate();
			}
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Animated once the pager has been laid out, immediate before that.
	 */
	public void setCurrentItem(int item) {
		// Before layout pageHeight may be zero; onLayout's first pass scrolls to currentItem again
		// anyway.
		setCurrentItemInternal(item, !firstLayout, false, 0);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private void setCurrentItemInternal(int item, boolean smooth, boolean always, int velocity) {
		if (adapter == null) {
			return;
		}
		// An empty items list means nothing is populated yet, so even an unchanged item goes on.
		if (!always && currentItem == item && items.size() != 0) {
			return;
		}
		// Clamps into range: item 5 with 3 pages becomes 2, and with 0 pages min gives -1 and max
		// gives 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// Only a real change fires onPageSelected in scrollToItem.
		final boolean changed = currentItem != item;
		currentItem = item;
		populate();
		scrollToItem(item, smooth, velocity, changed);
	}

	private void scrollToItem(int item, boolean smooth, int velocity, boolean dispatchSelected) {
		// E.g. item 2 with page height 1000 scrolls to y 2000.
		final int y = item * pageHeight();
		if (smooth) {
			smoothScrollTo(y, velocity);
			if (dispatchSelected && listener != null) {
				listener.onPageSelected(item);
			}
		} else {
			if (dispatchSelected && listener != null) {
				listener.onPageSelected(item);
			}
			// Finishes any running settle first so computeScroll does not move the view after the
			// jump.
			completeScroll(false);
			scrollTo(getScrollX(), y);
			pageScrolled(y);
		}
	}

	private void smoothScrollTo(int y, int velocity) {
		final int sy = getScrollY();
		final int dy = y - sy;
		// Already there: no animation, pages refreshed and state back to idle.
		if (dy == 0) {
			completeScroll(false);
			populate();
			setScrollState(SCROLL_STATE_IDLE);
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		// A fast finger gives a short settle; without one, 100 ms plus 100 ms per page.
		velocity = Math.abs(velocity);
		int duration;
		if (velocity > 0) {
			// E.g. dy 500 px at 2500 px/s gives 4 * 200 = 800 ms, capped to 600; dy 300 at 5000
			// px/s gives 240 ms.
			duration = 4 * Math.round(1000 * Math.abs((float) dy / velocity));
		} else {
			// E.g. one page of 1000 px with no velocity gives (1 + 1) * 100 = 200 ms.
			duration = (int) ((1 + (float) Math.abs(dy) / Math.max(1, pageHeight())) * 100);
		}
		duration = Math.min(duration, MAX_SETTLE_DURATION);
		scroller.startScroll(getScrollX(), sy, 0, dy, duration);
		// Gets computeScroll called on the next frame to start stepping the Scroller.
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has ended.
		if (scroller.isFinished() || !scroller.computeScrollOffset()) {
			return;
		}
		final int y = scroller.getCurrY();
		if (y != getScrollY()) {
			scrollTo(getScrollX(), y);
			pageScrolled(y);
		}
		// The last step lands here; the reset to idle is posted to the next frame.
		if (scroller.isFinished()) {
			completeScroll(true);
		} else {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Ends a settle at its destination; the reset to idle runs now or on the next frame.
	 */
	private void completeScroll(boolean post) {
		// A no-op when idle or dragging, so scrollToItem and a touch-down can call it freely.
		if (scrollState != SCROLL_STATE_SETTLING) {
			return;
		}
		scroller.abortAnimation();
		// After abortAnimation the Scroller reports its final position, so the view jumps to the
		// settle's destination.
		final int y = scroller.getCurrY();
		if (y != getScrollY()) {
			scrollTo(getScrollX(), y);
			pageScrolled(y);
		}
		if (post) {
			ViewCompat.postOnAnimation(this, resetTask);
		} else {
			resetTask.run();
		}
	}

	void setScrollState(int state) {
		// Repeated states are dropped, so onPageScrollStateChanged fires only on transitions.
		if (scrollState == state) {
			return;
		}
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	private void pageScrolled(int y) {
		final int height = pageHeight();
		// Before layout the height is zero and nothing is reported.
		if (height <= 0 || listener == null) {
			return;
		}
		// E.g. y 2500 and height 1000 give position 2, 500 px and offset 0.5; y -100 gives
		// position 0 and offset -0.1.
		final int position = Math.max(0, y) / height;
		final int offsetPixels = y - position * height;
		listener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
	}

	/**
	 * Keeps the pages current-1 .. current+1 instantiated and destroys the rest.
	 */
	void populate() {
		if (adapter == null) {
			return;
		}
		final int count = adapter.getCount();
		// E.g. current 0 of 5 keeps 0..1, current 4 keeps 3..4, and 0 pages give 0..-1, which
		// destroys all and makes none.
		final int first = Math.max(0, currentItem - 1);
		final int last = Math.min(count - 1, currentItem + 1);
		adapter.startUpdate(this);
		// Walks backwards so removing an entry does not shift ones still to be visited.
		for (int i = items.size() - 1; i >= 0; i--) {
			final PageInfo info = (PageInfo) items.get(i);
			if (info.position < first || info.position > last) {
				items.remove(i);
				adapter.destroyItem(this, info.position, info.item);
			}
		}
		for (int position = first; position <= last; position++) {
			if (infoForPosition(position) == null) {
				final PageInfo info = new PageInfo();
				info.position = position;
				info.item = adapter.instantiateItem(this, position);
				items.add(info);
			}
		}
		// New pages are appended at the end, so the list is ordered again by position.
		Collections.sort(items, COMPARATOR);
		final PageInfo current = infoForPosition(currentItem);
		if (current != null) {
			// The adapter learns which live page is the current one.
			adapter.setPrimaryItem(this, currentItem, current.item);
		}
		adapter.finishUpdate(this);
	}

	/**
	 * Applies the adapter's getItemPosition: -1 keeps a page where it is, -2 drops it.
	 */
	void onAdapterDataChanged() {
		if (adapter == null) {
			return;
		}
		int newCurrent = currentItem;
		adapter.startUpdate(this);
		for (int i = items.size() - 1; i >= 0; i--) {
			final PageInfo info = (PageInfo) items.get(i);
			final int position = adapter.getItemPosition(info.item);
			// -1 leaves the page and its position as they are.
			if (position == -1) {
				continue;
			}
			if (position == -2) {
				items.remove(i);
				adapter.destroyItem(this, info.position, info.item);
				continue;
			}
			// When the current page moved, currentItem follows it, e.g. current page 1 reporting 2
			// makes 2 current.
			if (info.position == currentItem) {
				newCurrent = position;
			}
			info.position = position;
		}
		adapter.finishUpdate(this);
		Collections.sort(items, COMPARATOR);
		// always is true so pages are repopulated and the scroll jumps to the new current page,
		// firing onPageSelected if its index changed.
		setCurrentItemInternal(newCurrent, false, true, 0);
		// Pages are laid out again at their new positions.
		requestLayout();
	}

	/**
	 * A linear scan, since items holds at most three pages.
	 */
	private PageInfo infoForPosition(int position) {
		for (int i = 0; i < items.size(); i++) {
			final PageInfo info = (PageInfo) items.get(i);
			if (info.position == position) {
				return info;
			}
		}
		return null;
	}

	private PageInfo infoForChild(View child) {
		for (int i = 0; i < items.size(); i++) {
			final PageInfo info = (PageInfo) items.get(i);
			if (adapter.isViewFromObject(child, info.item)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Inner height; zero or less before layout, which pageScrolled skips and other callers bound
	 * with Math.max(1, ...).
	 */
	private int pageHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager takes all the room it is offered, and every page gets all of it.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		final int childWidthSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keep the current page in view when the height changes.
		if (h != oldh && !firstLayout) {
			completeScroll(false);
			// E.g. at item 2 a height change from 1000 to 800 scrolls to 1600.
			scrollTo(getScrollX(), currentItem * pageHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int height = pageHeight();
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			final PageInfo info = child.getVisibility() != GONE ? infoForChild(child) : null;
			if (info != null) {
				// Position p sits at paddingTop + p * height, e.g. position 2 with height 1000 at
				// 2000, which scrolling by currentItem * height brings into view.
				final int top = getPaddingTop() + info.position * height;
				child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
						top + child.getMeasuredHeight());
			}
		}
		if (firstLayout) {
			// The first layout is when pageHeight is first known, so the pending page is scrolled
			// to now, with no selection callback.
			scrollToItem(currentItem, false, 0, false);
		}
		firstLayout = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		// Up and cancel end the gesture and never take it from children.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			endDrag();
			return false;
		}
		// Once a gesture is decided, later moves repeat the decision without further work.
		if (action != MotionEvent.ACTION_DOWN) {
			if (beingDragged) {
				return true;
			}
			if (unableToDrag) {
				return false;
			}
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				initialMotionX = ev.getX();
				lastMotionY = initialMotionY = ev.getY();
				activePointerId = ev.getPointerId(0);
				unableToDrag = false;
				// Updates the Scroller so the distance to its final position is current.
				scroller.computeScrollOffset();
				if (scrollState == SCROLL_STATE_SETTLING
						&& Math.abs(scroller.getFinalY() - scroller.getCurrY()) > touchSlop) {
					// Catch the page while it is still settling.
					scroller.abortAnimation();
					populate();
					startDrag();
				} else {
					// A settle near its end finishes at once and the touch goes to the children.
					completeScroll(false);
					beingDragged = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == INVALID_POINTER) {
					break;
				}
				final int index = ev.findPointerIndex(activePointerId);
				if (index < 0) {
					break;
				}
				final float x = ev.getX(index);
				final float y = ev.getY(index);
				final float dy = y - lastMotionY;
				final float xDiff = Math.abs(x - initialMotionX);
				final float yDiff = Math.abs(y - initialMotionY);
				// Only children under the finger are checked, not the pager itself; if one can
				// scroll the move's way, the pager stays out.
				if (dy != 0 && canScroll(this, false, (int) dy, (int) x, (int) y)) {
					// A child under the finger can scroll this way: leave the gesture to it.
					lastMotionY = y;
					return false;
				}
				// Vertical must exceed slop and twice the sideways move, e.g. slop 16: 30 down and
				// 10 across starts a drag, 30 and 20 does not and marks the gesture sideways.
				if (yDiff > touchSlop && yDiff * 0.5f > xDiff) {
					startDrag();
					// Starts the drag from the slop line so the page does not jump by the slop:
					// start 100, slop 16, finger at 130 scrolls 14 px first.
					lastMotionY = dy > 0 ? initialMotionY + touchSlop : initialMotionY - touchSlop;
				} else if (xDiff > touchSlop) {
					// Sideways gesture: the children may have it.
					unableToDrag = true;
				}
				if (beingDragged) {
					performDrag(y);
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev);
				break;
		}
		// Velocity is gathered from the down event so the release velocity covers the whole
		// gesture.
		trackVelocity(ev);
		// True hands the rest of the gesture to onTouchEvent.
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages the pager does not consume touches.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				initialMotionX = ev.getX();
				lastMotionY = initialMotionY = ev.getY();
				activePointerId = ev.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final int index = ev.findPointerIndex(activePointerId);
				if (index < 0) {
					break;
				}
				final float y = ev.getY(index);
				if (!beingDragged) {
					final float xDiff = Math.abs(ev.getX(index) - initialMotionX);
					final float yDiff = Math.abs(y - initialMotionY);
					// Here vertical only has to beat sideways, not twice it as in
					// onInterceptTouchEvent.
					if (yDiff > touchSlop && yDiff > xDiff) {
						startDrag();
						lastMotionY = y - initialMotionY > 0 ? initialMotionY + touchSlop :
								initialMotionY - touchSlop;
					}
				}
				if (beingDragged) {
					performDrag(y);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (beingDragged) {
					// Pixels per second, positive when the finger moves down, capped at
					// maximumVelocity.
					velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
					final int velocity = (int) velocityTracker.getYVelocity(activePointerId);
					final int index = ev.findPointerIndex(activePointerId);
					// Falls back to the first pointer when the active one is missing from the
					// event.
					final float y = index < 0 ? ev.getY() : ev.getY(index);
					final int totalDelta = (int) (y - initialMotionY);
					final int height = Math.max(1, pageHeight());
					final int position = getScrollY() / height;
					// E.g. scrollY 1300 with height 1000 gives position 1 and offset 0.3.
					final float offset = (float) (getScrollY() - position * height) / height;
					int target;
					if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
						// A fling goes the way the finger went: down to position, up past it.
						target = velocity > 0 ? position : position + 1;
					} else {
						// Otherwise the page showing more than half wins.
						target = offset >= 0.5f ? position + 1 : position;
					}
					// From 1300: a fling down targets 1, up targets 2; without a fling 0.3 targets
					// 1 and 0.6 would target 2. always makes a snap back to the same page animate
					// too.
					setCurrentItemInternal(target, true, true, velocity);
					endDrag();
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				if (beingDragged) {
					// A cancelled drag settles back on the current page.
					scrollToItem(currentItem, true, 0, false);
					endDrag();
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// The newest finger leads.
				final int index = ev.getActionIndex();
				lastMotionY = ev.getY(index);
				activePointerId = ev.getPointerId(index);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev);
				break;
		}
		return true;
	}

	private void startDrag() {
		removeCallbacks(resetTask);
		beingDragged = true;
		setScrollState(SCROLL_STATE_DRAGGING);
		if (getParent() != null) {
			// Ancestors stop intercepting for the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Moves the pages with the finger, no further than one page either side of the current one.
	 */
	private void performDrag(float y) {
		// Positive when the finger moves up, which scrolls toward the next page.
		final float dy = lastMotionY - y;
		lastMotionY = y;
		final int height = pageHeight();
		final float top = Math.max(0, currentItem - 1) * height;
		// E.g. current 0 of 3 with height 1000 bounds the scroll to 0..1000.
		final float bottom = Math.min(adapter.getCount() - 1, currentItem + 1) * height;
		float scrollY = getScrollY() + dy;
		scrollY = Math.max(top, Math.min(scrollY, bottom));
		// Keep the fraction of a pixel for the next move.
		lastMotionY += scrollY - (int) scrollY;
		// E.g. scrollY 150.6 scrolls to 150 and adds 0.6 to lastMotionY.
		scrollTo(getScrollX(), (int) scrollY);
		pageScrolled((int) scrollY);
	}

	private void endDrag() {
		// Scroll state is left to whatever settle follows; the next gesture obtains a new tracker
		// in trackVelocity.
		beingDragged = false;
		unableToDrag = false;
		activePointerId = INVALID_POINTER;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		final int index = ev.getActionIndex();
		if (ev.getPointerId(index) == activePointerId) {
			// The leading finger went up: another one takes over.
			final int newIndex = index == 0 ? 1 : 0;
			lastMotionY = ev.getY(newIndex);
			activePointerId = ev.getPointerId(newIndex);
			if (velocityTracker != null) {
				// Drops the old finger's motion so it does not mix into the new finger's velocity.
				velocityTracker.clear();
			}
		}
	}

	/**
	 * Whether a view under (x, y), or v itself when checkV is set, can scroll vertically the way
	 * a finger move of dy asks.
	 */
	private boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			// Top-most children first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				// The point is moved by the group's scroll and the child's origin into the child's
				// coordinates.
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
						&& canScroll(child, true, dy, x + scrollX - child.getLeft(),
						y + scrollY - child.getTop())) {
					return true;
				}
			}
		}
		// -dy: a finger moving down (dy > 0) asks whether content can scroll toward its top.
		return checkV && ViewCompat.canScrollVertically(v, -dy);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PagerLayoutParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Foreign params are replaced by defaults; their values are not kept.
		return generateDefaultLayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PagerLayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PagerLayoutParams(getContext(), attrs);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final SavedState ss = new SavedState(super.onSaveInstanceState());
		ss.position = currentItem;
		if (adapter != null) {
			// The adapter's state travels with the position.
			ss.adapterState = adapter.saveState();
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (adapter != null) {
			adapter.restoreState(ss.adapterState, ss.loader);
			setCurrentItemInternal(ss.position, false, true, 0);
		} else {
			// Kept until setAdapter supplies an adapter to restore into.
			restoredState = ss;
		}
	}

	/**
	 * The current position and the adapter's own state.
	 */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR =
				ParcelableCompat.newCreator(new SavedStateCreator());

		int position;
		Parcelable adapterState;
		ClassLoader loader;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// Without a given loader, this class's loader reads the adapter's state.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			// Read in the order writeToParcel writes: position, then adapter state.
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			// The loader is not written; the reading side supplies it.
			out.writeParcelable(adapterState, flags);
		}
	}
}
