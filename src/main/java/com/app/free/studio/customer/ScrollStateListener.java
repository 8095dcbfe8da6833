/*
 * Pauses the adapter's icon loader while the list is touched or flung, and resumes it once
 * scrolling stops.
 */
package com.app.free.studio.customer;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollStateListener implements OnScrollListener {

	final AppListAdapter owner;

	ScrollStateListener(AppListAdapter adapter) {
		owner = adapter;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Resuming wakes the loader thread, which then processes the jobs queued during the
			// scroll, newest first.
			owner.iconLoader.setPaused(false);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Pausing does not stop a load already in progress; the worker waits only when it next
			// takes a job.
			owner.iconLoader.setPaused(true);
			break;
		}
	}
}
