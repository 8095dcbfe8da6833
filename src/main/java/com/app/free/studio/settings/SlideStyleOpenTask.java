/*
 * Runnable form of the slide style screen's return to LockScreenSettings, for posting to a handler
 * rather than running on a click.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockerUtils;

class SlideStyleOpenTask implements Runnable {

	final SlideStyleSelect styleSelect;

	SlideStyleOpenTask(SlideStyleSelect select) {
		styleSelect = select;
	}

	public void run() {
		LockerUtils.startActivityWithTransition(this.styleSelect,
				LockScreenSettings.class, true);
	}
}
