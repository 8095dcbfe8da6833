/*
 * Click listener that opens LockScreenSettings from the NotificationCenter screen through
 * LockerUtils' transition helper; the clicked view is not used.
 */
package com.app.free.studio.settings;

import android.view.View;

import com.app.free.studio.lockscreen.LockerUtils;

class NotificationCenterClickListener implements View.OnClickListener {
	final NotificationCenter center;

	NotificationCenterClickListener(NotificationCenter center) {
		this.center = center;
	}

	public void onClick(View v) {
		LockerUtils.startActivityWithTransition(this.center,
				LockScreenSettings.class, true);
	}
}
