/*
 * Click listener that leaves the lock style selection screen for LockScreenSettings through
 * LockerUtils' transition helper, passing true as its flag.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockerUtils;

class LockStyleClickListener implements View.OnClickListener {
	final LockStyleSelect styleSelect;

	LockStyleClickListener(LockStyleSelect select) {
		styleSelect = select;
	}

	public void onClick(View v) {
		LockerUtils.startActivityWithTransition(this.styleSelect,
				LockScreenSettings.class, true);
	}
}
