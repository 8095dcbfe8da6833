package com.app.free.studio.customer;

/**
 * Sets the pager's scroll state to idle and repopulates its pages.
 */
class ScrollResetTask implements Runnable {

	final CustomerViewPager pager;

	ScrollResetTask(CustomerViewPager pager) {
		this.pager = pager;
	}

	public void run() {
		pager.setScrollState(CustomerViewPager.SCROLL_STATE_IDLE);
		pager.populate();
	}
}
