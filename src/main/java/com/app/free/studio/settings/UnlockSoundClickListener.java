/*
 * Click listener that returns from the unlock sound screen to LockScreenSettings through
 * LockerUtils' transition helper; the clicked view is not used.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockerUtils;

class UnlockSoundClickListener implements View.OnClickListener {

	final UnlockSoundSettings settings;

	UnlockSoundClickListener(UnlockSoundSettings settings) {
		this.settings = settings;
	}

	public void onClick(View v) {
		LockerUtils.startActivityWithTransition(settings,
				LockScreenSettings.class, true);
	}
}
