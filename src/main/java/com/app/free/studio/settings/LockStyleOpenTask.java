/*
 * Runnable form of the lock style screen's return to LockScreenSettings, for posting to a handler
 * instead of running on a click.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockerUtils;

class LockStyleOpenTask implements Runnable {

	final LockStyleSelect styleSelect;

	LockStyleOpenTask(LockStyleSelect select) {
		this.styleSelect = select;
	}

	public void run() {
		LockerUtils.startActivityWithTransition(this.styleSelect,
				LockScreenSettings.class, true);
	}
}
