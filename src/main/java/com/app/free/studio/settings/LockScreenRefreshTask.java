/*
 * Runnable that asks the given LockScreenSettings to refresh its notification item.
 */
package com.app.free.studio.settings;

class LockScreenRefreshTask implements Runnable {

	final LockScreenSettings settings;

	LockScreenRefreshTask(LockScreenSettings settings) {
		this.settings = settings;
	}

	public void run() {
		settings.refreshNotificationItem();
	}
}
