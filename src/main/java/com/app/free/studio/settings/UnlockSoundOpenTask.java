/*
 * Runnable that returns from the unlock sound screen to LockScreenSettings through LockerUtils'
 * transition helper, for posting on a handler.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockerUtils;

class UnlockSoundOpenTask implements Runnable {

	final UnlockSoundSettings settings;

	UnlockSoundOpenTask(UnlockSoundSettings settings) {
		this.settings = settings;
	}

	public void run() {
		LockerUtils.startActivityWithTransition(settings,
				LockScreenSettings.class, true);
	}
}
