/*
 * Runnable that returns from WidgetSettings to LockScreenSettings with a transition; onBackPressed
 * posts it with a 100 ms delay.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockerUtils;

class WidgetSettingsOpenTask implements Runnable {

	final WidgetSettings settings;

	WidgetSettingsOpenTask(WidgetSettings settings) {
		this.settings = settings;
	}

	public void run() {
		LockerUtils.startActivityWithTransition(this.settings,
				LockScreenSettings.class, true);
	}
}
