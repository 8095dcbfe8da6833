/*
 * Runnable that moves from PasswordSettings to LockScreenSettings through LockerUtils' transition
 * helper, for posting on a handler.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockerUtils;

class PasswordSettingsOpenTask implements Runnable {

	final PasswordSettings settings;

	PasswordSettingsOpenTask(PasswordSettings settings) {
		this.settings = settings;
	}

	public void run() {
		LockerUtils.startActivityWithTransition(this.settings,
				LockScreenSettings.class, true);
	}
}
